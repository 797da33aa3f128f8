/*
 * Shows a house's tasks in two paged lists, pending and done, under a two-tab header that switches
 * which list and which pull-to-refresh container is visible. showActivity passes the house id,
 * onInitParams stores it, and setupViews wires each list to a loader that fetches pages from the
 * task/undone or task/done endpoint for that id. Tapping a row goes through openTask, which either
 * reports the task finished and opens a contract page, or opens the task detail page. The static
 * refresh flag is shared by every instance: setRefresh or setupViews raise it, and the next
 * onResume reloads both lists once and clears it.
 */
package product.youyou.com.page.house.mission;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataLoader;

import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.house.contract.LandlordInfoActivity;
import product.youyou.com.page.house.contract.TenantInfoActivity;
import product.youyou.com.utils.SortByDateUtilWithDataResult;
import product.youyou.com.widget.TopDoubleSelectionView;
import product.youyou.com.widget.pullToRefreshListview.PullToRefreshUtils;
import product.youyou.com.widget.pullToRefreshListview.PullToRefreshView;

/**
 * Description:任务列表
 */
public class TaskListActivity extends BaseActivity {

    /**
     * Static, so a call to setRefresh from any screen makes the next onResume of this activity
     * reload both lists. It starts true and is set true again in setupViews, so the first resume
     * after creation loads data.
     */
    private static boolean mIsRefresh = true;
    @BindView(R.id.undo_task_list)
    DataListView unDoTaskList;
    @BindView(R.id.did_task_list)
    DataListView didDoTaskList;
    private String mHouseId;
    private final DataItem undoneBottomItem = new DataItem();
    private final DataItem doneBottomItem = new DataItem();

    public static void setRefresh() {
        mIsRefresh = true;
    }

    /**
     * The house id is passed under the key "houseId", which onInitParams reads back; both sides
     * must use the same key.
     */
    public static void showActivity(Activity activity, String houseId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        intent.putExtras(bundle);
        intent.setClass(activity, TaskListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(@NonNull Bundle extras) {
        mHouseId = extras.getString("houseId");
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.mission_list_activity_layout;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mIsRefresh = true;
        PullToRefreshView swipeRefreshLayout = findViewById(R.id.swipe_refreshlayout);
        PullToRefreshUtils pullToRefreshUtils = new PullToRefreshUtils(this, swipeRefreshLayout, unDoTaskList);
        pullToRefreshUtils.setNoDataViewStr("待处理任务空空如也");
        unDoTaskList.setDataCellClass(MissionListCell.class);
        unDoTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("dev_taskUn", "++++");
                DataItem data = unDoTaskList.getDataItem(position);
                openTask(data);
            }
        });
        final SortByDateUtilWithDataResult utilWithDataResult = new SortByDateUtilWithDataResult();
        unDoTaskList.setDataLoader(new DataLoader() {
            @Override
            public DataResult fetchData(DataAdapter dataAdapter, int pageAt, int pageSize) {
                // Page 1 starts a fresh load, so the helper's state built up from earlier pages is
                // reset here before the first page is rebuilt.
                if (pageAt == 1) {
                    utilWithDataResult.refreshDataResult();
                }
                TreeMap<String, String> params = new TreeMap<>();
                params.put("pageIndex", pageAt + "");
                params.put("pageSize", pageSize + "");
                params.put("houseId", mHouseId);
                // Synchronous request with the loader's page numbers, where page 1 is the first.
                // For example, pageAt 2 with pageSize 20 sends pageIndex=2 and pageSize=20.
                DataResult result = YYnetUtils.doSyncGet("YouyouService/task/undone", params);
                // On success the message is blanked so no server text travels with the rows; an
                // error result keeps its message.
                if (!result.hasError) {
                    result.message = "";
                }
                // Each page goes through this list's own helper, keyed on the dueDate field; the
                // done list has a separate helper, so the two lists never share sorting state.
                result = utilWithDataResult.rebuildDataResult(result, "dueDate");
                return result;
            }
        }, false);

