/*
 * Shows one tenant contract, fetched from the server by contract id, and offers renewal,
 * termination, free-rent and fee views from it. setupViews binds the rows and then calls
 * setLabelData. The GET response from setLabelData is stored in mDataItem and fed to
 * setLabelContent for the text rows and to setPicListData for the image pager. Until that response
 * arrives mDataItem is null, so the click handlers that need it do nothing or show a tip. When the
 * screen was opened with a task name, both the response path and the error path also post a
 * request that marks that task finished.
 */
package product.youyou.com.page.house.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataItemArray;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.finance.FeesModel;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.contract.BackRentLandlordActivty;
import product.youyou.com.page.house.ShowFeesActivity;
import product.youyou.com.page.house.view.ContractTextView;
import product.youyou.com.utils.DateUtil;
import product.youyou.com.widget.FixedAspectRatioRelativeLayout;

/**
 * 租客合同详情
 */
public class TenantInfoActivity extends BaseActivity implements View.OnClickListener, ContractViewPageView.PicNumberListener {
    /**
     * Bundle key for the contract id. The three task keys are optional and are read only when a
     * task id is present.
     */
    public static final String CONTRACT_ID = "contract_id";
    public static final String TASK_ID = "task_id";
    public static final String TASK_NAME = "task_name";
    public static final String TASK_TYPE = "task_type";
    private FixedAspectRatioRelativeLayout mRelayoutView;
    private ContractViewPageView mViewPage;
    private TextView mPicNumberText;
    private ContractTextView mHouseContractText;
    private ContractTextView mTenantContractType;
    private ContractTextView mRenterContractText;
    private ContractTextView mStartRentDateText;
    private ContractTextView mEndRentDateText;
    private ContractTextView mRentPriceText;
    private ContractTextView mMortgagePriceText;
    private ContractTextView mHousePayTypeTxt;
    private ContractTextView mRentPayTypeText;
    private ContractTextView mSectionContractText;
    private ContractTextView mPropertyCostText;
    private EditText mContractRemark;
    private String mContractId;
    private DataItem mDataItem;
    private String mTaskId;
    private String mTaskName;
    private String mTaskType;

