package product.youyou.com.page.subscribe;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.view.TopTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import product.youyou.com.Model.sub.SubscribeCfgItemDetailModel;
import product.youyou.com.R;
import product.youyou.com.page.MainActivity;
import product.youyou.com.widget.ArrowItemView;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.waitUntil;
import static product.youyou.com.page.tabs.SubscribeFragmentTest.addHouse;
import static product.youyou.com.page.tabs.SubscribeFragmentTest.rows;
import static product.youyou.com.page.tabs.SubscribeFragmentTest.subscribe;
import static product.youyou.com.page.tabs.SubscribeFragmentTest.subscribeTab;

/**
 * Job 41: the subscription settings show the saved areas and price, take a new price range, save it on "完成",
 * and the Subscribe tab then lists the new matches.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeSettingActivityTest {

    private static String shown(SubscribeSettingActivity page, int item) {
        return ((ArrowItemView) page.findViewById(item)).getRightTextView().getText().toString();
    }

    /** The views of the type in the tree, in order. */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    private static void turn(NumberPicker wheel, String label) {
        int value = Arrays.asList(wheel.getDisplayedValues()).indexOf(label);
        assertTrue(label, value >= 0);
        wheel.setValue(value);
    }

    @Test
    public void showsTheSavedSettingsSavesANewPriceRangeAndTheTabReloads() {
        String estate = "订阅设置" + login();
        addHouse(estate + "A", "310115", "31011501", "2500");
        addHouse(estate + "B", "310115", "31011502", "6000");
        subscribe(asList(new SubscribeCfgItemDetailModel("陆家嘴", "31011501"),
                new SubscribeCfgItemDetailModel("张江", "31011502")), "3000", "1000");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = subscribeTab(main.get());
        DataListView list = (DataListView) tab.findViewById(R.id.listview);
        waitUntil(() -> rows(list).contains(estate + "A"));
        assertFalse(rows(list).contains(estate + "B"));

        ((TopTitleView) tab.findViewById(R.id.topView)).getRightButton().performClick();
        main.pause();
        SubscribeSettingActivity page = start(nextStarted(main.get()));
        waitUntil(() -> "1000-3000".equals(shown(page, R.id.price_item)));
        assertEquals("陆家嘴,张江", shown(page, R.id.business_area_item));
        // The waiting spinner is gone once the settings are in, so the screen takes taps.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        page.findViewById(R.id.price_item).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = find(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        // From, "-", to: picked high to low, shown low to high.
        turn(wheels.get(0), "8000");
        turn(wheels.get(2), "5000");
        for (TextView text : find(picker.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if ("确定".equals(text.getText().toString())) {
                text.performClick();
            }
        }
        assertEquals("5000-8000", shown(page, R.id.price_item));
        ((TopTitleView) page.findViewById(R.id.topView)).getRightButton().performClick();
        assertEquals("设置成功", toast());
        assertTrue(page.isFinishing());

        main.resume();
        waitUntil(() -> rows(list).contains(estate + "B"));
        assertFalse(rows(list).contains(estate + "A"));
    }
}
