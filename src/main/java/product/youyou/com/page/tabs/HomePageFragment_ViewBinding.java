/*
 * Looks up each required view by id in the source view and casts it to its declared type. A layout
 * without gridview or imageView, or with another widget type there, therefore fails at bind time
 * rather than later in the fragment. The target is kept only for unbind().
 */
package product.youyou.com.page.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import product.youyou.com.R;

/**
 * Binds HomePageFragment's tile grid and top image to the views in its layout. unbind() releases
 * those references.
 */
public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
    protected T target;

    @UiThread
    public HomePageFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", GridView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mGridView = null;
        target.imageView = null;

        this.target = null;
    }
}
