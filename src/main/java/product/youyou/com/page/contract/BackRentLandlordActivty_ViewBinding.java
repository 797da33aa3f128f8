/*
 * Connects BackRentLandlordActivty's ButterKnife fields and its click handler to the views in a
 * layout, and releases them again. The constructor looks up each required view, assigns it to the
 * target field, and sends clicks on the three clickable rows to the target's onClick. unbind
 * clears those fields and listeners, and it may be called only once.
 */
package product.youyou.com.page.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.youyou.com.R;
import product.youyou.com.widget.ArrowItemView;

/**
 * Keeps the target and the three clickable views so that unbind can detach their listeners later.
 */
public class BackRentLandlordActivty_ViewBinding<T extends BackRentLandlordActivty> implements Unbinder {
  protected T target;

  private View timeBackView;

  private View typeHandleRentView;

  private View typeHandleDepositView;

  /**
   * findRequiredView fails with an exception naming the field when an id is missing from the
   * source view. The debouncing listener drops repeat clicks that arrive in quick succession
   * before they reach onClick.
   */
  @UiThread
  public BackRentLandlordActivty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.time_back, "field 'timeBack' and method 'onClick'");
    target.timeBack = Utils.castView(view, R.id.time_back, "field 'timeBack'", ArrowItemView.class);
    timeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_handle_rent, "field 'typeHandleRent' and method 'onClick'");
    target.typeHandleRent = Utils.castView(view, R.id.type_handle_rent, "field 'typeHandleRent'", ArrowItemView.class);
    typeHandleRentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llRent = Utils.findRequiredViewAsType(source, R.id.ll_rent, "field 'llRent'", LinearLayout.class);
    target.llDeposit = Utils.findRequiredViewAsType(source, R.id.ll_deposit, "field 'llDeposit'", LinearLayout.class);
    target.llRentParent = Utils.findRequiredViewAsType(source, R.id.ll_rent_parent, "field 'llRentParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.type_handle_deposit, "field 'typeHandleDeposit' and method 'onClick'");
    target.typeHandleDeposit = Utils.castView(view, R.id.type_handle_deposit, "field 'typeHandleDeposit'", ArrowItemView.class);
    typeHandleDepositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.numDeposit = Utils.findRequiredViewAsType(source, R.id.num_deposit, "field 'numDeposit'", ArrowItemView.class);
    target.totalTextView = Utils.findRequiredViewAsType(source, R.id.total, "field 'totalTextView'", TextView.class);
    target.activityBackRentContractActivty = Utils.findRequiredViewAsType(source, R.id.activity_back_rent_contract_activty, "field 'activityBackRentContractActivty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeBack = null;
    target.typeHandleRent = null;
    target.llRent = null;
    target.llDeposit = null;
    target.llRentParent = null;
    target.typeHandleDeposit = null;
    target.numDeposit = null;
    target.totalTextView = null;
    target.activityBackRentContractActivty = null;

    // Removes the click listeners before dropping the stored views, so the views no longer refer
    // back to the activity.
    timeBackView.setOnClickListener(null);
    timeBackView = null;
    typeHandleRentView.setOnClickListener(null);
    typeHandleRentView = null;
    typeHandleDepositView.setOnClickListener(null);
    typeHandleDepositView = null;

    this.target = null;
  }
}
