package product.youyou.com.page.tabs;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import product.youyou.com.Model.sub.SubscribeCfgItemDetailModel;
import product.youyou.com.Model.sub.SubscribeCfgModel;
import product.youyou.com.R;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;
import product.youyou.com.widget.pullToRefreshListview.TestPullToRefreshViewActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.textIn;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * Job 40: the Subscribe tab lists the city's houses that match the saved subscription, reloads on a pull, and
 * tells when none match.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeFragmentTest {

    static final String SHANGHAI = "AAAD4421-21B1-46FD-9DE4-D5A3183CE260";

    /** A Shanghai house added as NewHouseActivity sends it, let at the rent by a landlord contract. */
    public static void addHouse(String estate, String districtNo, String areaNo, String rent) {
        TreeMap<String, String> house = new TreeMap<>();
        String[] fields = {"estateName", estate, "cityNo", SHANGHAI, "districtNo", districtNo, "areaNo", areaNo,
                "buildingNo", "1", "cell", "2", "floor", "3", "houseNo", "301", "countF", "2", "countT", "1", "countW",
                "1", "houseEntireState", "pub_roomState_00002", "houseSharedState", "pub_roomState_00002", "square", "80"};
        for (int i = 0; i < fields.length; i += 2) {
            house.put(fields[i], fields[i + 1]);
        }
        DataResult added = YYnetUtils.doSyncPost("YouyouService/house/addHouse", house);
        assertEquals(added.message, 200, added.statusCode);
        TreeMap<String, Object> contract = new TreeMap<>();
        contract.put("houseId", added.value);
        contract.put("contractType", "16001");
        contract.put("begTime", "2020-01-01");
        contract.put("endTime", "2030-01-01");
        contract.put("rental", rent);
        DataResult signed = YYnetUtils.doSyncJsonGet("YouyouService/contract/add", contract);
        assertEquals(signed.message, 200, signed.statusCode);
    }

    /** Loads and saves the subscription as the settings screen does: areas {name, typeId}, then the prices. */
    public static void subscribe(List<SubscribeCfgItemDetailModel> areas, String... prices) {
        TreeMap<String, Object> load = new TreeMap<>();
        load.put("userId", UserInfoUtils.getStringValue("userId"));
        load.put("cityNo", UserInfoUtils.getStringValue("cityNo"));
        assertEquals(200, YYnetUtils.doSyncJsonGet("YouyouService/subscribeCfg/subscribeList", load).statusCode);
        SubscribeCfgModel cfg = new SubscribeCfgModel(2);
        cfg.subscribeCfg.get(0).value.addAll(areas);
        for (String price : prices) {
            cfg.subscribeCfg.get(1).value.add(new SubscribeCfgItemDetailModel(price, ""));
        }
        TreeMap<String, Object> body = new TreeMap<>();
        body.put("subscribeCfg", cfg.subscribeCfg);
        assertEquals(200, YYnetUtils.doSyncJsonGet("YouyouService/subscribeCfg/subscribeSettings", body).statusCode);
    }

    /** The Subscribe tab's view, after a tap on its tab button once the dictionary the settings read is in. */
    public static View subscribeTab(MainActivity main) {
        waitUntil(() -> DictInfo.getInstanceAndInit().getDictByType(DictType.dict_area).getItemsCount() > 0);
        click(main, R.id.tab_subscribe);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SubscribeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Subscribe tab");
    }

    /** The estate names of the rows the list shows. */
    public static List<String> rows(DataListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getDataCount(); i++) {
            rows.add(textIn(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** A finger pulling the view down further than the refresh distance. */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 640; y += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 640, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listsTheMatchingHousesRefreshesOnAPullAndTellsWhenNoneMatch() {
        String estate = "订阅小区" + login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A city no house is in (as ChangeCityActivity stores it): the empty state.
        UserInfoUtils.putStringKey("cityNo", "330600");
        View tab = subscribeTab(main);
        final DataListView list = (DataListView) tab.findViewById(R.id.listview);
        final View none = tab.findViewById(R.id.no_data_tips);
        waitUntil(() -> none.isShown());
        assertEquals("暂无符合订阅条件的房源", textIn(none));

        UserInfoUtils.putStringKey("cityNo", SHANGHAI);
        addHouse(estate + "A", "310115", "31011501", "2500");
        addHouse(estate + "B", "310104", "31010401", "2500");
        addHouse(estate + "C", "310115", "31011501", "9000");
        subscribe(asList(new SubscribeCfgItemDetailModel("陆家嘴", "31011501")), "2000", "3000");
        pull(tab.findViewById(R.id.swipe_refreshlayout));
        waitUntil(() -> rows(list).contains(estate + "A"));
        assertFalse(none.isShown());
        assertFalse(rows(list).contains(estate + "B"));
        assertFalse(rows(list).contains(estate + "C"));
    }

    /** The pull-to-refresh demo screen starts and shows its ten empty items as blank rows. */
    @Test
    public void theDemoScreenShowsEmptyItems() {
        TestPullToRefreshViewActivity demo = Robolectric.buildActivity(TestPullToRefreshViewActivity.class).setup().get();
        DataListView list = (DataListView) demo.findViewById(R.id.listview);
        waitUntil(() -> list.getDataCount() == 10);
        assertEquals("", rows(list).get(0));
    }
}
