/*
 * Reuses the registration screen to reset a password. It sends isRegister "0" with the code
 * request, relabels the form, and posts the mobile, code and new password to the change-password
 * endpoint, whose reply is handled like a login. The static helpers record the caller's class
 * name, so the left button can return there. The mobile field is prefilled from the number passed
 * in, or from the stored mobile if none was passed.
 */
package product.youyou.com.page.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.TreeMap;

import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.utils.TextViewUtils;

/**
 * 忘记密码
 */
public class UserForgetPasswordActivity extends UserRegisterActivity {
    /**
     * Fully qualified name of the activity that opened this page, read from extra "001".
     */
    private String className;

    public static void showUserForgetPasswordActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UserForgetPasswordActivity.class);
        intent.putExtra("001", activity.getClass().getName());
        activity.startActivity(intent);
    }

    public static void showUserForgetPasswordActivity(Activity activity, String mobile) {
        Intent intent = new Intent();
        intent.setClass(activity, UserForgetPasswordActivity.class);
        intent.putExtra("001", activity.getClass().getName());
        intent.putExtra("002", mobile);
        activity.startActivity(intent);
    }

    @Override
    public void beforeSetupViews(Bundle savedInstanceState) {
        // Replaces the register page's "1", so the code request built by the inherited getCode
        // carries "0".
        isRegister = "0";
    }

    @Override
    public void initData() {
        className = getIntent().getStringExtra("001");
        String mobile = getIntent().getStringExtra("002");
        // The parent sets its labels and the timer click first, and the lines below then override
        // the labels that differ.
        super.initData();
        TextViewUtils.setText_visble(userName, mobile);
        if (StringUtils.isEmpty(mobile)) {
            TextViewUtils.setText_visble(userName, UserInfoUtils.getStringValue("mobile"));
        }
        confirmButton.setText("确认并登录");
        userPassword.setHint("重新设置您的密码");
        leftBlueButton.setText("返回上一页");
        forgetPasswordButton.setVisibility(View.GONE);
    }

    /**
     * Receives the mobile, randomCode and password map built by the inherited onClick. A "200"
     * reply with a userId stores the session and logs the user in, as a normal login does.
     */
    @Override
    public void doConfirm(TreeMap treeMap) {
        Tips.showWaitingTips(this);
        YYnetUtils.doPost("YouyouService/user/userChangePwd", treeMap, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                initRespose(response, "修改密码成功");
            }
        });
    }

    @Override
    public void clickleft(View v) {       //返回打开本页的界面
        try {

            // With no recorded caller, nothing is opened and the page only closes. The finally
            // block closes it in every case, including when the class cannot be loaded.
            if (!StringUtils.isEmpty(className)) {
                showActivity(Class.forName(className));
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }
}
