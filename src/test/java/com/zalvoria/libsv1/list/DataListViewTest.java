package com.zalvoria.libsv1.list;

import android.app.Activity;
import android.view.View;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import product.youyou.com.Model.NewHouseModel;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.tabs.HouseListCell;

import static org.junit.Assert.assertEquals;
import static product.youyou.com.TestSupport.addHouse;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.server;
import static product.youyou.com.TestSupport.textIn;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * The rules the app's lists rest on: pages loaded one after another up to the total, and the empty and error rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DataListViewTest {
    /** The pages the list asked for, in order. */
    private final List<Integer> mPages = new CopyOnWriteArrayList<>();

    private static void addHouses(int count) {
        for (int i = 1; i <= count; i++) {
            addHouse("estateName", "滨江小区", "cityNo", new NewHouseModel().cityNo, "buildingNo", "2号楼", "cell", "",
                    "floor", "5", "houseNo", "50" + i, "countF", "1", "countT", "1", "countW", "1");
        }
    }

    /** A page holding a list of the user's houses, loaded from the server two at a time as the house list does. */
    private DataListView houseList() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DataListView list = new DataListView(page);
        page.setContentView(list);
        list.setDataCellClass(HouseListCell.class);
        list.getDataAdapter().getDataLoadControl().pageSize = 2;
        list.setDataLoader(new DataLoader() {
            @Override
            public DataResult fetchData(DataAdapter adapter, int pageAt, int pageSize) {
                mPages.add(pageAt);
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("pageIndex", pageAt);
                params.put("pageSize", pageSize);
                params.put("cityNo", UserInfoUtils.getStringValue("cityNo"));
                DataResult data = YYnetUtils.doSyncJsonGet("YouyouService/house/houseList", params);
                data.message = "";
                return data;
            }
        }, true);
        return list;
    }

    /** Scrolls to the last row until the list holds the rows and loads no more. */
    private static void scrollToTheEnd(final DataListView list, final int rows) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.setSelection(Math.max(0, list.getDataCount() - 1));
                return list.getDataCount() == rows && !list.getDataAdapter().getDataLoadControl().loading;
            }
        });
    }

    private static View stateRow(DataListView list) {
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    @Test
    public void pagesFollowOneAnotherAsTheListIsScrolledAndStopAtTheTotal() {
        login();
        addHouses(5);
        DataListView list = houseList();
        scrollToTheEnd(list, 5);
        assertEquals(Arrays.asList(1, 2, 3), mPages);
        assertEquals(5, list.getCount());

        list.refreshData();
        scrollToTheEnd(list, 5);
        assertEquals(Arrays.asList(1, 2, 3, 1, 2, 3), mPages);
        assertEquals(5, list.getCount());
    }

    @Test
    public void noRowsShowTheEmptyRowAndAFailedLoadTheErrorRowWhoseTapLoadsAgain() {
        login();
        final DataListView list = houseList();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mPages.size() == 1 && !list.getDataAdapter().getDataLoadControl().loading;
            }
        });
        assertEquals(1, list.getCount());
        assertEquals("数据为空！", textIn(stateRow(list)));

        addHouses(1);
        System.setProperty("youyou.server", "http://127.0.0.1:1");
        list.refreshData();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mPages.size() == 2 && !list.getDataAdapter().getDataLoadControl().loading;
            }
        });
        assertEquals("数据加载失败，点击重试！", textIn(stateRow(list)));

        server();
        stateRow(list).performClick();
        scrollToTheEnd(list, 1);
        assertEquals(1, list.getCount());
    }
}
