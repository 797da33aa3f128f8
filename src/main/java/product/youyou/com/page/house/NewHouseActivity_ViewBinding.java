/*
 * Binds NewHouseActivity's fields to the views of its layout and routes row clicks to its onClick.
 * The constructor looks up each view in source by id and stores it in the target's field. For the
 * seven clickable rows it also keeps the view and attaches a debouncing listener that forwards to
 * target.onClick. unbind reverses this: it clears the target's fields, detaches those seven
 * listeners and drops the target, so it may run only once.
 */
package product.youyou.com.page.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.youyou.com.R;
import product.youyou.com.widget.ArrowItemView;

public class NewHouseActivity_ViewBinding<T extends NewHouseActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View businessAreaView;

  private View addAreaView;

  private View numHouseView;

  private View houseTypeView;

  private View houseStatusView;

  private View finishTimeView;

  private View houseOrientationView;

  @UiThread
  public NewHouseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or has the
    // wrong type, so the layout must contain every view listed here.
    target.estateName = Utils.findRequiredViewAsType(source, R.id.estate_name, "field 'estateName'", ArrowItemView.class);
    // Each clickable row is found once, cast to the field type and reused for the listener, so the
    // field and the listener share the same view.
    view = Utils.findRequiredView(source, R.id.business_area, "field 'businessArea' and method 'onClick'");
    target.businessArea = Utils.castView(view, R.id.business_area, "field 'businessArea'", ArrowItemView.class);
    businessAreaView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been posted
    // through, which keeps a double tap from opening a picker or page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // add_area gets a listener too, although onClick has no case for it.
    view = Utils.findRequiredView(source, R.id.add_area, "field 'addArea' and method 'onClick'");
    target.addArea = Utils.castView(view, R.id.add_area, "field 'addArea'", ArrowItemView.class);
    addAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_house, "field 'numHouse' and method 'onClick'");
    target.numHouse = Utils.castView(view, R.id.num_house, "field 'numHouse'", ArrowItemView.class);
    numHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.numRoom = Utils.findRequiredViewAsType(source, R.id.num_room, "field 'numRoom'", ArrowItemView.class);
    view = Utils.findRequiredView(source, R.id.house_type, "field 'houseType' and method 'onClick'");
    target.houseType = Utils.castView(view, R.id.house_type, "field 'houseType'", ArrowItemView.class);
    houseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.house_status, "field 'houseStatus' and method 'onClick'");
    target.houseStatus = Utils.castView(view, R.id.house_status, "field 'houseStatus'", ArrowItemView.class);
    houseStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish_time, "field 'finishTime' and method 'onClick'");
    target.finishTime = Utils.castView(view, R.id.finish_time, "field 'finishTime'", ArrowItemView.class);
    finishTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.houseSquare = Utils.findRequiredViewAsType(source, R.id.house_square, "field 'houseSquare'", ArrowItemView.class);
    view = Utils.findRequiredView(source, R.id.house_orientation, "field 'houseOrientation' and method 'onClick'");
    target.houseOrientation = Utils.castView(view, R.id.house_orientation, "field 'houseOrientation'", ArrowItemView.class);
    houseOrientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.jumpOwnerLease = Utils.findRequiredViewAsType(source, R.id.jump_owner_lease, "field 'jumpOwnerLease'", TextView.class);
    target.activityNewHouse = Utils.findRequiredViewAsType(source, R.id.activity_new_house, "field 'activityNewHouse'", LinearLayout.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parentView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.estateName = null;
    target.businessArea = null;
    target.addArea = null;
    target.numHouse = null;
    target.numRoom = null;
    target.houseType = null;
    target.houseStatus = null;
    target.textView = null;
    target.finishTime = null;
    target.houseSquare = null;
    target.houseOrientation = null;
    target.jumpOwnerLease = null;
    target.activityNewHouse = null;
    target.parentView = null;

    // Listeners are removed because each one captures the target; leaving them would keep the
    // activity reachable from its views.
    businessAreaView.setOnClickListener(null);
    businessAreaView = null;
    addAreaView.setOnClickListener(null);
    addAreaView = null;
    numHouseView.setOnClickListener(null);
    numHouseView = null;
    houseTypeView.setOnClickListener(null);
    houseTypeView = null;
    houseStatusView.setOnClickListener(null);
    houseStatusView = null;
    finishTimeView.setOnClickListener(null);
    finishTimeView = null;
    houseOrientationView.setOnClickListener(null);
    houseOrientationView = null;

    // Cleared last so a later unbind call hits the check above.
    this.target = null;
  }
}
