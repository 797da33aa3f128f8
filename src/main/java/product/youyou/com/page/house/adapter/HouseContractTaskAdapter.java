/*
 * Shows the tasks listed on a contract page, one row per item of the DataResult passed to setData,
 * with the task's month-day due date and its name. Tapping a row picks a target from the item's
 * typeName and contractType: the landlord screen, the tenant screen or the generic task detail,
 * each started through mActivity. getCount returns 0 until setData has run, so the list asks for
 * no rows before data exists.
 */
package product.youyou.com.page.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.util.StringUtils;

import product.youyou.com.R;
import product.youyou.com.page.house.contract.LandlordInfoActivity;
import product.youyou.com.page.house.contract.TenantInfoActivity;
import product.youyou.com.page.house.mission.TaskDetailActivity;
import product.youyou.com.utils.DateUtil;

/**
 * @ClassName: HouseContractTaskAdapter
 * @Description: 合同页面下的任务列表
 */
public class HouseContractTaskAdapter extends BaseAdapter {

    /**
     * Holds the value returned by dataResult.makeCopy() in setData. It stays null until the first
     * setData call, and getCount treats null as an empty list.
     */
    private DataResult mTaskDataResult;

    private LayoutInflater mLayoutInflater;
    /**
     * The constructor casts the given Context to Activity, so it must be an Activity or a
     * ClassCastException is thrown. Row taps use it to start other screens.
     */
    private Activity mActivity;

    public HouseContractTaskAdapter(Context context) {

        mActivity = (Activity) context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * dataResult must be non-null because makeCopy is called on it. notifyDataSetChanged makes the
     * list ask again for the count and every visible row.
     */
    public void setData(DataResult dataResult) {

        mTaskDataResult = dataResult.makeCopy();
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {

        return mTaskDataResult == null ? 0 : mTaskDataResult.getItemsCount();
    }

    /**
     * getItem and getItemId return fixed values; getView reads each row straight from
     * mTaskDataResult by position.
     */
    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.house_contract_item_view, null);
        }


        // The divider is hidden only on the last row; with 3 items that is position 2. It is set
        // visible again on every other position because a recycled view may have been the last row
        // before.
        if (position == mTaskDataResult.getItemsCount() - 1) {
            convertView.findViewById(R.id.contract_line).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.contract_line).setVisibility(View.VISIBLE);
        }

        final DataItem dataItem = mTaskDataResult.getItem(position);

        TextView dueDate = convertView.findViewById(R.id.house_contract_date_task);

        // Only the month-day part of dueDate is shown, as cut out by DateUtil.getMonthDayPart.
        dueDate.setText(DateUtil.getMonthDayPart(dataItem.getString("dueDate")));

        TextView content = convertView.findViewById(R.id.house_contract_content_task);

        content.setText(dataItem.getString("taskName"));

        // A new listener is set on every bind, so a recycled row never keeps the previous item's
        // dataItem.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contract-expiry tasks open a contract page, with contract type "16001" going to
                // the landlord page and any other type to the tenant page; all other tasks open the
                // generic task detail using only the task id.
                if (StringUtils.equals("合同到期", dataItem.getString("typeName"))) {
                    if (StringUtils.equals("16001", dataItem.getString("contractType"))) {
                        // The landlord and tenant screens get the same four keys: contract_id,
                        // task_id, task_name and task_type.
                        Bundle bundle = new Bundle();
                        bundle.putString("contract_id", dataItem.getString("contractId"));
                        bundle.putString("task_id", dataItem.getString("taskId"));
                        bundle.putString("task_name", dataItem.getString("taskName"));
                        bundle.putString("task_type", dataItem.getString("type"));
                        LandlordInfoActivity.showActivity(mActivity, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("contract_id", dataItem.getString("contractId"));
                        bundle.putString("task_id", dataItem.getString("taskId"));
                        bundle.putString("task_name", dataItem.getString("taskName"));
                        bundle.putString("task_type", dataItem.getString("type"));
                        TenantInfoActivity.showActivity(mActivity, bundle);
                    }
                } else {
                    TaskDetailActivity.showActivity(mActivity, dataItem.getString("taskId"));
                }
            }
        });
        return convertView;
    }

}
