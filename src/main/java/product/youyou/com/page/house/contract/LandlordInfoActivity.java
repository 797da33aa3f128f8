package product.youyou.com.page.house.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zalvoria.libsv1.data.model.DataItem;

import product.youyou.com.R;
import product.youyou.com.page.house.view.ContractTextView;

/**
 * 房东合同详情: the landlord twin of TenantInfoActivity. It keeps the tenant page's layout, extras,
 * loading, task closing, renewal, termination, free-rent and fee rows, and only changes what a
 * landlord contract shows differently: the title, the "房东" row, the ID and bank card rows, and no
 * rent type row.
 */
public class LandlordInfoActivity extends TenantInfoActivity {
    private ContractTextView mLandlordText;
    private ContractTextView mCidText;
    private ContractTextView mBankCardText;

    public static void showActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, LandlordInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The two landlord rows go right under the owner row before the parent starts loading, so
        // they exist when setLabelContent fills them.
        mLandlordText = findViewById(R.id.rent_owner_txt);
        // The owner row's parent must be a ViewGroup, because the new rows are inserted next to
        // it.
        ViewGroup parent = (ViewGroup) mLandlordText.getParent();
        int index = parent.indexOfChild(mLandlordText);
        mCidText = new ContractTextView(this);
        mCidText.setMarginRightText(16);
        // Index+1 and index+2 keep the ID row first and the bank card row second under the
        // landlord row.
        parent.addView(mCidText, index + 1);
        mBankCardText = new ContractTextView(this);
        mBankCardText.setMarginRightText(16);
        parent.addView(mBankCardText, index + 2);
        findViewById(R.id.house_rent_type).setVisibility(View.GONE);
        super.setupViews(savedInstanceState);
        // Set after the parent's setup, so any title it sets is replaced.
        mTopTitleView.setTitle(R.string.landlord_contract_info);
    }

    @Override
    public void setLabelContent(DataItem dataItem) {
        // The parent fills the shared rows first, and the owner row is then overwritten with
        // landlord text.
        super.setLabelContent(dataItem);
        DataItem customer = dataItem.getDataItem("customer");
        // A contract without a customer shows blank rows instead of throwing.
        if (customer == null) {
            customer = new DataItem();
        }
        // A name with no mobile shows as the name followed by a trailing space.
        mLandlordText.setIconTextView("房东", emptyIfNull(customer.getString("name")) + " " + emptyIfNull(customer.getString("mobile")));
        // Unlike the landlord row, cid and bankCardNo are passed on even when null.
        mCidText.setTextView("身份证号", customer.getString("cid"));
        mBankCardText.setTextView("银行卡号", customer.getString("bankCardNo"));
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
