/*
 * Shows one task's bill detail and lets the user adjust its bill amounts or confirm rent
 * collection. The task id comes from the intent. onResume fetches the detail whenever the static
 * refresh flag is set, and setupData rebuilds the header, date lines, bill rows and the house and
 * customer rows from the response. setupData also stores the strings and the bill array used later
 * by the confirm dialog and the adjustment screen, so those actions rely on a successful load.
 * Confirming posts the task as finished, closes the screen and flags the task list to reload.
 */
package product.youyou.com.page.house.mission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataItemArray;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.view.TopTitleView;

import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;

public class TaskDetailActivity extends BaseActivity {
    @BindView(R.id.confirm_shouzu)
    Button confirmShouzu;
    @BindView(R.id.topView)
    TopTitleView topView;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.change_money)
    TextView changeMoney;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.start_date)
    TextView startDate;
    @BindView(R.id.end_date)
    TextView endDate;
    @BindView(R.id.task_processed_img)
    ImageView taskProcessedImg;
    @BindView(R.id.task_type)
    TextView taskType;
    @BindView(R.id.task_amount)
    TextView taskAmount;

    private final DataItem mDetail = new DataItem();
    private final DataItemArray mBillArr = new DataItemArray();
    private String mTaskId;
    /**
     * Static, so the adjustment screen can ask for a reload through setRefresh while this screen
     * is paused. It is shared by every instance of this activity. onResume clears it before
     * fetching, so each set causes one fetch.
     */
    private static boolean mIsRefresh = true;
    /**
     * This and the four fields below are filled by setupData and read by confirmShouzu for the
     * dialog text and the finish request.
     */
    String billDate;
    String houseName;
    String taskName;
    String type;
    String billAmount;

    public static void setRefresh() {
        mIsRefresh = true;
    }

    public static void showActivity(Activity activity, String taskId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        intent.putExtras(bundle);
        intent.setClass(activity, TaskDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(@NonNull Bundle args) {
        // Only the starting id. setupData may replace it with the id carried in the response.
        mTaskId = args.getString("taskId");
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.mission_detail_layout;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle("账单详情");
        // Makes the next onResume load the detail even if an earlier instance has already cleared
        // the flag.
        mIsRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request is sent, so a resume while a request is still
        // pending does not start another one.
        if (mIsRefresh) {
            mIsRefresh = false;
            getTaskDetail();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void getTaskDetail() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("taskId", mTaskId);
        YYnetUtils.doGet("YouyouService/task/detail", params,
                new YYStringCallBack() {
                    @Override
                    public void onYYResponse(String strData, DataResult result, int id) {
                        if (!result.hasError) {
                            // Clearing first replaces the old detail instead of merging the new
                            // fields into it.
                            mDetail.clear().append(result.detailinfo);
                            setupData();
                        } else {
                            Tips.showTips(TaskDetailActivity.this, result.message);
                            setNoData();
                        }
                    }


                });
    }


    @OnClick({R.id.change_money, R.id.confirm_shouzu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_money:
                // Passes the bills from the last load. Before any load, or after loads with no
                // bills, this is whatever mBillArr holds, possibly empty.
                AjustmentAmoutActivity.showActivity(TaskDetailActivity.this, mBillArr);
                break;
            case R.id.confirm_shouzu:
                confirmShouzu();
                break;
        }
    }


    private void setupData() {
        // Keeps the id from showActivity when the response carries none.
        if (!TextUtils.isEmpty(mDetail.getString("taskId"))) {
            mTaskId = mDetail.getString("taskId");
        }

        taskName = mDetail.getString("taskName");
        type = mDetail.getString("type");

        taskType.setText(mDetail.getString("typeName"));
        // Prefixes the yuan sign to the amount text as received, e.g. "120.00" shows as "￥120.00".
        // The same string appears in the confirm dialog.
        billAmount = "￥" + mDetail.getString("amount");
        taskAmount.setText(billAmount);

        // Keeps the first ten characters, e.g. "2020-03-15 08:00:00" gives "2020-03-15". A shorter
        // value leaves the view's previous text.
        if (mDetail.getString("dueDate").length() >= 10){
            startDate.setText("账单日期："+mDetail.getString("dueDate").substring(0,10));
        }
        // Done tasks show the handle date and the processed mark and hide both actions. Open tasks
        // do the reverse.
        if (mDetail.getBool("isDone")) {
            if (mDetail.getString("handleTime").length() >= 10) {
                endDate.setText("处理日期："+mDetail.getString("handleTime").substring(0,10));
            }
            endDate.setVisibility(View.VISIBLE);
            taskProcessedImg.setVisibility(View.VISIBLE);
            confirmShouzu.setVisibility(View.GONE);
            changeMoney.setVisibility(View.GONE);
        } else {
            endDate.setVisibility(View.GONE);
            taskProcessedImg.setVisibility(View.GONE);
            confirmShouzu.setVisibility(View.VISIBLE);
            changeMoney.setVisibility(View.VISIBLE);
        }

        // Rows are rebuilt from scratch so a reload does not append to the rows of the previous
        // load.
        topLayout.removeAllViews();
        final TaskDetailCellView topCell = new TaskDetailCellView(TaskDetailActivity.this);
        String beginTime = "";
        String endTime = "";
        // A date shorter than ten characters leaves its side of the range empty. For example, with
        // only a valid end date the period reads "至2020-04-15".
        if (mDetail.getString("begDate").length() >= 10) {
            beginTime = mDetail.getString("begDate").substring(0, 10);
        }
        if (mDetail.getString("endDate").length() >= 10) {
            endTime = mDetail.getString("endDate").substring(0, 10);
        }
        billDate = beginTime + "至" + endTime;
        topCell.setValue("账单周期：", billDate);
        topLayout.addView(topCell);

        DataItemArray billArr = mDetail.getDataItemArray("billDtos");
        // mBillArr is replaced only when the response has at least one bill, so an empty or
        // missing list keeps the bills of an earlier load.
        if (billArr != null &&billArr.size() >= 1) {
            mBillArr.clear().append(billArr);
            for (int i = 0; i < billArr.size(); i++) {
                DataItem item = billArr.getItem(i);
                if (item != null) {
                    TaskDetailCellView cellView = new TaskDetailCellView(TaskDetailActivity.this);
                    // Bill rows get the 10dp top margin, while the period row above them keeps the
                    // layout default.
                    cellView.setValue(item.getString("name")+"：",item.getString("amount")).setTop10dp();
                    topLayout.addView(cellView);
                }
            }
        }

        bottomLayout.removeAllViews();
        final TaskDetailCellView cellView = new TaskDetailCellView(TaskDetailActivity.this);
        houseName = mDetail.getString("houseName");
        cellView.setValue("房屋名称：", houseName);
        bottomLayout.addView(cellView);

        TaskDetailCellView tenantCell = new TaskDetailCellView(TaskDetailActivity.this);
        // Only the label depends on isOwner. The same customerName is shown either way.
        if (mDetail.getBool("isOwner")){
            tenantCell.setValue("房东姓名：",mDetail.getString("customerName")).setTop10dp();
        }else {
            tenantCell.setValue("租客姓名：",mDetail.getString("customerName")).setTop10dp();
        }
        bottomLayout.addView(tenantCell);

        TaskDetailCellView teleCell = new TaskDetailCellView(TaskDetailActivity.this);
        teleCell.setValue("手机号：",mDetail.getString("customerMobile")).setTop10dp();
        bottomLayout.addView(teleCell);
    }

    /**
     * The dialog shows houseName, billDate and billAmount, which are only set by setupData. Before
     * a load they show as "null".
     */
    private void confirmShouzu() {
        Tips.showConfirm(TaskDetailActivity.this, "确认收租"
                , "房屋名称：" + houseName + "\n账单周期：" + billDate + "\n账单金额：" + billAmount, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            TreeMap<String, String> params = new TreeMap<String, String>();
                            params.put("taskId", mTaskId);
                            // Sends the taskName and type from the last load along with the id.
                            params.put("taskName", taskName);
                            params.put("type", type);
                            YYnetUtils.doPost("YouyouService/task/finish", params,
                                    new YYStringCallBack() {
                                        @Override
                                        public void onYYResponse(String strData, DataResult result, int id) {
                                            if (!result.hasError) {
                                                // On success the task list is flagged to reload when
                                                // it next resumes.
                                                finish();
                                                TaskListActivity.setRefresh();
                                            } else {
                                                Tips.showTips(TaskDetailActivity.this, result.message);
                                            }
                                        }

                                    });
                        }
                    }
                }, null);

    }


}
