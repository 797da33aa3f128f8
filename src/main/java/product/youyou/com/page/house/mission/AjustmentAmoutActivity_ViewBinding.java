/*
 * Fills the adjustment activity's three view fields from the given root view, then clears them in
 * unbind. Each lookup throws if the id is missing or the view has the wrong type.
 */
package product.youyou.com.page.house.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvoria.libsv1.view.TopTitleView;

import product.youyou.com.R;

public class AjustmentAmoutActivity_ViewBinding<T extends AjustmentAmoutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AjustmentAmoutActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", TopTitleView.class);
    target.billArrLayout = Utils.findRequiredViewAsType(source, R.id.bill_arr_layout, "field 'billArrLayout'", LinearLayout.class);
    target.inputRemark = Utils.findRequiredViewAsType(source, R.id.input_remark, "field 'inputRemark'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topView = null;
    target.billArrLayout = null;
    target.inputRemark = null;

    // Marks the binding as cleared for the check above.
    this.target = null;
  }
}
