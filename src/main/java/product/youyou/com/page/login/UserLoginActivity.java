/*
 * Phone-and-password login screen, and the base class of the register and reset screens, which
 * override initData, onClick and clickleft. onClick checks the phone and password locally and
 * posts them. initRespose parses the reply, and on success stores the user's ids, mobile, name and
 * a fixed city, sets the login flag, and reopens StartPageActivity. The left and right text links
 * switch to registration or to password reset, and finish this screen each time.
 */
package product.youyou.com.page.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvoria.libsv1.app.AppActivities;
import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.misc.ToastUtil;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.login.UserLoginModel;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import com.zalvoria.libsv1.device.OsUtil;
import product.youyou.com.utils.UiUtils;

public class UserLoginActivity extends BaseActivity {

    @BindView(R.id.user_name)
    AppCompatEditText userName;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.user_password)
    AppCompatEditText userPassword;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.user_code)
    AppCompatEditText userCode;
    @BindView(R.id.time_textview)
    AppCompatTextView timeTextview;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.confirm_button)
    Button confirmButton;
    @BindView(R.id.left_blue_button)
    TextView leftBlueButton;
    @BindView(R.id.forget_password_button)
    TextView forgetPasswordButton;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.app_ver)
    TextView mAppVer;

    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UserLoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(@NonNull Bundle parms) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.user_login_activity;
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Closes every other activity the app tracks, so this screen is the only one left.
        AppActivities.removeOtherActivity(this);
        if (tintManager != null) {
            tintManager.setTintColor(UiUtils.getColor(R.color.white));
        }

        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OsUtil.hideSoftInput(UserLoginActivity.this);
            }
        });

        // The version text is fixed here, not read from the installed package.
        mAppVer.setText("版本号:0.9.0");
        initData();
    }

    /**
     * Login has no code step, so the code row is hidden. UserRegisterActivity overrides this
     * without calling it, which keeps the row visible there.
     */
    public void initData() {
        llCode.setVisibility(View.GONE);
    }

    @OnClick(R.id.confirm_button)
    public void onClick() {
        OsUtil.hideSoftInput(UserLoginActivity.this);
        String mobile = userName.getText().toString().trim();
        // A valid number here is 11 characters beginning with 1, such as "13800000000". The
        // subclasses check with StringUtils.isPhone instead.
        if (StringUtils.isEmpty(mobile) || !mobile.startsWith("1") || mobile.length() != 11) {
            Tips.showAlert(UserLoginActivity.this, "请输入正确的手机号", null);
            return;
        }
        String password = userPassword.getText().toString();
        if (StringUtils.isEmpty(password)) {
            Tips.showAlert(UserLoginActivity.this, "请输入密码", null);
            return;
        }
        Tips.showWaitingTips(UserLoginActivity.this);
        TreeMap treeMap = new TreeMap();
        treeMap.put("mobile", mobile);
        treeMap.put("password", password);
        YYnetUtils.doPost("YouyouService/user/login", treeMap, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                initRespose(response, "登录成功");
            }
        });
    }

    /**
     * 登录请求结束返回的数据
     */
    public void initRespose(String response, String msg) {
        // Shared by the login, register and reset replies. A returnCode other than "200" shows the
        // server's message, and a "200" reply with no userId still counts as a failure.
        UserLoginModel loginResponse = EasyJson.<UserLoginModel>toBean(response, UserLoginModel.class);
        if (loginResponse.returnCode.equals("200")) {
            UserLoginModel.LoginModel loginModel = loginResponse.returnData;
            if (loginModel != null && !StringUtils.isEmpty(loginModel.userId)) {
                ToastUtil.showShort(msg);
                UserInfoUtils.putStringKey("companyId", loginModel.companyId);
                UserInfoUtils.putStringKey("userId", loginModel.userId);
                UserInfoUtils.putStringKey("mobile", loginModel.mobile);
                UserInfoUtils.putStringKey("userName", loginModel.name);
                // Every successful login stores this same city id and name, whatever the account.
                UserInfoUtils.putStringKey("cityNo", "AAAD4421-21B1-46FD-9DE4-D5A3183CE260");
                UserInfoUtils.putStringKey("cityName", "上海");
                UserInfoUtils.putStringKey("login", "1");
                // Goes back through the launch router, which now opens the main page as long as
                // the guide flag is also "1".
                showActivity(StartPageActivity.class);
                finish();
            } else {
                ToastUtil.showShort("登录失败");
            }
        } else {
            ToastUtil.showShort(loginResponse.returnMsg);
        }
    }

    public void clickleft(View v) {
        showActivity(UserRegisterActivity.class);
        finish();
    }

    public void clickright(View v) {             //忘记密码
        // Passes the typed number so the reset page can prefill it.
        UserForgetPasswordActivity.showUserForgetPasswordActivity(this, userName.getText().toString());
        finish();
    }
}
