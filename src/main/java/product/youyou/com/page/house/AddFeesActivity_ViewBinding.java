/*
 * Sets AddFeesActivity's listView from the source view and clears it again on unbind. A missing
 * list view, or one that is not a ListView, makes the constructor throw.
 */
package product.youyou.com.page.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import product.youyou.com.R;

/**
 * Binds the fee list of AddFeesActivity; ShowFeesActivity has no binding of its own and uses
 * this one.
 */
public class AddFeesActivity_ViewBinding<T extends AddFeesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddFeesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    this.target = null;
  }
}
