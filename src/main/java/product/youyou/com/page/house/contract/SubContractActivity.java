/*
 * Lets the user edit a sublease's start date, end date and rent, then hands the three values back
 * to the caller as an activity result. The caller passes initial values in a Bundle under the
 * three public keys, and onInitParams copies them into fields before setupViews shows them.
 * Picking a date in the picker overwrites the matching field. completeSubmit is reached from the
 * title bar's right button or from Back, and it puts the current values into the result Intent
 * under the same keys and finishes.
 */
package product.youyou.com.page.house.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.Date;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.R;
import product.youyou.com.page.house.view.ContractTextView;
import product.youyou.com.page.house.view.InputContractView2;
import product.youyou.com.utils.DateUtil;
import com.zalvoria.libsv1.device.OsUtil;

/**
 * 添加转租日期
 */
public class SubContractActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key used both for the incoming Bundle and for the result Intent; the end-date and rent keys
     * work the same way.
     */
    public static final String SUB_CONTRACT_START_DATE = "sub_contract_start_date";
    public static final String SUB_CONTRACT_END_DATE = "sub_contract_end_date";
    public static final String SUB_CONTRACT_RENT_PRICE = "sub_contract_end_price";
    private String mStartDate;
    private String mEndDate;
    private String mRentPrice;
    private ContractTextView mSubStartDate;
    private ContractTextView mSubEndDate;
    private InputContractView2 mSubRentPrice;

    /**
     * Starts the screen for a result with request code 0, so the caller receives the edited values
     * in its result callback.
     */
    public static void showActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, SubContractActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onInitParams(@NonNull Bundle bundle) {
        mStartDate = bundle.getString(SUB_CONTRACT_START_DATE);
        mEndDate = bundle.getString(SUB_CONTRACT_END_DATE);
        mRentPrice = bundle.getString(SUB_CONTRACT_RENT_PRICE);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_sub_contract;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle(R.string.sub_rent_date);
        mTopTitleView.setRightButtonText(R.string.rent_finish);
        mTopTitleView.setRightButtonClick(true);
        mSubStartDate = findViewById(R.id.sub_start_date_txt);
        mSubStartDate.setOnClickListener(this);
        mSubStartDate.showLine2View();
        // The field keeps the string it was given, so an untouched date goes back to the caller
        // exactly as received.
        mSubStartDate.setIconTextView("开始日期", DateUtil.getDatePart(mStartDate));
        mSubEndDate = findViewById(R.id.sub_end_date_txt);
        mSubEndDate.setOnClickListener(this);
        mSubEndDate.setIconTextView("结束日期", DateUtil.getDatePart(mEndDate));
        mSubEndDate.showLine2View();
        mSubRentPrice = (InputContractView2) findViewById(R.id.input_sub_rent_price);
        mSubRentPrice.setMarginRight(5);
        mSubRentPrice.setLabelName("租金");
        mSubRentPrice.setEditContent(mRentPrice);
        mSubRentPrice.hideLineView();
        // The rent field accepts numbers only. At submit time the rent is read back from this
        // view, not from mRentPrice.
        mSubRentPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        mSubRentPrice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_start_date_txt:
                // Hides the keyboard before the picker opens, since the rent field may still have
                // focus.
                OsUtil.hideSoftInput(this);
                rentSelectDate("起租日期", mStartDate);
                break;
            case R.id.sub_end_date_txt:
                OsUtil.hideSoftInput(this);
                rentSelectDate("到期日期", mEndDate);
                break;
            // The title bar's right button, enabled in setupViews, submits the form.
            case R.id.base_top_right_button:
                completeSubmit();
                break;
        }
    }

    /**
     * Opens a year-month-day picker at the given date, or at today when the date is empty. The
     * title string also decides which field the chosen date is written to.
     */
    private void rentSelectDate(final String title, String selectedDate) {
        final TimePickerView mPickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);

        Date mDate;
        if (StringUtils.isEmpty(selectedDate)) {
            mDate = new Date();
        } else {
            mDate = DateUtil.getDate(selectedDate);
        }

        mPickerView.setTime(mDate);
        mPickerView.setCyclic(false);
        mPickerView.setCancelable(true);
        mPickerView.setTitle(title);
        // 时间选择后回调
        mPickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mPickerView.setTime(date);
                // 起租日期
                if (StringUtils.equals("起租日期", title)) {
                    // The picked date is stored in the full format and shortened by getDatePart
                    // only for display, so the returned extras keep the full form.
                    String begTime = DateUtil.format_MONTH_DAY_HOUR_MIN_Sec(date);
                    mStartDate = begTime;
                    mSubStartDate.setIconTextView(title, DateUtil.getDatePart(begTime));

                } else {
                    // 到期日期
                    String endTime = DateUtil.format_MONTH_DAY_HOUR_MIN_Sec(date);
                    mEndDate = endTime;
                    mSubEndDate.setIconTextView(title, DateUtil.getDatePart(endTime));
                }
            }
        });
        mPickerView.show();
    }

    public void completeSubmit() {
        Intent intent = new Intent();

        // Null or empty values become empty strings, so the caller always receives all three
        // extras.
        String startDate = StringUtils.isEmpty(mStartDate) ? "" : mStartDate;
        String endDate = StringUtils.isEmpty(mEndDate) ? "" : mEndDate;
        String rentPrice = StringUtils.isEmpty(mSubRentPrice.getEditContent()) ? "" : mSubRentPrice.getEditContent();

        intent.putExtra(SUB_CONTRACT_START_DATE, startDate);
        intent.putExtra(SUB_CONTRACT_END_DATE, endDate);
        intent.putExtra(SUB_CONTRACT_RENT_PRICE, rentPrice);
        // RESULT_OK is sent even when all three values are empty.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also submits, so leaving the screen this way returns the current values instead of
        // cancelling.
        completeSubmit();
        super.onBackPressed();
    }
}