    /**
     * Starts the screen without expecting a result.
     */
    public static void showActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, TenantInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(@NonNull Bundle bundle) {
        mContractId = bundle.getString(CONTRACT_ID);
        // The task fields stay null unless a task id was passed; closing the reminder later
        // depends on the task name being non-empty.
        if (bundle.getString(TASK_ID) != null) {
            mTaskId = bundle.getString(TASK_ID);
            mTaskName = bundle.getString(TASK_NAME);
            mTaskType = bundle.getString(TASK_TYPE);
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_tenant_info;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle(R.string.tenant_contract_info);
        mRelayoutView = findViewById(R.id.tenant_contract_layout);
        mViewPage = findViewById(R.id.tenant_view_page);
        // The pager reports page changes through onChangePic, which keeps the counter text in
        // step.
        mViewPage.setPicNumberListener(this);
        mPicNumberText = findViewById(R.id.tenant_pic_number);
        mHouseContractText = findViewById(R.id.tenant_house_name);
        mHouseContractText.setMarginRightText(16);
        mTenantContractType = findViewById(R.id.house_rent_type);
        mRenterContractText = findViewById(R.id.rent_owner_txt);
        mStartRentDateText = findViewById(R.id.tenant_start_date_txt);
        mStartRentDateText.setMarginRightText(16);
        mEndRentDateText = findViewById(R.id.tenant_end_date_txt);
        mEndRentDateText.setMarginRightText(16);
        mRentPriceText = findViewById(R.id.tenant_rent_price);
        mRentPriceText.setMarginRightText(16);
        mMortgagePriceText = findViewById(R.id.price_mortgage_txt);
        mMortgagePriceText.setMarginRightText(16);
        mHousePayTypeTxt = findViewById(R.id.tenant_pay_type);
        mHousePayTypeTxt.setMarginRightText(16);
        mRentPayTypeText = findViewById(R.id.tenant_rent_pay_type);
        mRentPayTypeText.setMarginRightText(16);
        mSectionContractText = findViewById(R.id.tenant_section_contract);
        mSectionContractText.setOnClickListener(this);
        mPropertyCostText = findViewById(R.id.tenant_property_cost);
        mPropertyCostText.setOnClickListener(this);
        mContractRemark = findViewById(R.id.tenant_remark_text);
        findViewById(R.id.xu_zu_contract).setOnClickListener(this);
        findViewById(R.id.tui_zu_contract).setOnClickListener(this);
        // The request starts only after every view is bound, because its callback writes into
        // these views.
        setLabelData();
    }

    @Override
    public void onChangePic(final int index, final int totalNumber) {
        // The index is zero-based and is added as a number before the string join, so index 0 of 4
        // shows 1/4.
        mPicNumberText.setText(index + 1 + "/" + totalNumber);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xu_zu_contract:
                // Renewal needs the full detail, so it is refused until the detail request has
                // succeeded. The loaded item, which carries contractId, is passed with the flag
                // "1".
                if (mDataItem != null) {
                    InputContractInfoActivity.showActivity(this, mDataItem, "1");
                } else {
                    Tips.showTips(this, "续租失败,请稍后重试");
                }
                break;

            case R.id.tui_zu_contract:
                // Termination needs only the id from the launching Bundle, so it works even if the
                // detail request failed.
                if (StringUtils.isEmpty(mContractId)) {
                    Tips.showTips(this, "退租失败,请稍后重试");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("contract_id", mContractId);
                    BackRentLandlordActivty.showActivity(this, bundle);
                }
                break;

            case R.id.tenant_section_contract:
                // Passes the free-rent start, end and amount from the detail. This row has a
                // listener only when freeBegTime is non-empty (see setLabelContent).
                if (mDataItem != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("free_contract_start_date", mDataItem.getString("freeBegTime"));
                    bundle.putString("free_contract_end_date", mDataItem.getString("freeEndTime"));
                    bundle.putString("free_contract_rent_price", mDataItem.getString("freeRental"));
                    ContractFreeRentActivity.showActivity(this, bundle);
                }
                break;

            case R.id.tenant_property_cost:
                // The fee screen opens only when the contract lists at least one incidental fee.
                // The list is built once for the size check and again for the JSON passed on.
                if (mDataItem != null && getFeesModelData(mDataItem).size() > 0) {
                    ShowFeesActivity.showActivty(this, EasyJson.toJson(getFeesModelData(mDataItem)));
                }
                break;
        }
    }

    /**
     * Maps each lstIncidentals entry, in order, to a FeesModel of its name, type and value.
     * Returns an empty list when the array is absent.
     */
    private List<FeesModel> getFeesModelData(DataItem dataItem) {
        List<FeesModel> feesModelList = new ArrayList<FeesModel>();
        if (dataItem.getDataItemArray("lstIncidentals") != null) {
            for (int i = 0; i < dataItem.getDataItemArray("lstIncidentals").size(); i++) {
                String feeName = dataItem.getDataItemArray("lstIncidentals").getItem(i).getString("feeTypeName");
                String feeType = dataItem.getDataItemArray("lstIncidentals").getItem(i).getString("feeType");
                String feeValue = dataItem.getDataItemArray("lstIncidentals").getItem(i).getString("feeValue");
                FeesModel model = new FeesModel(feeName, feeType, feeValue);
                feesModelList.add(model);
            }
        }

        return feesModelList;
    }

