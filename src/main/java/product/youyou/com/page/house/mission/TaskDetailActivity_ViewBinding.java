/*
 * Wires the detail activity's view fields and its two click handlers from a root view, and undoes
 * both in unbind. The confirm and change-money views are looked up once and stored both in the
 * target's fields and in this object. Each gets a listener that forwards to target.onClick, which
 * switches on the view id. unbind may run once: it nulls the fields, detaches both listeners
 * through the views kept here, then nulls target so a second call throws.
 */
package product.youyou.com.page.house.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvoria.libsv1.view.TopTitleView;

import product.youyou.com.R;

public class TaskDetailActivity_ViewBinding<T extends TaskDetailActivity> implements Unbinder {

  /**
   * Kept here so unbind can detach the listeners after the target's own fields are nulled.
   */
  private View confirmShouzuView, changeMoneyView;

  protected T target;

  @UiThread
  public TaskDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm_shouzu, "field 'confirmShouzu' and method 'onClick'");
    target.confirmShouzu = Utils.castView(view, R.id.confirm_shouzu, "field 'confirmShouzu'", Button.class);
    confirmShouzuView = view;
    // The debouncing listener drops further clicks on debounced views until the main thread has
    // run once after the first click. A fast double tap therefore opens at most one dialog or
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both views share target.onClick, which tells them apart by id.
        target.onClick(v);
      }
    });
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", TopTitleView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.change_money, "field 'changeMoney' and method 'onClick'");
    target.changeMoney = Utils.castView(view, R.id.change_money, "field 'changeMoney'", TextView.class);
    changeMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDate'", TextView.class);
    target.taskProcessedImg = Utils.findRequiredViewAsType(source, R.id.task_processed_img, "field 'taskProcessedImg'", ImageView.class);
    target.taskType = Utils.findRequiredViewAsType(source, R.id.task_type, "field 'taskType'", TextView.class);
    target.taskAmount = Utils.findRequiredViewAsType(source, R.id.task_amount, "field 'taskAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.confirmShouzu = null;
    target.topView = null;
    target.topLayout = null;
    target.changeMoney = null;
    target.bottomLayout = null;
    target.startDate = null;
    target.endDate = null;
    target.taskProcessedImg = null;
    target.taskType = null;
    target.taskAmount = null;

    // Detaching the listeners stops a late click from reaching a target whose fields are already
    // null.
    confirmShouzuView.setOnClickListener(null);
    confirmShouzuView = null;
    changeMoneyView.setOnClickListener(null);
    changeMoneyView = null;

    this.target = null;
  }
}
