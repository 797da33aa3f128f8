/*
 * Shows a paged list of subscription houses. initData sets up the title bar, the list cell type
 * and a DataLoader, and wraps the list in pull-to-refresh. onResume runs the first load and any
 * reload that mIsRefresh asks for. The loader builds each page request from the stored userId and
 * cityNo plus the page index and size the list passes in. The right title button opens the
 * settings screen.
 */
package product.youyou.com.page.tabs;

import android.view.View;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataLoader;
import com.zalvoria.libsv1.view.TopTitleView;

import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Base.BaseFragment;
import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.subscribe.SubscribeSettingActivity;
import product.youyou.com.widget.pullToRefreshListview.PullToRefreshUtils;
import product.youyou.com.widget.pullToRefreshListview.PullToRefreshView;

/**
 * The subscription tab: the houses of the current city that match the saved subscription area and
 * price, loaded page by page from subscribeCfg/housingList. The title bar opens the settings.
 */
public class SubscribeFragment extends BaseFragment implements View.OnClickListener {

    private DataListView mListView;

    /**
     * Static so the settings screen can call setRefresh() after a save; the next onResume consumes
     * it.
     */
    private static boolean mIsRefresh = true;

    public static void setRefresh() {
        mIsRefresh = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribe;
    }

    @Override
    protected void initData() {
        // Reset on each setup, so a newly created fragment loads on its first onResume even if an
        // earlier instance already used up the flag.
        mIsRefresh = true;
        TopTitleView topTitleView = (TopTitleView) findView(R.id.topView);
        topTitleView.setTitle("订阅");
        topTitleView.hideGoBackButton();
        topTitleView.setRightButtonText("设置");
        topTitleView.getRightButton().setOnClickListener(this);
        mListView = (DataListView) findView(R.id.listview);
        PullToRefreshView refreshView = (PullToRefreshView) findView(R.id.swipe_refreshlayout);
        mListView.setDataCellClass(SubscribeListCell.class);
        mListView.setDataLoader(new DataLoader() {
            @Override
            public DataResult fetchData(DataAdapter adapter, int pageAt, int pageSize) {
                // A TreeMap iterates its keys in sorted order (cityNo, pageIndex, pageSize,
                // userId), whatever order they are put in.
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("userId", UserInfoUtils.getStringValue("userId"));
                params.put("cityNo", UserInfoUtils.getStringValue("cityNo"));
                params.put("pageIndex", pageAt);
                params.put("pageSize", pageSize);
                // Blocking call. Its DataResult is returned straight from fetchData, so the list
                // gets either the rows or the error from this one result.
                DataResult result = YYnetUtils.doSyncJsonGet("YouyouService/subscribeCfg/housingList", params);
                // Only error messages reach the list.
                if (!result.hasError) {
                    result.message = "";
                }
                return result;
            }
        }, false);
        // Ties the refresh layout to the list; the empty-list text is set on this helper.
        PullToRefreshUtils pullToRefreshUtils = new PullToRefreshUtils(getContext(), refreshView, mListView);
        pullToRefreshUtils.setNoDataViewStr("暂无符合订阅条件的房源");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsRefresh) {
            // Cleared before refreshData, so one request causes one reload and not a reload on
            // every resume.
            mIsRefresh = false;
            mListView.refreshData();
        }
    }

    /**
     * Only the title bar's right button gets this listener, so every click opens the settings. The
     * cast assumes the host activity is a BaseActivity.
     */
    @Override
    public void onClick(View v) {
        ((BaseActivity) getActivity()).showActivity(SubscribeSettingActivity.class);
    }
}