    // 设置信息
    public void setLabelData() {
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("contractId", mContractId);
        // GET with the single contractId parameter; this callback is the only place mDataItem gets
        // set.
        YYnetUtils.doGet("YouyouService/contract/detail", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                Log.e("租客合同详情", "----------------" + response);
                // Only status 200 counts as success. Any other status leaves mDataItem as it was
                // and the rows untouched.
                if (dataResult.statusCode == 200) {
                    mDataItem = dataResult.detailinfo;
                    // The id is copied into the item so that screens receiving mDataItem, such as
                    // renewal, can read it.
                    mDataItem.setString("contractId", mContractId);
                    setLabelContent(mDataItem);
                    setPicListData(mDataItem);
                } else {
                    Tips.showTips(TenantInfoActivity.this, "无法获取合同信息");
                }

                // 关闭提醒
                if (!StringUtils.isEmpty(mTaskName)) {
                    closeTaskRemind();
                }
            }

            @Override
            public void onYYError(Call call, Exception e, int id) {
                Tips.showTips(TenantInfoActivity.this, "无法获取合同信息");
                // An empty item is rendered so each row still gets its label. mDataItem stays
                // null, which keeps the renewal, free-rent and fee clicks inactive.
                setLabelContent(new DataItem());
                if (!StringUtils.isEmpty(mTaskName)) {
                    closeTaskRemind();
                }
            }
        });
    }

    // 设置图片列表
    public void setPicListData(DataItem dataItem) {
        List<String> picList = new ArrayList<>();
        // With n files the counter starts at 1/n (3 files show 1/3), and the pager gets the
        // fileUrl values in server order. Without files only the counter is hidden, and the pager
        // is not given a list.
        if (dataItem.getDataItemArray("files") != null && dataItem.getDataItemArray("files").size() > 0) {
            mPicNumberText.setVisibility(View.VISIBLE);
            mPicNumberText.setText("1/" + dataItem.getDataItemArray("files").size());
            for (int i = 0; i < dataItem.getDataItemArray("files").size(); i++) {
                picList.add(dataItem.getDataItemArray("files").getItem(i).getString("fileUrl"));
            }
            mViewPage.setImageUrls(picList);
        } else {
            mPicNumberText.setVisibility(View.GONE);
        }
    }

    // 设置合同详情信息
    public void setLabelContent(DataItem dataItem) {
        mHouseContractText.setTextView("房源", dataItem.getString("houseName"));
        mTenantContractType.setIconTextView("出租类型", dataItem.getString("rentTypeName"));
        // Name and mobile are joined with no separator, and both stay empty when there is no
        // customer object.
        String customerName = "";
        if (dataItem.getDataItem("customer") != null) {
            customerName = dataItem.getDataItem("customer").getString("name");
        }
        String phone = "";
        if (dataItem.getDataItem("customer") != null) {
            phone = dataItem.getDataItem("customer").getString("mobile");
        }
        mRenterContractText.setIconTextView("租客", customerName + phone);
        mStartRentDateText.setTextView("起租日期", DateUtil.getDatePart(dataItem.getString("begTime")));
        mEndRentDateText.setTextView("到期日期", DateUtil.getDatePart(dataItem.getString("endTime")));
        // Amounts are shown as the raw server strings with unit suffixes appended.
        mRentPriceText.setTextView("租金", dataItem.getString("rental") + " 元/月");
        mMortgagePriceText.setTextView("押金", dataItem.getString("deposit") + "元");
        // The deposit type name and rental type name are concatenated into one row.
        mHousePayTypeTxt.setTextView("支付方式", dataItem.getString("depositTypeName") + dataItem.getString("rentalTypeName"));
        mRentPayTypeText.setTextView("固定交租日", dataItem.getString("payDay") + "号");
        // The free-rent row shows no value text. Its listener is added only when a start date
        // exists, so for a contract without free rent the row ignores clicks.
        mSectionContractText.setIconTextView("免租期", "");
        mSectionContractText.setKeyTextColor("#999999");
        if (!StringUtils.isEmpty(dataItem.getString("freeBegTime"))) {
            mSectionContractText.setOnClickListener(this);
        } else {
            mSectionContractText.setOnClickListener(null);
        }

        DataItemArray dataItemArray = dataItem.getDataItemArray("lstIncidentals");
        String feeTypeName = "";
        // Joins fee names with commas and none after the last one; for example, water, power and
        // net give water,power,net. A missing array leaves the text empty.
        for (int i = 0; dataItemArray != null && i < dataItemArray.size(); i++) {
            if (i == dataItemArray.size() - 1) {
                feeTypeName = feeTypeName + dataItemArray.getItem(i).getString("feeTypeName");
            } else {
                feeTypeName = feeTypeName + dataItemArray.getItem(i).getString("feeTypeName") + ",";
            }
        }

        mPropertyCostText.setIconTextView("杂费", feeTypeName);
        mPropertyCostText.setKeyTextColor("#999999");
        mContractRemark.setText(dataItem.getString("comment"));
    }

    // 关闭代办提醒
    private void closeTaskRemind() {
        // Sends the task id, name and type captured in onInitParams; the response is only logged
        // here.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("taskId", mTaskId);
        map.put("taskName", mTaskName);
        map.put("type", mTaskType);
        YYnetUtils.doPost("YouyouService/task/finish", map, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                Log.e("待处理任务提醒关闭", "----------------" + response);
            }
        });
    }

}
