/*
 * Wires UserLoginActivity's form fields, layouts and buttons to the views under a source, and
 * sends confirm-button clicks to the activity's no-argument onClick. Only the confirm button gets
 * a listener, so it is the one view kept here for unbind. The other views are only assigned and
 * later set to null. unbind must follow the constructor exactly once.
 */
package product.youyou.com.page.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.youyou.com.R;

/**
 * Binds the login form and sends the confirm button to onClick. UserRegisterActivity and
 * UserForgetPasswordActivity have no binding of their own, so ButterKnife walks up to this one
 * and the call reaches their overridden onClick.
 */
public class UserLoginActivity_ViewBinding<T extends UserLoginActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null state to reject a second call.
   */
  protected T target;

  /**
   * The same view as target.confirmButton, kept separately so unbind can still detach its listener
   * after it clears the target's fields.
   */
  private View confirmButtonView;

  @UiThread
  public UserLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every lookup throws IllegalStateException when the id is missing or the view has another
    // type. All these ids must therefore exist in the layout of any activity that uses this
    // binding.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", AppCompatEditText.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.userPassword = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'userPassword'", AppCompatEditText.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.userCode = Utils.findRequiredViewAsType(source, R.id.user_code, "field 'userCode'", AppCompatEditText.class);
    target.timeTextview = Utils.findRequiredViewAsType(source, R.id.time_textview, "field 'timeTextview'", AppCompatTextView.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton' and method 'onClick'");
    target.confirmButton = Utils.castView(view, R.id.confirm_button, "field 'confirmButton'", Button.class);
    confirmButtonView = view;
    // A debouncing listener drops rapid repeat taps, so one burst sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick takes no argument here, so the view is dropped. There is only one clickable view
        // to tell apart.
        target.onClick();
      }
    });
    target.leftBlueButton = Utils.findRequiredViewAsType(source, R.id.left_blue_button, "field 'leftBlueButton'", TextView.class);
    target.forgetPasswordButton = Utils.findRequiredViewAsType(source, R.id.forget_password_button, "field 'forgetPasswordButton'", TextView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.mAppVer = Utils.findRequiredViewAsType(source, R.id.app_ver, "field 'mAppVer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userName = null;
    target.llName = null;
    target.userPassword = null;
    target.llPassword = null;
    target.userCode = null;
    target.timeTextview = null;
    target.llCode = null;
    target.confirmButton = null;
    target.leftBlueButton = null;
    target.forgetPasswordButton = null;
    target.llParent = null;
    target.rlBottom = null;
    target.mAppVer = null;

    // The listener captures target, so it is removed to stop the button from holding the activity
    // after unbind.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;

    this.target = null;
  }
}
