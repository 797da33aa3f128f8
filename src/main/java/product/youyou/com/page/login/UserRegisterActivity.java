/*
 * Registration screen built on the login screen. It relabels the form, keeps the code row, and
 * adds a verification-code request with a 60-second countdown. Tapping the timer text requests a
 * code, and after a "200" reply the handler ticks once a second from 60 down to 0, then restores
 * the button. The confirm button checks phone, code and password and hands them to doConfirm, and
 * the reply goes through the inherited initRespose.
 */
package product.youyou.com.page.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.misc.ToastUtil;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.TreeMap;

import product.youyou.com.Model.BaseResponseModel;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;

/**
 * 注册
 */
public class UserRegisterActivity extends UserLoginActivity {
    /**
     * Sent as isRegister with each code request. The reset page changes it before any request is
     * made.
     */
    public String isRegister = "1";

    @Override
    public void initData() {
        confirmButton.setText("立即注册");
        userName.setHint("请输入您的手机号");
        userPassword.setHint("设置您的密码");
        leftBlueButton.setText("已有账号,立即登录");
        timeTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickable blocks repeat requests while one is pending or the countdown is
                // running. It is set back on a bad number, a failed reply, or when the countdown
                // reaches 0.
                if (isClickable) {
                    isClickable = false;
                    getCode();
                }
            }
        });
    }


    /**
     * Built on the thread that constructs the activity, which is the main thread, so handleMessage
     * can update views.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Each message 100 carries the seconds left in arg1 and schedules the next one a
            // second later with arg1 minus one. For example, 60 shows "60" and turns the button
            // gray, 59 to 1 only update the number, and 0 turns it blue, re-enables it and ends
            // the chain without scheduling another.
            switch (msg.what) {
                case 100:
                    timeTextview.setText(msg.arg1 + "");
                    if (msg.arg1 == 60) {
                        timeTextview.setBackgroundResource(R.drawable.bg_corner4_gray);
                    } else if (msg.arg1 == 0) {
                        timeTextview.setBackgroundResource(R.drawable.bg_corner4_blue);
                        isClickable = true;
                        timeTextview.setText("获取验证码");
                        userCode.setHint("点击获取验证码");
                        return;
                    }
                    Message message = mHandler.obtainMessage(100);
                    message.arg1 = msg.arg1 - 1;
                    mHandler.sendMessageDelayed(message, 1000);
                    break;
            }
        }
    };

    public boolean isClickable = true;

    /**
     * The countdown ends with the page, so its pending tick neither updates nor holds it.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeMessages(100);
        super.onDestroy();
    }


    private void getCode() {
        String mobile = userName.getText().toString();
        // No request is sent, so the timer is re-enabled at once.
        if (!StringUtils.isPhone(mobile)) {
            Tips.showAlert(UserRegisterActivity.this, "请输入正确的手机号", null);
            isClickable = true;
        } else {
            TreeMap treeMap = new TreeMap();
            treeMap.put("mobile", mobile);
            treeMap.put("isRegister", isRegister);
            Tips.showWaitingTips(UserRegisterActivity.this);
            YYnetUtils.doPost("YouyouService/user/getPhoneCode", treeMap, new YYStringCallBack() {
                @Override
                public void onYYResponse(String response, DataResult dataResult, int id) {
                    BaseResponseModel baseResponseModel = EasyJson.<BaseResponseModel>toBean(response, BaseResponseModel.class);
                    // The countdown starts only after the server accepts the request. On any other
                    // code the timer is re-enabled right away.
                    if (baseResponseModel.returnCode.equals("200")) {
                        Message message = mHandler.obtainMessage(100);
                        message.arg1 = 60;
                        mHandler.sendMessage(message);
                        ToastUtil.showShort("发送验证码成功");
                    } else {
                        isClickable = true;
                        ToastUtil.showShort(baseResponseModel.returnMsg);
                    }
                }
            });
        }
    }

    @Override
    public void onClick() {
        // Unlike the login check, the number is not trimmed here, and isPhone decides whether its
        // format is valid.
        String mobile = userName.getText().toString();
        if (!StringUtils.isPhone(mobile)) {
            Tips.showAlert(UserRegisterActivity.this, "请输入正确的手机号", null);
            return;
        }
        String code = userCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            Tips.showAlert(UserRegisterActivity.this, "请输入验证码", null);
            return;
        }
        String password = userPassword.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            Tips.showAlert(UserRegisterActivity.this, "请输入密码", null);
            return;
        }
        TreeMap treeMap = new TreeMap();
        treeMap.put("mobile", mobile);
        treeMap.put("randomCode", code);
        treeMap.put("password", password);
        doConfirm(treeMap);
    }

    /**
     * Overridden by the reset page, which posts the same map to its own endpoint.
     */
    public void doConfirm(TreeMap treeMap) {
        Tips.showWaitingTips(UserRegisterActivity.this);
        YYnetUtils.doPost("YouyouService/user/userRegister", treeMap, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                initRespose(response, "注册成功");
            }
        });
    }

    @Override
    public void clickleft(View v) {
        showActivity(UserLoginActivity.class);
        finish();
    }
}
