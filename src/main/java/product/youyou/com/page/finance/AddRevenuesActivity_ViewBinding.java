/*
 * Connects AddRevenuesActivity's title bar and six ArrowItemView rows to views under the given
 * source, and sends clicks on five of them to the activity's onClick(View), which tells them apart
 * by the view's id. The constructor does every lookup at once and fails at once if a view is
 * missing or has the wrong type. unbind reverses every assignment and detaches every listener, and
 * can run only once.
 */
package product.youyou.com.page.finance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvoria.libsv1.view.TopTitleView;

import product.youyou.com.R;
import product.youyou.com.widget.ArrowItemView;

/**
 * Binds the rows of AddRevenuesActivity and sends every row except the amount to its onClick.
 */
public class AddRevenuesActivity_ViewBinding<T extends AddRevenuesActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each clickable row is kept so that unbind can remove the listener, which holds a reference to
   * the target.
   */
  private View typeRevenuesView;

  private View nameHouseView;

  private View nameRoomView;

  private View typePayView;

  private View timePayView;

  @UiThread
  public AddRevenuesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view that is not of the requested type, throws IllegalStateException
    // whose message includes the quoted description.
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", TopTitleView.class);
    view = Utils.findRequiredView(source, R.id.type_revenues, "field 'typeRevenues' and method 'onClick'");
    target.typeRevenues = Utils.castView(view, R.id.type_revenues, "field 'typeRevenues'", ArrowItemView.class);
    typeRevenuesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so the single onClick can switch on v.getId() for all
        // five rows.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_house, "field 'nameHouse' and method 'onClick'");
    target.nameHouse = Utils.castView(view, R.id.name_house, "field 'nameHouse'", ArrowItemView.class);
    nameHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_room, "field 'nameRoom' and method 'onClick'");
    target.nameRoom = Utils.castView(view, R.id.name_room, "field 'nameRoom'", ArrowItemView.class);
    nameRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_pay, "field 'typePay' and method 'onClick'");
    target.typePay = Utils.castView(view, R.id.type_pay, "field 'typePay'", ArrowItemView.class);
    typePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The amount row is typed into, so it has no click handler.
    target.numPay = Utils.findRequiredViewAsType(source, R.id.num_pay, "field 'numPay'", ArrowItemView.class);
    view = Utils.findRequiredView(source, R.id.time_pay, "field 'timePay' and method 'onClick'");
    target.timePay = Utils.castView(view, R.id.time_pay, "field 'timePay'", ArrowItemView.class);
    timePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first, so the null check and the clearing below use the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topView = null;
    target.typeRevenues = null;
    target.nameHouse = null;
    target.nameRoom = null;
    target.typePay = null;
    target.numPay = null;
    target.timePay = null;

    // If the listeners stayed, the rows would keep the activity reachable through the anonymous
    // listeners that captured it.
    typeRevenuesView.setOnClickListener(null);
    typeRevenuesView = null;
    nameHouseView.setOnClickListener(null);
    nameHouseView = null;
    nameRoomView.setOnClickListener(null);
    nameRoomView = null;
    typePayView.setOnClickListener(null);
    typePayView = null;
    timePayView.setOnClickListener(null);
    timePayView = null;

    this.target = null;
  }
}
