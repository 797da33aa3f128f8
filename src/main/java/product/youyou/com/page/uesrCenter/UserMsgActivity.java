/*
 * setupViews fills the form from the user store, then loadDetails replaces those values with the
 * server's record when it arrives. saveDetails posts the edited name and position. On a 200 status
 * it copies the name into the store and closes. Mobile, company and brand are shown as plain text
 * and never sent back.
 */
package product.youyou.com.page.uesrCenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.misc.ToastUtil;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.userCenter.UserDetailModel;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;

/**
 * 个人信息: shows the user's details from user/userDetails; the name and position can be changed
 * and saved with user/updateDetails.
 */
public class UserMsgActivity extends BaseActivity {
    private EditText mNameEdit;
    private EditText mPositionEdit;

    @Override
    protected void onInitParams(@NonNull Bundle paramBundle) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_user_msg;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle("个人信息");
        mTopTitleView.setRightButtonText("保存");
        mTopTitleView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDetails();
            }
        });
        mNameEdit = findViewById(R.id.user_msg_name);
        mPositionEdit = findViewById(R.id.user_msg_position);
        // The stored values show until the details arrive; the city stays the one the app holds.
        mNameEdit.setText(UserInfoUtils.getStringValue("userName"));
        ((TextView) findViewById(R.id.user_msg_mobile)).setText(UserInfoUtils.getStringValue("mobile"));
        ((TextView) findViewById(R.id.user_msg_city)).setText(UserInfoUtils.getStringValue("cityName"));
        loadDetails();
    }

    private void loadDetails() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", UserInfoUtils.getStringValue("userId"));
        Tips.showWaitingTips(this);
        YYnetUtils.doGet("YouyouService/user/userDetails", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                UserDetailModel model = EasyJson.toBean(response, UserDetailModel.class);
                // The load is judged by the parsed returnCode, while the save below is judged by
                // the DataResult status code. A failed load leaves the stored values showing.
                if (model != null && "200".equals(model.returnCode) && model.returnData != null) {
                    UserDetailModel.UserMsgModel user = model.returnData;
                    // Overwrites anything typed before the reply came. A null name or position
                    // from the server leaves the field empty.
                    mNameEdit.setText(user.name);
                    mPositionEdit.setText(user.position);
                    ((TextView) findViewById(R.id.user_msg_mobile)).setText(user.mobile);
                    ((TextView) findViewById(R.id.user_msg_company)).setText(user.cname);
                    ((TextView) findViewById(R.id.user_msg_brand)).setText(user.brand);
                } else {
                    Tips.showTips(UserMsgActivity.this, dataResult.message);
                }
            }
        });
    }

    private void saveDetails() {
        // Final so the callback stores the exact name that was sent, not what the field holds when
        // the reply arrives.
        final String name = mNameEdit.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            Tips.showTips(this, "请输入姓名");
            return;
        }
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", UserInfoUtils.getStringValue("userId"));
        params.put("name", name);
        // The position may be empty; only the name is required.
        params.put("position", mPositionEdit.getText().toString().trim());
        Tips.showWaitingTips(this);
        YYnetUtils.doPost("YouyouService/user/updateDetails", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                // Only the name is copied into the store; the position is not kept locally.
                if (dataResult.statusCode == 200) {
                    // The Mine tab shows the stored name.
                    UserInfoUtils.putStringKey("userName", name);
                    ToastUtil.showShort("保存成功");
                    // Closes only on success, so a failed save keeps the edits on screen.
                    finish();
                } else {
                    Tips.showTips(UserMsgActivity.this, dataResult.message);
                }
            }
        });
    }
}
