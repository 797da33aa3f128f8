/*
 * Shows a finance tab with two pull-to-refresh lists, one of transactions ("流水") and one of budget
 * entries ("预算"), switched by a two-way selector at the top. Each list pages through the same
 * bill/list endpoint with a different billType. Each page then goes through that list's own
 * date-sorting helper, keyed on dealTime or dueTime, before FinanceListCell draws the rows.
 * initData wires everything after the views are bound, and the first onResume after it loads both
 * lists. The top add button opens a popup whose two entries set the shared jump flags and launch
 * AddRevenuesActivity for income or expense.
 */
package product.youyou.com.page.tabs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvoria.libsv1.cache.manager.UserStringManager;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataLoader;
import com.zalvoria.libsv1.view.TopTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import product.youyou.com.Base.BaseFragment;
import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.finance.AddRevenuesActivity;
import product.youyou.com.page.house.view.ShowHouseInfoPop;
import product.youyou.com.utils.SortByDateUtilWithDataResult;
import product.youyou.com.widget.TopDoubleSelectionView;
import product.youyou.com.widget.pullToRefreshListview.PullToRefreshUtils;
import product.youyou.com.widget.pullToRefreshListview.PullToRefreshView;

public class FinanceFragmet extends BaseFragment implements View.OnClickListener, ShowHouseInfoPop.SelectItemListener {
    @BindView(R.id.topView)
    TopTitleView topView;
    @BindView(R.id.double_selection_view)
    TopDoubleSelectionView doubleSelectionView;
    @BindView(R.id.finance_turnover_list)
    DataListView financeTurnoverList;
    @BindView(R.id.finance_budget_list)
    DataListView financeBudgetList;
    private ShowHouseInfoPop mShowHouseInfoPop;
    private List<Integer> iconList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * Set true by initData so that the next onResume loads both lists once; onResume clears it,
     * and since the field is private nothing else sets it back, so later resumes keep the pages
     * already shown.
     */
    private boolean mIsRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance;
    }

    @Override
    protected void initData() {
        mIsRefresh = true;
        topView.hideGoBackButton();
        topView.setRightImageResource(R.drawable.house_list_add_icon);
        topView.getRightImageButton().setOnClickListener(this);
        // The turnover list sits inside swipe_refreshlayout, and the selector below toggles this
        // layout's visibility rather than the list's.
        final PullToRefreshView swipeRefreshLayout = (PullToRefreshView) findView(R.id.swipe_refreshlayout);
        PullToRefreshUtils utils = new PullToRefreshUtils(getContext(), swipeRefreshLayout, financeTurnoverList);
        utils.setNoDataViewStr("流水记录空空如也，赶紧来记一笔！");
        utils.setNoDataButtonText("立即添加");
        // The empty-state button opens the income form directly, the same target as popup entry 0
        // in onSelectItem.
        utils.getNoDataView().getmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddRevenuesActivity.showActivity(getActivity(), "收入");
            }
        });
        financeTurnoverList.setScrollEnable(true);
        financeTurnoverList.setDataCellClass(FinanceListCell.class);
        financeTurnoverList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Each list has its own helper, reset through refreshDataResult whenever page 1 is
        // requested, so a reload starts over instead of continuing from earlier pages.
        final SortByDateUtilWithDataResult turnoverDataUtil = new SortByDateUtilWithDataResult();
        financeTurnoverList.setDataLoader(new DataLoader() {
            @Override
            public DataResult fetchData(DataAdapter adapter, int pageAt, int pageSize) {
                if (pageAt == 1) {
                    turnoverDataUtil.refreshDataResult();
                }
                TreeMap<String, String> params = new TreeMap<>();
                params.put("pageIndex", "" + pageAt);
                params.put("pageSize", "" + pageSize);
                params.put("billType", "bill");
                // Blocking request; page numbering starts at 1, which the reset check above relies
                // on.
                DataResult result = YYnetUtils.doSyncPost("YouyouService/bill/list", params);
                // On success the server message is blanked, so only a failed request carries text
                // back to the list.
                if (!result.hasError) {
                    result.message = "";
                }
                // dealTime is the field the helper sorts by, and FinanceListCell reads the same
                // field for non-budget rows.
                return turnoverDataUtil.rebuildDataResult(result, "dealTime");
            }
        }, false);

        // The budget list repeats the same setup against swipe_refreshlayout2, but its empty state
        // has no button.
        final PullToRefreshView budgetRefreshLayout = (PullToRefreshView) findView(R.id.swipe_refreshlayout2);
        PullToRefreshUtils pullToRefreshUtils = new PullToRefreshUtils(getContext(), budgetRefreshLayout, financeBudgetList);
        pullToRefreshUtils.setNoDataViewStr("预算记录空空如也");
        financeBudgetList.setScrollEnable(true);
        financeBudgetList.setDataCellClass(FinanceListCell.class);
        financeBudgetList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final SortByDateUtilWithDataResult budgetDataUtil = new SortByDateUtilWithDataResult();
        financeBudgetList.setDataLoader(new DataLoader() {
            @Override
            public DataResult fetchData(DataAdapter adapter, int pageAt, int pageSize) {
                if (pageAt == 1) {
                    budgetDataUtil.refreshDataResult();
                }
                TreeMap<String, String> params = new TreeMap<>();
                params.put("pageIndex", "" + pageAt);
                params.put("pageSize", "" + pageSize);
                params.put("billType", "budget");
                DataResult result = YYnetUtils.doSyncPost("YouyouService/bill/list", params);
                // Every returned item is flagged isBuget, so FinanceListCell shows the customer
                // line and takes its date from dueTime instead of dealTime.
                result.setAllItemsToBooleanValue("isBuget", true);
                if (!result.hasError) {
                    result.message = "";
                }
                return budgetDataUtil.rebuildDataResult(result, "dueTime");
            }
        }, false);
        // Only the left side restores the add icon, so the add popup can be reached only while
        // transactions are shown.
        doubleSelectionView.setText("流水", "预算");
        doubleSelectionView.setSelectedListener(new TopDoubleSelectionView.OnSelectedLinstener() {
            @Override
            public void leftSelected() {
                topView.setRightImageResource(R.drawable.house_list_add_icon);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                budgetRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void rightSelected() {
                topView.hideRightImageButton();
                budgetRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        });

        // setIconData must run before setPopList so that the popup receives both entries.
        setIconData();
        mShowHouseInfoPop = new ShowHouseInfoPop(getActivity());
        mShowHouseInfoPop.setPopList(iconList, titleList);
        mShowHouseInfoPop.setSelectItemListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsRefresh) {
            mIsRefresh = false;
            if (financeTurnoverList != null) {
                financeTurnoverList.refreshData();
            }

            if (financeBudgetList != null) {
                financeBudgetList.refreshData();
            }
        }
    }

    @OnClick({R.id.base_top_right_imagebutton, R.id.base_top_right_other_imagebutton})
    @Override
    public void onClick(View v) {
        // Only base_top_right_imagebutton has a case, so a click routed here from
        // base_top_right_other_imagebutton matches nothing and does nothing.
        switch (v.getId()) {
            case R.id.base_top_right_imagebutton:
                mShowHouseInfoPop.show(topView, 100);
                break;
        }
    }

    /**
     * Entry order must match onSelectItem: index 0 adds income, index 1 adds expense. The lists
     * are refilled, so a rebuilt view does not append duplicates.
     */
    public void setIconData() {
        iconList.clear();
        titleList.clear();
        iconList.add(R.mipmap.house_contract_income_icon);
        iconList.add(R.mipmap.house_contract_income_icon);
        titleList.add("添加收入");
        titleList.add("添加支出");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the BindView fields from the inflated root; until this runs, topView and both
        // lists are null.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onSelectItem(int position) {
        // Both jump flags are stored before the launch, the same pair HomePageFragment writes with
        // setJumpActivityFlag(1), and they are written even when position matches neither case.
        UserStringManager.putStringKey("hide_contract_jump_flag", "1");
        UserStringManager.putStringKey("contract_jump_flag", "1");
        switch (position) {
            case 0:
                AddRevenuesActivity.showActivity(getActivity(), "收入");
                break;
            case 1:
                AddRevenuesActivity.showActivity(getActivity(), "支出");
                break;
        }
    }
}
