/*
 * Checks the Subscribe tab of a Robolectric-built MainActivity against the server, in two phases.
 * In the first, the stored cityNo names a city with no houses, so the empty tip must show. In the
 * second, Shanghai is stored, three houses are let and a subscription is saved, and a pull must
 * then list only the house that matches both the area and the price band. The tab reads cityNo, so
 * each value is written before the tab loads or is pulled.
 */
package product.youyou.com.page.tabs;

import android.view.View;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import product.youyou.com.Model.sub.SubscribeCfgItemDetailModel;
import product.youyou.com.R;
import product.youyou.com.page.MainActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static product.youyou.com.TestSupport.SHANGHAI;
import static product.youyou.com.TestSupport.letShanghaiHouse;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.pull;
import static product.youyou.com.TestSupport.rowTitles;
import static product.youyou.com.TestSupport.subscribe;
import static product.youyou.com.TestSupport.subscribeTab;
import static product.youyou.com.TestSupport.textIn;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * The Subscribe tab lists the city's houses that match the saved subscription, reloads on a pull, and
 * tells when none match.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeFragmentTest {

    @Test
    public void listsTheMatchingHousesRefreshesOnAPullAndTellsWhenNoneMatch() {
        // Adding login()'s return value to the estate name ties the title checks below to the
        // houses this run lets.
        String estate = "订阅小区" + login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A city no house is in (as ChangeCityActivity stores it): the empty state.
        UserInfoUtils.putStringKey("cityNo", "330600");
        // The tab is opened only after cityNo is written, so its first load asks for the empty
        // city.
        View tab = subscribeTab(main);
        final DataListView list = tab.findViewById(R.id.listview);
        final View none = tab.findViewById(R.id.no_data_tips);
        waitUntil(() -> none.isShown());
        assertEquals("暂无符合订阅条件的房源", textIn(none));

        UserInfoUtils.putStringKey("cityNo", SHANGHAI);
        // A is in area 31011501 at 2500, inside the 2000–3000 band.
        letShanghaiHouse(estate + "A", "310115", "31011501", "2500");
        // B is in another district and area at the same price, so only its area keeps it out.
        letShanghaiHouse(estate + "B", "310104", "31010401", "2500");
        // C shares A's area, but 9000 is above the band, so only its price keeps it out.
        letShanghaiHouse(estate + "C", "310115", "31011501", "9000");
        subscribe(asList(new SubscribeCfgItemDetailModel("陆家嘴", "31011501")), "2000", "3000");
        // The tab loaded before these were stored, so the pull is what makes it ask again with
        // Shanghai and the new subscription.
        pull(tab.findViewById(R.id.swipe_refreshlayout), list);
        // Waiting for A before the negative checks makes sure the reload has landed before B and C
        // are looked for.
        waitUntil(() -> rowTitles(list).contains(estate + "A"));
        assertFalse(none.isShown());
        assertFalse(rowTitles(list).contains(estate + "B"));
        assertFalse(rowTitles(list).contains(estate + "C"));
    }
}
