package product.youyou.com.page.uesrCenter;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.tabs.HouseListFragmet;
import product.youyou.com.page.tabs.SubscribeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * Job 46: change city, from the Mine tab; the house list and the subscriptions follow the stored city.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    /** A house in Shanghai, with the fields the new-house page sends. */
    private static void addShanghaiHouse() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("estateName", "城市测试小区");
        params.put("cityNo", UserInfoUtils.getStringValue("cityNo"));
        params.put("districtNo", "310115");
        params.put("areaNo", "31011501");
        params.put("buildingNo", "1");
        params.put("floor", "3");
        params.put("houseNo", "301");
        params.put("countF", "2");
        params.put("countT", "1");
        params.put("countW", "1");
        params.put("houseEntireState", "pub_roomState_00002");
        params.put("houseSharedState", "pub_roomState_00002");
        assertEquals(200, YYnetUtils.doSyncPost("YouyouService/house/addHouse", params).statusCode);
    }

    /** Opens the tab and waits until its list shows rows (or, with rows false, its empty view). */
    private static void waitForList(MainActivity main, int tab, Class<? extends Fragment> page, final boolean rows) {
        click(main, tab);
        View view = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                view = f.getView();
            }
        }
        final DataListView list = (DataListView) view.findViewById(R.id.listview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows ? list.getDataCount() > 0 : list.getVisibility() == View.GONE;
            }
        });
    }

    private static void find(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Turns the picker's wheel to the label, as a user scrolling it would. */
    private static void turn(NumberPicker wheel, String label) {
        int value = Arrays.asList(wheel.getDisplayedValues()).indexOf(label);
        assertTrue(label, value >= 0);
        int old = wheel.getValue();
        wheel.setValue(value);
        NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, value);
        }
    }

    @Test
    public void aProvinceThenACityIsStoredAndTheListsFollowIt() {
        login();
        addShanghaiHouse();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForList(main.get(), R.id.tab_house, HouseListFragmet.class, true);
        waitForList(main.get(), R.id.tab_subscribe, SubscribeFragment.class, true);
        click(main.get(), R.id.tab_mine);
        click(main.get(), R.id.change_city);
        ChangeCityActivity page = start(nextStarted(main.get()));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        click(page, R.id.change_city_item);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> wheels = new ArrayList<>();
        find(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        turn((NumberPicker) wheels.get(0), "浙江省");
        assertEquals(Arrays.asList("杭州", "绍兴", "湖州"), Arrays.asList(((NumberPicker) wheels.get(1)).getDisplayedValues()));
        turn((NumberPicker) wheels.get(1), "绍兴");
        List<View> texts = new ArrayList<>();
        find(picker.getWindow().getDecorView(), TextView.class, texts);
        for (View text : texts) {
            if ("确定".equals(((TextView) text).getText().toString())) {
                text.performClick();
            }
        }
        assertEquals("已切换到绍兴", toast());
        assertEquals("330600", UserInfoUtils.getStringValue("cityNo"));
        assertEquals("绍兴", UserInfoUtils.getStringValue("cityName"));
        assertEquals("绍兴", ((TextView) page.findViewById(R.id.change_city_item).findViewById(R.id.tv_right)).getText().toString());

        page.finish();
        main.pause().resume();
        waitForList(main.get(), R.id.tab_house, HouseListFragmet.class, false);
        waitForList(main.get(), R.id.tab_subscribe, SubscribeFragment.class, false);
    }
}
