/*
 * The 完成 button in the title bar runs joinCompany. It requires a non-blank company name, leaves
 * the brand optional, and posts both with the stored userId and cityName. The reply is parsed into
 * JoinCompanyModel and judged by that model's returnCode, not by the DataResult status.
 */
package product.youyou.com.page.uesrCenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.misc.ToastUtil;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.userCenter.JoinCompanyModel;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;

/**
 * 加入公司: sends the company name and brand to user/addCompany. On success the returned companyId is
 * stored, so the company's data and rights apply from then on; a refusal (blacklist, not a user)
 * shows the server's message.
 */
public class JoinCompanyActivity extends BaseActivity {
    private EditText mCompanyName;
    private EditText mBrand;

    @Override
    protected void onInitParams(@NonNull Bundle paramBundle) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_join_company;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle("加入公司");
        mTopTitleView.setRightButtonText("完成");
        mTopTitleView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinCompany();
            }
        });
        mCompanyName = findViewById(R.id.join_company_name);
        mBrand = findViewById(R.id.join_company_brand);
    }

    private void joinCompany() {
        String companyName = mCompanyName.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces stops here, before any waiting tip
        // or request.
        if (StringUtils.isEmpty(companyName)) {
            Tips.showTips(this, "请输入公司名称");
            return;
        }
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", UserInfoUtils.getStringValue("userId"));
        params.put("cname", companyName);
        params.put("brand", mBrand.getText().toString().trim());
        // The city sent is the one the app holds, not one entered on this screen.
        params.put("cityName", UserInfoUtils.getStringValue("cityName"));
        Tips.showWaitingTips(this);
        YYnetUtils.doPost("YouyouService/user/addCompany", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                JoinCompanyModel model = EasyJson.toBean(response, JoinCompanyModel.class);
                // Success needs all three: a parsed model, returnCode equal to the text "200", and
                // returnData. A "200" with no returnData counts as a failure.
                if (model != null && "200".equals(model.returnCode) && model.returnData != null) {
                    // Screens such as the employee list read companyId from the user store, so
                    // storing it here ties them to the new company.
                    UserInfoUtils.putStringKey("companyId", model.returnData.companyId);
                    ToastUtil.showShort("加入成功");
                    finish();
                } else {
                    // A reply that doesn't parse falls back to the DataResult message; a parsed
                    // failure shows the model's returnMsg.
                    Tips.showTips(JoinCompanyActivity.this, model == null ? dataResult.message : model.returnMsg);
                }
            }
        });
    }
}
