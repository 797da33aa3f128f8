/*
 * Looks up the ListView with id listview in the source view, checks its type, and stores it in the
 * activity's listview field, so a layout without that view fails while binding. unbind() nulls
 * that field and then the stored target.
 */
package product.youyou.com.page.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import product.youyou.com.R;

/**
 * Binds the district list of SubBusinessAreaActivity.
 */
public class SubBusinessAreaActivity_ViewBinding<T extends SubBusinessAreaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SubBusinessAreaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;

    this.target = null;
  }
}
