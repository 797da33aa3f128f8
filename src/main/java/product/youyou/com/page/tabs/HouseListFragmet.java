/*
 * Shows the house tab: a paged, pull-to-refresh list loaded from YouyouService/house/houseList, a
 * filter bar that sets the query, and buttons for adding and opening a house. The query lives in
 * the static map mParmas. The filter bar replaces that map, and the loader adds paging and city to
 * it before each request. The static flag mIsRefresh, which setRefresh can set from anywhere,
 * makes the next onResume reload the list once.
 */
package product.youyou.com.page.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataLoader;
import com.zalvoria.libsv1.util.ButtonBlockUtil;
import com.zalvoria.libsv1.view.TopTitleView;

import java.util.TreeMap;

import product.youyou.com.Base.BaseFragment;
import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.house.HouseDetailsActivity;
import product.youyou.com.page.house.NewHouseActivity;
import product.youyou.com.widget.filiterBar.CommonFiliterBar;
import product.youyou.com.widget.filiterBar.utils.FiliterUtil;
import product.youyou.com.widget.pullToRefreshListview.PullToRefreshUtils;
import product.youyou.com.widget.pullToRefreshListview.PullToRefreshView;

public class HouseListFragmet extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private DataListView mListView;
    private PullToRefreshView swipeRefreshLayout;
    /**
     * Static, so every instance of this fragment shares one filter query. Both the filter callback
     * and the loader touch it, which is why each access locks on it.
     */
    private static final TreeMap<String, Object> mParmas = new TreeMap<>();

    private CommonFiliterBar filiterBar;
    private FiliterUtil filiterUtil;


    private static boolean mIsRefresh = true;

    /**
     * This only marks the list as stale; the reload happens at the next onResume, not at once.
     */
    public static void setRefresh() {
        mIsRefresh = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_houselist;
    }

    @Override
    protected void initData() {
        // Marks the list as stale so that the next onResume loads it.
        mIsRefresh = true;
        TopTitleView topTitleView = (TopTitleView) findView(R.id.topView);
        topTitleView.setTitle("房源");
        topTitleView.hideGoBackButton();
        topTitleView.setRightImageResource(R.drawable.house_list_add_icon);
        topTitleView.getRightImageButton().setOnClickListener(this);
        mListView = (DataListView) findView(R.id.listview);
        swipeRefreshLayout = (PullToRefreshView) findView(R.id.swipe_refreshlayout);
        mListView.setDataCellClass(HouseListCell.class);
        mListView.setDataLoader(new DataLoader() {
            @Override
            public DataResult fetchData(DataAdapter adapter, int pageAt, int pageSize) {
                // Paging and city keys are written into the shared map on every fetch. This keeps
                // them present after the filter bar has replaced its contents. This runs on the
                // loader's thread, so the map is read under its lock and sent as a copy.
                TreeMap<String, Object> params;
                synchronized (mParmas) {
                    mParmas.put("pageIndex", pageAt);
                    mParmas.put("pageSize", pageSize);
                    mParmas.put("cityNo", UserInfoUtils.getStringValue("cityNo"));
                    params = new TreeMap<>(mParmas);
                }
                DataResult data = YYnetUtils.doSyncJsonGet("YouyouService/house/houseList", params);
                // The server message is blanked on every result before the list view gets it.
                data.message = "";
                return data;
            }
        }, false);
        mListView.setOnItemClickListener(this);
        PullToRefreshUtils pullToRefreshUtils = new PullToRefreshUtils(getContext(), swipeRefreshLayout, mListView);
        pullToRefreshUtils.setNoDataViewStr("房源列表空空如也，赶紧来记一笔！");
        pullToRefreshUtils.setNoDataButtonText("立即添加");
        // The empty-state button opens the same add-house screen as the title bar's right button.
        pullToRefreshUtils.getNoDataView().getmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHouseActivity.showActivity(getActivity());
            }
        });

        filiterBar = (CommonFiliterBar) findView(R.id.filter_bar);
        filiterBar.setOnSelectedListener(new CommonFiliterBar.OnSelectedListener() {
            @Override
            public void onSelected(TreeMap<String, Object> parmas) {
                Log.e("xhxw", parmas.toString());
                synchronized (mParmas) {
                    // Clearing first means filter keys missing from the new selection do not
                    // linger from an earlier one.
                    mParmas.clear();
                    mParmas.putAll(parmas);
                }
                mListView.refreshData();
            }
        });
        filiterBar.bindData(new FiliterUtil(FiliterUtil.HouseList));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so later resumes skip the reload until setRefresh
        // is called again. The null check covers a resume that comes before initData has looked
        // the list up.
        if (mIsRefresh) {
            mIsRefresh = false;
            if (mListView != null) {
                mListView.refreshData();
            }
        }
        // The filter bar view is refreshed on every resume, whether or not the list reloads.
        if (filiterBar != null) {
            filiterBar.refreshView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mListView) {
            Bundle bundle = new Bundle();
            // A null item means the tap does nothing. Otherwise houseId goes to the details screen
            // under the key house_id, and the context is cast to Activity to launch it.
            DataItem dataItem = mListView.getDataItem(position);
            if (dataItem != null) {
                bundle.putString("house_id", dataItem.getString("houseId"));
                HouseDetailsActivity.showActivity((Activity) getContext(), bundle);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right image button is handled; any other id falls through the
        // switch with no effect.
        ButtonBlockUtil.block700ms(v);
        switch (v.getId()) {
            case R.id.base_top_right_imagebutton:
                NewHouseActivity.showActivity(getActivity());
                break;
        }
    }
}
