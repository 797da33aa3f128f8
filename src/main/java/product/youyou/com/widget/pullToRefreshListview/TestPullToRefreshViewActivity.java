/*
 * Test screen that puts a list inside a pull-to-refresh view, feeds the list fake pages and ends
 * every refresh after a fixed delay. The list loader alternates between ten empty items and no
 * items. The refresh listener only schedules the spinner to stop three seconds later.
 */
package product.youyou.com.widget.pullToRefreshListview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.BindView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataLoader;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.R;
import product.youyou.com.page.tabs.SubscribeListCell;

public class TestPullToRefreshViewActivity extends BaseActivity {



    /**
     * Starts this screen from the given activity with an explicit intent.
     */
    public static void showActivity(Activity context){
        Intent intent = new Intent();
        intent.setClass(context,TestPullToRefreshViewActivity.class);
        context.startActivity(intent);

    }
    @Override
    protected void onInitParams(@NonNull Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.pull_to_refresh_avtivity;
    }
    @BindView(R.id.pull_to_refresh)
    PullToRefreshView  pullToRefresh ;
    @BindView(R.id.listview)
    DataListView listview;

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        initRefreshView();
    }


    /**
     * Toggled on each fetch, so calls alternate between a filled page and an empty one.
     */
    boolean isData = true ;
    private void initRefreshView() {

        // Looks up the same id that the binding assigns and replaces the field with the result.
        listview = findViewById(R.id.listview);
        listview.setDataCellClass(SubscribeListCell.class);
        listview.setScrollEnable(true);
        listview.setDataLoader(new DataLoader() {
            @Override
            public DataResult fetchData(DataAdapter dataAdapter, int pageAt, int pageSize) {
                final DataResult result = new DataResult();
                if(isData){
                    isData = false ;
                    for (int i = 0; i < 10; i++) {
                        DataItem item = new DataItem();
                        result.addItem(item);
                    }
                }else {
                    isData= true ;
                }
                // Always reports 50 as the total, whatever this call returned.
                result.totalCount =50 ;

                return result;
            }
        },true);


        pullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the refresh indicator showing for 3000 ms before turning it off on the
                // view's thread.
                pullToRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 结束刷新
                        pullToRefresh.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }
}
