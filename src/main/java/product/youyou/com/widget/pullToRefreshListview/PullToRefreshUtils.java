/*
 * Connects a DataListView to one of two pull-to-refresh containers, so that a pull reloads the
 * list's data and the end of that reload stops the refresh indicator. Each constructor stores the
 * views, runs initView to hook the list's refreshed callback and find a NoDataView, then installs
 * the container's own refresh listener. A pull sets the container refreshing and calls
 * listView.refreshData. The list's onRefreshed callback then stops refreshing, re-enables
 * scrolling and shows either the list or the NoDataView depending on the item count. If no
 * NoDataView is found the field stays null, and the empty-state switch and both text setters do
 * nothing.
 */
package product.youyou.com.widget.pullToRefreshListview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.OnDataRefreshedListener;

import product.youyou.com.R;
import product.youyou.com.widget.NoDataView;
import product.youyou.com.widget.SimpleSwipeRefreshLayout;

public class PullToRefreshUtils {

    private SimpleSwipeRefreshLayout swipeRefreshLayout;
    private DataListView listView;
    private Context context;
    private NoDataView noDataView;
    private PullToRefreshView pullToRefreshView;

    /**
     * Returns null when initView found no NoDataView in the container.
     */
    public NoDataView getNoDataView() {
        return noDataView;
    }

    public PullToRefreshUtils(@NonNull Context context, @NonNull SimpleSwipeRefreshLayout swipeRefreshLayout, @NonNull DataListView listView) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.listView = listView;
        this.context = context;
        initView(swipeRefreshLayout);
        initSwipeRefreshLayout();
    }

    public PullToRefreshUtils(@NonNull Context context,@NonNull PullToRefreshView pullToRefreshView,@NonNull DataListView listView){
        this.pullToRefreshView = pullToRefreshView;
        this.listView = listView;
        this.context = context;
        initView(pullToRefreshView);
        initPullToRefreshView();
    }

    // Looks for a NoDataView among the direct children and grandchildren of the refresh view
    private void initView(ViewGroup refreshView) {
        // The list's refreshed listener is installed before the search, so refresh completion is
        // handled even when no NoDataView exists.
        initListview(refreshView);
        int childCount = refreshView.getChildCount();

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {


                View view = refreshView.getChildAt(i);


                if (view instanceof NoDataView) {
                    noDataView = (NoDataView)view;
                    // A match among the direct children ends the whole search at once.
                    return;
                } else if (view instanceof ViewGroup) {
                    int nextcount = ((ViewGroup) view).getChildCount();
                    for (int j = 0; j < nextcount; j++) {
                        View nextView = ((ViewGroup) view).getChildAt(j);
                        if (nextView instanceof NoDataView) {
                            noDataView = (NoDataView)nextView;
                            // This break only leaves the inner loop, so the outer loop keeps
                            // scanning and a later match replaces this one.
                            break;
                        }

                    }
                }
            }
        }
    }

    private void initPullToRefreshView(){
        pullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefreshView.setRefreshing(true);
                // Scrolling stays off while the reload runs and is turned back on in the list's
                // onRefreshed callback.
                listView.setScrollEnable(false);
                // The reload starts 500 ms after the pull rather than at once.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.refreshData();
                    }
                },500);
            }
        });
    }
    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setViewGroup(listView);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_main_red, R.color.yellow,
                R.color.blue, R.color.green);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);
        // Scaling is enabled and the spinner's end offset is 150.
        swipeRefreshLayout.setProgressViewEndTarget(true, 150);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The indicator stays on until onRefreshed in initListview calls
                // setRefreshing(false).
                swipeRefreshLayout.setRefreshing(true);
                listView.refreshData();
            }
        });
    }
    private void initListview(final ViewGroup refreshView){
        listView.setScrollEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnRefreshedListener(new OnDataRefreshedListener() {
            @Override
            public void onRefreshed(DataAdapter adapter) {
                // This local shadows the field and is set only when the container is a
                // PullToRefreshView, so the scroll-target calls below run only for that container.
                PullToRefreshView pullToRefreshView = null;
                if(refreshView instanceof SimpleSwipeRefreshLayout){
                    ((SimpleSwipeRefreshLayout)refreshView).setRefreshing(false);
                } else if(refreshView instanceof PullToRefreshView){
                    pullToRefreshView = (PullToRefreshView)refreshView;
                    pullToRefreshView.setRefreshing(false);
                }
                listView.setScrollEnable(true);
                if (noDataView != null) {
                    DataResult dataResult = adapter.getDataList();
                    // Zero items, or any negative count, counts as empty; for example, a reload
                    // returning 0 items hides the list and shows the NoDataView.
                    if (dataResult.getItemsCount() <= 0) {
                        noDataView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        if(pullToRefreshView != null){
                            // While the list is hidden, the NoDataView is passed to the container
                            // as its scroll target.
                            pullToRefreshView.setmIsImage(true);
                            pullToRefreshView.setmScrollTarget(noDataView);
                        }
                    } else {
                        if(pullToRefreshView != null) {
                            pullToRefreshView.setmIsImage(false);
                            // Both targets are set in turn, with the list set last while items
                            // exist.
                            pullToRefreshView.setmScrollTarget(noDataView);
                            pullToRefreshView.setmScrollTarget(listView);
                        }
                        noDataView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Has no effect if no NoDataView was found; setNoDataButtonText below behaves the same way.
     */
    public void setNoDataViewStr(String tips){
        if(noDataView != null){
            noDataView.setTips(tips);
        }
    }

    public void setNoDataButtonText(String buttonText){
        if(noDataView != null){
            noDataView.setButtonText(buttonText);
        }
    }
}
