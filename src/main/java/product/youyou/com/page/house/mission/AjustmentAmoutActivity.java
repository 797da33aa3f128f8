/*
 * Lets the user edit the amount of each bill passed in, then posts the result. The bill array
 * comes in through the intent. A second array holds each starting amount under "oriAmount", and
 * one editable row per bill is bound to the live items, so edits land in mBillArr. On save, each
 * item is compared by index with that second array and marked as adjusted or not, and the whole
 * list is posted. Success closes the screen and asks the detail screen to reload.
 */
package product.youyou.com.page.house.mission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataItemArray;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.view.TopTitleView;

import java.util.ArrayList;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;

public class AjustmentAmoutActivity extends BaseActivity {

    @BindView(R.id.topView) TopTitleView topView;
    @BindView(R.id.bill_arr_layout) LinearLayout billArrLayout;
    @BindView(R.id.input_remark) EditText inputRemark;
    /**
     * Holds the items that the rows edit in place and that the save posts.
     */
    private final DataItemArray mBillArr = new DataItemArray();
    /**
     * Matched to mBillArr by index. The save reads each of its items' "oriAmount" as the amount
     * that bill started with.
     */
    DataItemArray oldArray = new DataItemArray();

    public static void showActivity(Activity activity, DataItemArray billArr) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putParcelable("billArr", billArr);
        intent.putExtras(bundle);
        intent.setClass(activity, AjustmentAmoutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(@NonNull Bundle args) {
                mBillArr.clear().append(args.getParcelable("billArr"));
                oldArray = mBillArr.makeCopy().syncItemsDataFromKey("amount","oriAmount");
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.task_ajustment_amount_activity;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle("调整账单金额");
        mTopTitleView.setRightButtonText("保存");
        mTopTitleView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items and old items are paired by position. A position where either one is null
                // is left untouched.
                for (int i = 0; i<mBillArr.size();i++){
                    DataItem item = mBillArr.getItem(i);
                    DataItem oldItem = oldArray.getItem(i);
                    if (item != null && oldItem !=null){
                        String amount = item.getString("amount");
                        String oriAmount = oldItem.getString("oriAmount");
                        // amount must not be null here, or equals throws. The comparison is textual,
                        // so "100" and "100.0" count as a change.
                        if (!amount.equals(oriAmount)){
                           item.setBool("isAdjust",true);
                           item.setString("oriAmount",oldItem.getString("oriAmount"));
                        } else {
                           // An amount put back after a failed save goes with the flag it came with.
                           item.setBool("isAdjust",oldItem.getBool("isAdjust"));
                        }
                    }
                }
                // Only non-null items are sent, each as its raw name-value pairs, in array order.
                ArrayList bills = new ArrayList<>();
                for (int i = 0; i< mBillArr.size(); i++) {
                    DataItem item = mBillArr.getItem(i);

                    if (item != null) {
                        bills.add(item.getmNameValuePairs());
                    }
                }

                // On success the screen closes and the static flag makes the detail screen fetch
                // again when it resumes. On error the message is shown and the edited amounts stay
                // in mBillArr, so a second save starts from them.
                YYnetUtils.doPost("YouyouService/task/bill_alter", bills, new YYStringCallBack() {
                    @Override
                    public void onYYResponse(String strData, DataResult result, int id) {
                        if (!result.hasError){
                            finish();
                            TaskDetailActivity.setRefresh();
                        }else {
                            Tips.showTips(AjustmentAmoutActivity.this,result.message);
                        }
                    }
                });




            }
        });
        // Each row is bound to the very item in mBillArr, which is how typed amounts reach the
        // save loop. Binding also rewrites each item's amount with the trimmed field text before
        // any save.
        billArrLayout.removeAllViews();
        for (int i = 0; i< mBillArr.size(); i++) {
            DataItem item = mBillArr.getItem(i);
            if (item != null){
                AjustmentAmountCellView amountCellView = new AjustmentAmountCellView(AjustmentAmoutActivity.this);
                amountCellView.setValue(item);
                billArrLayout.addView(amountCellView);
            }
        }

    }
}
