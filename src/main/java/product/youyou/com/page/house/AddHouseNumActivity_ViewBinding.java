/*
 * Connects AddHouseNumActivity's three ArrowItemView fields to their views in the given layout,
 * and clears them again in unbind.
 */
package product.youyou.com.page.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import product.youyou.com.R;
import product.youyou.com.widget.ArrowItemView;

/**
 *录入幢、单元、楼层
 */

public class AddHouseNumActivity_ViewBinding<T extends AddHouseNumActivity> implements Unbinder {
  protected T target;


  @UiThread
  public AddHouseNumActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at construction if the id is missing from source or its view is not an
    // ArrowItemView.
    target.buildingNum = Utils.findRequiredViewAsType(source, R.id.building_num, "field 'buildingNum'", ArrowItemView.class);
    target.unitNum = Utils.findRequiredViewAsType(source, R.id.unit_num, "field 'unitNum'", ArrowItemView.class);
    target.floorNum = Utils.findRequiredViewAsType(source, R.id.floor_num, "field 'floorNum'", ArrowItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buildingNum = null;
    target.unitNum = null;
    target.floorNum = null;

    this.target = null;
  }
}
