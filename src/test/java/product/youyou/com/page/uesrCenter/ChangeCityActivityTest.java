/*
 * Checks that the stored city drives the house and subscribe lists. After login, a house is added
 * in the stored city and both lists must show rows. Then, through the Mine tab,
 * ChangeCityActivity's province and city wheels pick 绍兴. The stored cityName, the personal info
 * page and, after a resume, both lists must follow that change.
 */
package product.youyou.com.page.uesrCenter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import product.youyou.com.R;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.tabs.HouseListFragmet;
import product.youyou.com.page.tabs.SubscribeFragment;

import static org.junit.Assert.assertEquals;
import static product.youyou.com.TestSupport.addHouse;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.confirmPicker;
import static product.youyou.com.TestSupport.fragment;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.turn;
import static product.youyou.com.TestSupport.waitUntil;
import static product.youyou.com.TestSupport.wheels;

/**
 * Change city, from the Mine tab; the house list and the subscriptions follow the stored city.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    /** A house in Shanghai, with the fields the new-house page sends. */
    private static void addShanghaiHouse() {
        // cityNo comes from what login leaves stored, so the house lands in the city the lists
        // start with; the district and area codes are the same ones SubscribeFragmentTest lets its
        // matching house in.
        addHouse("estateName", "城市测试小区", "cityNo", UserInfoUtils.getStringValue("cityNo"), "districtNo", "310115",
                "areaNo", "31011501", "buildingNo", "1", "floor", "3", "houseNo", "301", "countF", "2", "countT", "1",
                "countW", "1", "houseEntireState", "pub_roomState_00002", "houseSharedState", "pub_roomState_00002");
    }

    /** Opens the tab and waits until its list shows rows (or, with rows false, its empty view). */
    private static void waitForList(MainActivity main, int tab, Class<? extends Fragment> page, final boolean rows) {
        click(main, tab);
        final DataListView list = fragment(main, page).getView().findViewById(R.id.listview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With rows true it waits for any data; with rows false it waits for the list view
                // itself to be GONE, which the test takes as the empty state; rows is final so the
                // anonymous Callable can read it.
                return rows ? list.getDataCount() > 0 : list.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void aProvinceThenACityIsStoredAndTheListsFollowIt() {
        login();
        addShanghaiHouse();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Both lists must show the house first, so the empty checks at the end prove that the city
        // changed, not that the lists started empty.
        waitForList(main.get(), R.id.tab_house, HouseListFragmet.class, true);
        waitForList(main.get(), R.id.tab_subscribe, SubscribeFragment.class, true);
        click(main.get(), R.id.tab_mine);
        click(main.get(), R.id.change_city);
        ChangeCityActivity page = start(nextStarted(main.get()));
        // Waits for the page's latest dialog to close before tapping, so the picker opens on a
        // loaded page.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        click(page, R.id.change_city_item);
        List<NumberPicker> wheels = wheels();
        // Turning the first wheel to 浙江省 refills the second wheel with that province's cities, in
        // exactly this order.
        turn(wheels.get(0), "浙江省");
        assertEquals(Arrays.asList("杭州", "绍兴", "湖州"), Arrays.asList(wheels.get(1).getDisplayedValues()));
        turn(wheels.get(1), "绍兴");
        confirmPicker();
        assertEquals("已切换到绍兴", toast());
        // 330600 is the code stored for 绍兴, the same one SubscribeFragmentTest writes for its
        // empty city.
        assertEquals("330600", UserInfoUtils.getStringValue("cityNo"));
        assertEquals("绍兴", UserInfoUtils.getStringValue("cityName"));
        assertEquals("绍兴", ((TextView) page.findViewById(R.id.change_city_item).findViewById(R.id.tv_right)).getText().toString());

        page.finish();
        // Personal info shows the city the app holds.
        click(main.get(), R.id.ll_msg);
        UserMsgActivity info = start(nextStarted(main.get()));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("绍兴", ((TextView) info.findViewById(R.id.user_msg_city)).getText().toString());
        // Pause and resume make the main page reload with the new cityNo, and the house added
        // earlier is outside it, so both lists must now be empty.
        main.pause().resume();
        waitForList(main.get(), R.id.tab_house, HouseListFragmet.class, false);
        waitForList(main.get(), R.id.tab_subscribe, SubscribeFragment.class, false);
    }
}
