/*
 * Shows a contract's free-rent period read-only. showActivity starts the screen with a bundle of
 * three strings, onInitParams copies them into fields, and setupViews writes them into the
 * sub-contract layout's two date rows and its rent field.
 */
package product.youyou.com.page.house.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.R;
import product.youyou.com.page.house.view.ContractTextView;
import product.youyou.com.page.house.view.InputContractView2;
import product.youyou.com.utils.DateUtil;

/**
 * 合同免租期: the read-only form of SubContractActivity, on the same layout, without pickers,
 * input or result.
 */
public class ContractFreeRentActivity extends BaseActivity {
    /**
     * Keys of the extras bundle passed to showActivity. The values are read with getString, so the
     * caller must put them as strings.
     */
    public static final String FREE_CONTRACT_START_DATE = "free_contract_start_date";
    public static final String FREE_CONTRACT_END_DATE = "free_contract_end_date";
    public static final String FREE_CONTRACT_RENT_PRICE = "free_contract_rent_price";
    private String mStartDate;
    private String mEndDate;
    private String mRentPrice;

    /**
     * The bundle's entries are copied into the intent as extras, and this screen is started on top
     * of the calling activity.
     */
    public static void showActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, ContractFreeRentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(@NonNull Bundle bundle) {
        // Bundle.getString returns null for a missing key, so an absent extra leaves its field
        // null.
        mStartDate = bundle.getString(FREE_CONTRACT_START_DATE);
        mEndDate = bundle.getString(FREE_CONTRACT_END_DATE);
        mRentPrice = bundle.getString(FREE_CONTRACT_RENT_PRICE);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_sub_contract;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle(R.string.contract_free_rent_title);
        ContractTextView startDate = findViewById(R.id.sub_start_date_txt);
        startDate.showLine2View();
        startDate.setTextView("开始日期", DateUtil.getDatePart(mStartDate));
        ContractTextView endDate = findViewById(R.id.sub_end_date_txt);
        endDate.showLine2View();
        endDate.setTextView("结束日期", DateUtil.getDatePart(mEndDate));
        InputContractView2 rentPrice = (InputContractView2) findViewById(R.id.input_sub_rent_price);
        rentPrice.setMarginRight(5);
        rentPrice.setLabelName("租金");
        rentPrice.setEditContent(mRentPrice);
        // The underline and the cursor are hidden too, so the field looks like plain text and not
        // like an input.
        rentPrice.hideLineView();
        // TYPE_NULL opens no keyboard, so the rent can be read but not edited.
        rentPrice.setInputType(InputType.TYPE_NULL);
        rentPrice.hideCursorVisible();
    }
}
