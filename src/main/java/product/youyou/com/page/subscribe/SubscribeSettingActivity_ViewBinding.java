/*
 * Finds the two ArrowItemView rows and the root LinearLayout in the source view and stores them in
 * the activity's fields. Both rows get a click listener that forwards to the activity's single
 * onClick(View), which tells them apart by the view passed in. Each row's view is also kept here,
 * so unbind() can detach the listener it set before clearing the references.
 */
package product.youyou.com.page.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.youyou.com.R;
import product.youyou.com.widget.ArrowItemView;

/**
 * Binds the two setting rows of SubscribeSettingActivity and sends both to its onClick.
 */
public class SubscribeSettingActivity_ViewBinding<T extends SubscribeSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can remove the listener from the same view it was set on.
   */
  private View businessAreaItemView;

  private View priceItemView;

  @UiThread
  public SubscribeSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.business_area_item, "field 'businessAreaItem' and method 'onClick'");
    target.businessAreaItem = Utils.castView(view, R.id.business_area_item, "field 'businessAreaItem'", ArrowItemView.class);
    businessAreaItemView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_item, "field 'priceItem' and method 'onClick'");
    target.priceItem = Utils.castView(view, R.id.price_item, "field 'priceItem'", ArrowItemView.class);
    priceItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a field only and given no listener, so unbind() just clears the field.
    target.activityAddHouseNum = Utils.findRequiredViewAsType(source, R.id.activity_add_house_num, "field 'activityAddHouseNum'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.businessAreaItem = null;
    target.priceItem = null;
    target.activityAddHouseNum = null;

    // Listeners come off before the view references are dropped, because afterwards these views
    // can no longer be reached from here.
    businessAreaItemView.setOnClickListener(null);
    businessAreaItemView = null;
    priceItemView.setOnClickListener(null);
    priceItemView = null;

    this.target = null;
  }
}