        PullToRefreshView swipeRefreshLayout2 = findViewById(R.id.swipe_refreshlayout2);
        final PullToRefreshUtils pullToRefreshUtils2 = new PullToRefreshUtils(this, swipeRefreshLayout2, didDoTaskList);
        pullToRefreshUtils2.setNoDataViewStr("已处理任务空空如也");
        didDoTaskList.setScrollEnable(true);
        didDoTaskList.setDataCellClass(MissionListCell.class);
        didDoTaskList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final SortByDateUtilWithDataResult utilWithDataResult2 = new SortByDateUtilWithDataResult();
        didDoTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("dev_taskDid", "++++");
                DataItem data = didDoTaskList.getDataItem(position);
                openTask(data);
            }
        });
        didDoTaskList.setDataLoader(new DataLoader() {
            @Override
            public DataResult fetchData(DataAdapter dataAdapter, int pageAt, int pageSize) {
                // Same first-page reset as the pending list, applied to this list's own helper.
                if (pageAt == 1) {
                    utilWithDataResult2.refreshDataResult();
                }
                TreeMap<String, String> params = new TreeMap<>();
                params.put("pageIndex", pageAt + "");
                params.put("pageSize", pageSize + "");
                params.put("houseId", mHouseId);
                DataResult result = YYnetUtils.doSyncGet("YouyouService/task/done", params);
                if (!result.hasError) {
                    result.message = "";
                }
                result = utilWithDataResult2.rebuildDataResult(result, "dueDate");
                return result;
            }
        }, false);
        TopDoubleSelectionView dobTopSelectionView = findViewById(R.id.double_selection_view);
        dobTopSelectionView.setText("待处理任务", "已处理任务");
        // Each tab shows its list and its pull-to-refresh container and hides the other container.
        // onResume later reads the first container's visibility to tell which tab is active.
        dobTopSelectionView.setSelectedListener(new TopDoubleSelectionView.OnSelectedLinstener() {
            @Override
            public void leftSelected() {
                showUndoMission();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout2.setVisibility(View.GONE);
            }

            @Override
            public void rightSelected() {
                showDidMission();
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        });
    }

    // 点击任务后的跳转逻辑
    private void openTask(DataItem data) {
        // A null item is ignored.
        if (data == null) {
            return;
        }
        // The type is trimmed, so " 16303 " also matches. Type 16303 is handled here: the task is
        // reported finished by a post with no callback, then the contract page opens for
        // contractId. Contract type 16001 goes to the landlord page and any other type to the
        // tenant page; both read the id under contract_id. Every other task type opens the detail
        // page by taskId.
        if ("16303".equals(data.getString("type").trim())) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("taskId", data.getString("taskId"));
            params.put("taskName", data.getString("taskName"));
            params.put("type", data.getString("type"));
            YYnetUtils.doPost("YouyouService/task/finish", params, null);
            String contractId = data.getString("contractId");
            Bundle bundle = new Bundle();
            if ("16001".equals(data.getString("contractType"))) {
                bundle.putString("contract_id", contractId);
                LandlordInfoActivity.showActivity(this, bundle);
            } else {
                bundle.putString("contract_id", contractId);
                TenantInfoActivity.showActivity(this, bundle);
            }
        } else {
            TaskDetailActivity.showActivity(this, data.getString("taskId"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so later resumes do nothing until setRefresh is
        // called again. The null check skips the reload if the list views are not bound.
        if (mIsRefresh) {
            mIsRefresh = false;
            if (unDoTaskList != null && didDoTaskList != null) {
                unDoTaskList.refreshData();
                didDoTaskList.refreshData();
                // After a reload the list of the tab in view is shown again.
                if (findViewById(R.id.swipe_refreshlayout).getVisibility() == View.VISIBLE) {
                    showUndoMission();
                } else {
                    showDidMission();
                }
            }
        }
    }

    /**
     * Only toggles the lists' visibility; the surrounding containers are switched by the tab
     * listener.
     */
    private void showDidMission() {
        unDoTaskList.setVisibility(View.GONE);
        didDoTaskList.setVisibility(View.VISIBLE);
    }

    private void showUndoMission() {
        unDoTaskList.setVisibility(View.VISIBLE);
        didDoTaskList.setVisibility(View.GONE);
    }
}
