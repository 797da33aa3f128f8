/*
 * Binds the same three fields as the adjustment-amount cell, but content here is a TextView rather
 * than an EditText. The views are looked up under a source and released on unbind.
 */
package product.youyou.com.page.house.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import product.youyou.com.R;

/**
 * Binds the row's layout, title and content to the views of its inflated layout.
 */
public class TaskDetailCellView_ViewBinding<T extends TaskDetailCellView> implements Unbinder {
    protected T target;

    @UiThread
    public TaskDetailCellView_ViewBinding(T target) {
        // Used when the cell view itself holds the inflated layout, so it serves as both target
        // and source.
        this(target, target);
    }

    @UiThread
    public TaskDetailCellView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent or the view has another
        // type, so a layout without these three ids fails here.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layout = null;
        target.title = null;
        target.content = null;

        this.target = null;
    }
}
