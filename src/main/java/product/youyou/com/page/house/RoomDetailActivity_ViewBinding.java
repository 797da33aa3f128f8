/*
 * Connects RoomDetailActivity's bound fields to the views in its layout and routes clicks on four
 * of them to the activity's onClick. The constructor looks up each id in the source view and fails
 * when a required view is missing or of the wrong type. It keeps the four clickable views so
 * unbind can remove their listeners. unbind clears the activity's fields, those listeners and the
 * target, and throws if called a second time.
 */
package product.youyou.com.page.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvoria.libsv1.view.TopTitleView;

import product.youyou.com.R;
import product.youyou.com.widget.ArrowItemView;

public class RoomDetailActivity_ViewBinding<T extends RoomDetailActivity> implements Unbinder {
  protected T target;

  private View houseStatusItemView;

  private View aseptItemView;

  private View nowContractItemView;

  private View afterContractItemView;

  @UiThread
  public RoomDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field description when the id is missing, so a
    // layout that drops one of these ids fails at binding time.
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", TopTitleView.class);
    view = Utils.findRequiredView(source, R.id.house_status_item, "field 'houseStatusItem' and method 'onClick'");
    target.houseStatusItem = Utils.castView(view, R.id.house_status_item, "field 'houseStatusItem'", ArrowItemView.class);
    houseStatusItemView = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // double tap does not open a picker or a contract screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.roomSqueItem = Utils.findRequiredViewAsType(source, R.id.room_sque_item, "field 'roomSqueItem'", ArrowItemView.class);
    view = Utils.findRequiredView(source, R.id.asept_item, "field 'aseptItem' and method 'onClick'");
    target.aseptItem = Utils.castView(view, R.id.asept_item, "field 'aseptItem'", ArrowItemView.class);
    aseptItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.now_contract_item, "field 'nowContractItem' and method 'onClick'");
    target.nowContractItem = Utils.castView(view, R.id.now_contract_item, "field 'nowContractItem'", ArrowItemView.class);
    nowContractItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.after_contract_item, "field 'afterContractItem' and method 'onClick'");
    target.afterContractItem = Utils.castView(view, R.id.after_contract_item, "field 'afterContractItem'", ArrowItemView.class);
    afterContractItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.activityRoomDetail = Utils.findRequiredViewAsType(source, R.id.activity_room_detail, "field 'activityRoomDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binder that has already been unbound, so a second call throws instead
    // of failing partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topView = null;
    target.houseStatusItem = null;
    target.roomSqueItem = null;
    target.aseptItem = null;
    target.nowContractItem = null;
    target.afterContractItem = null;
    target.activityRoomDetail = null;

    // Detaching each listener removes its reference to the activity, which the listener reaches
    // through target.
    houseStatusItemView.setOnClickListener(null);
    houseStatusItemView = null;
    aseptItemView.setOnClickListener(null);
    aseptItemView = null;
    nowContractItemView.setOnClickListener(null);
    nowContractItemView = null;
    afterContractItemView.setOnClickListener(null);
    afterContractItemView = null;

    this.target = null;
  }
}
