/*
 * Robolectric tests for the house list tab against a live server. addHouse posts a house built
 * from the area and status dictionaries. rows renders each adapter row into "estate detail" text.
 * waitForRows polls until loading has stopped and the house numbers shown equal the expected
 * sequence. The first test covers the empty state, a 20-row first page, a failed next page retried
 * from its error row, and opening details. The second applies the status, more and location
 * filters in turn and checks the rows the server returns for each.
 */
package product.youyou.com.page.tabs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import product.youyou.com.Model.NewHouseModel;
import product.youyou.com.R;
import product.youyou.com.TestSupport;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.house.HouseDetailsActivity;
import product.youyou.com.page.house.NewHouseActivity;
import product.youyou.com.widget.NoDataView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.dictValue;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.pull;
import static product.youyou.com.TestSupport.server;
import static product.youyou.com.TestSupport.textIn;
import static product.youyou.com.TestSupport.waitForDict;
import static product.youyou.com.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * The house list tab of the main page, with its pull to refresh, empty state and filter bar.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseListFragmetTest {

    /** A house added with the fields NewHouseActivity posts. */
    private static void addHouse(String estate, String houseNo, String state, String rooms, int area) {
        // Houses go into the dictionary's first district, and area picks a business area by index
        // within that district's subdtoList.
        DataItem district = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_area).getItem(0);
        // The status label is turned into its dictionary value, which is then used for both the
        // whole and shared states.
        String stateValue = dictValue(DictType.dict_house_status, state);
        // cityNo comes from the default of a fresh NewHouseModel.
        TestSupport.addHouse("estateName", estate, "cityNo", new NewHouseModel().cityNo,
                "districtNo", district.getString("dicValue"),
                "areaNo", district.getDataItemArray("subdtoList").getItem(area).getString("dicValue"),
                "buildingNo", "1号楼", "cell", "1单元", "floor", "3", "houseNo", houseNo, "countF", rooms, "countT", "1",
                "countW", "1", "houseEntireState", stateValue, "houseSharedState", stateValue);
    }

    /** The main page of a new user, its dictionary loaded, on the house tab. */
    private static MainActivity houseTab() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForDict(DictType.dict_house_list);
        click(main, R.id.tab_house);
        return main;
    }

    /** What each row of the list shows: the estate name and the detail line. */
    private static List<String> rows(DataListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getDataCount(); i++) {
            // Rows are built straight from the adapter with no convert view, so rows beyond the
            // laid-out area are read too.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.item_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_detail)).getText());
        }
        return rows;
    }

    private static void waitForRows(final DataListView list, final String... houseNos) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = new ArrayList<>();
                for (String row : rows(list)) {
                    // A row such as "静安花园 1号楼 1单元 121 | 2居" splits on spaces into six parts, and
                    // index 3 is the house number 121.
                    shown.add(row.split(" ")[3]);
                }
                // The row order must match exactly, and a list still loading never counts as done.
                return !list.getDataAdapter().getDataLoadControl().loading && Arrays.asList(houseNos).equals(shown);
            }
        });
    }

    /** Taps the item of the list or grid that shows the text. */
    private static void tap(AdapterView<?> view, String text) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View item = view.getAdapter().getView(i, null, view);
            // The first item whose text matches is clicked; if none matches, the loop ends in an
            // AssertionError.
            if (text.equals(textIn(item))) {
                view.performItemClick(item, i, view.getItemIdAtPosition(i));
                // The main looper is idled so that work posted by the click, such as a popup
                // change or a reload, runs before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " not shown");
    }

    private static void press(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHouseTabShowsTheServersHousesPagedWithPullToRefreshAndAnEmptyStateToAdd() {
        MainActivity main = houseTab();
        final DataListView list = main.findViewById(R.id.listview);
        // The empty view is found as the grandparent of the no_data_button inside the list's
        // parent.
        final NoDataView empty = (NoDataView) ((View) list.getParent()).findViewById(R.id.no_data_button).getParent().getParent();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("房源列表空空如也，赶紧来记一笔！", ((TextView) empty.findViewById(R.id.no_data_tips)).getText().toString());
        assertEquals("立即添加", empty.getmButton().getText().toString());
        empty.getmButton().performClick();
        assertEquals(NewHouseActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // 21 houses numbered 101 to 121, one more than the first page holds.
        for (int i = 1; i <= 21; i++) {
            addHouse("静安花园", "" + (100 + i), "配置中", "2", 1);
        }
        pull(main.findViewById(R.id.swipe_refreshlayout), list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page brings 20 rows.
                return list.getDataCount() == 20;
            }
        });
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        // Rows are newest first, so house 121 leads.
        assertEquals("静安花园 1号楼 1单元 121 | 2居", rows(list).get(0));
        // 21 adapter rows against 20 data items: the extra one is the trailing row after the data.
        assertEquals(21, list.getCount());

        // A next page that fails to load leaves the error row, whose tap loads that page again.
        System.setProperty("youyou.server", "http://127.0.0.1:1");
        // Selecting the last data row makes the list ask for the next page.
        list.setSelection(19);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getDataAdapter().getDataLoadControl().failed;
            }
        });
        // Position 20 is the trailing row, which now shows the load-failure retry text.
        View errorRow = list.getAdapter().getView(20, null, list);
        assertEquals("数据加载失败，点击重试！", textIn(errorRow));
        server();
        errorRow.performClick();
        waitForRows(list, "121", "120", "119", "118", "117", "116", "115", "114", "113", "112", "111", "110", "109",
                "108", "107", "106", "105", "104", "103", "102", "101");
        // With all 21 houses loaded, the count matches the data and no trailing row is added.
        assertEquals(21, list.getCount());
        list.performItemClick(list.getAdapter().getView(20, null, list), 20, 20);
        Intent details = nextStarted(main);
        assertEquals(HouseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the tapped row's houseId under "house_id".
        assertEquals(list.getDataItem(20).getString("houseId"), details.getStringExtra("house_id"));
    }

    @Test
    public void theFilterBarsChoicesReloadTheListWithTheServersFilteredAnswer() {
        MainActivity main = houseTab();
        DataItem district = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_area).getItem(0);
        // Houses 201 and 202 use business area index 1, whose name is kept here; 203 uses index 2.
        String area = district.getDataItemArray("subdtoList").getItem(1).getString("dicName");
        addHouse("西郊公寓", "201", "待出租", "2", 1);
        addHouse("西郊公寓", "202", "配置中", "2", 1);
        addHouse("西郊公寓", "203", "待出租", "3", 2);
        DataListView list = main.findViewById(R.id.listview);
        pull(main.findViewById(R.id.swipe_refreshlayout), list);
        waitForRows(list, "203", "202", "201");

        AdapterView<?> bar = main.findViewById(R.id.filter_bar_gridview);
        assertEquals(Arrays.asList("位置", "状态", "更多"), Arrays.asList(textIn(bar.getChildAt(0)),
                textIn(bar.getChildAt(1)), textIn(bar.getChildAt(2))));
        tap(bar, "状态");
        // The popup is read once and reused for the more and location filters, so the test relies
        // on the bar showing every filter in this same PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(R.id.listview_single_selection_listview), "待出租");
        assertFalse(popup.isShowing());
        // Only 201 and 203 were added with the 待出租 status.
        waitForRows(list, "203", "201");
        assertEquals("待出租", textIn(bar.getChildAt(1)));

        tap(bar, "更多");
        AdapterView<?> more = popup.getContentView().findViewById(R.id.listview_more);
        // The 3室 choice sits in the more list's first group; 203 is the only three-room house.
        tap(more.getChildAt(0).findViewById(R.id.item_gridview), "3室");
        press(popup, R.id.filiter_view_multiselect_confirm);
        waitForRows(list, "203");
        tap(bar, "更多");
        // Clear followed by confirm removes the room filter, while the status filter stays.
        press(popup, R.id.filiter_view_multiselect_clear);
        press(popup, R.id.filiter_view_multiselect_confirm);
        waitForRows(list, "203", "201");

        tap(bar, "位置");
        LinearLayout cascade = popup.getContentView().findViewById(R.id.listview_group_multilayer);
        // The location cascade has three levels: type, district and business area.
        tap((AdapterView<?>) cascade.getChildAt(0), "区域");
        tap((AdapterView<?>) cascade.getChildAt(1), district.getString("dicName"));
        tap((AdapterView<?>) cascade.getChildAt(2), area);
        // Status 待出租 together with business area index 1 leaves only 201, since 202 is 配置中.
        waitForRows(list, "201");
        assertEquals(area, textIn(bar.getChildAt(0)));

        // "全部" lifts each filter again (the filter parameters are kept for the next house list).
        tap(bar, "待出租");
        tap(popup.getContentView().findViewById(R.id.listview_single_selection_listview), "全部");
        tap(bar, area);
        // 全部 at the district level lifts the location filter, and all three houses return.
        tap((AdapterView<?>) cascade.getChildAt(1), "全部");
        waitForRows(list, "203", "202", "201");
    }
}
