/*
 * End-to-end Robolectric test of the subscription settings screen. Two houses at different rents
 * are listed, and a subscription is saved with a price range that matches one of them. The test
 * then opens the settings from the Subscribe tab, picks a new range on the number wheels and saves
 * it. On returning, the tab's list swaps to the other house. The main activity is paused while
 * settings is open and resumed afterwards, so the reload is checked after resume.
 */
package product.youyou.com.page.subscribe;

import android.view.View;
import android.widget.NumberPicker;

import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.view.TopTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import product.youyou.com.Model.sub.SubscribeCfgItemDetailModel;
import product.youyou.com.R;
import product.youyou.com.page.MainActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static product.youyou.com.TestSupport.confirmPicker;
import static product.youyou.com.TestSupport.letShanghaiHouse;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.rightText;
import static product.youyou.com.TestSupport.rowTitles;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.subscribe;
import static product.youyou.com.TestSupport.subscribeTab;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.turn;
import static product.youyou.com.TestSupport.waitUntil;
import static product.youyou.com.TestSupport.wheels;

/**
 * The subscription settings show the saved areas and price, take a new price range, save it on "完成",
 * and the Subscribe tab then lists the new matches.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeSettingActivityTest {

    @Test
    public void showsTheSavedSettingsSavesANewPriceRangeAndTheTabReloads() {
        // Whatever login returns is appended to the estate names, so the names differ for each
        // logged-in user.
        String estate = "订阅设置" + login();
        letShanghaiHouse(estate + "A", "310115", "31011501", "2500");
        letShanghaiHouse(estate + "B", "310115", "31011502", "6000");
        // The arguments "3000" and "1000" are expected back as "1000-3000", so the 2500 house is
        // inside the saved range and the 6000 house is outside it.
        subscribe(asList(new SubscribeCfgItemDetailModel("陆家嘴", "31011501"),
                new SubscribeCfgItemDetailModel("张江", "31011502")), "3000", "1000");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = subscribeTab(main.get());
        DataListView list = tab.findViewById(R.id.listview);
        waitUntil(() -> rowTitles(list).contains(estate + "A"));
        assertFalse(rowTitles(list).contains(estate + "B"));

        ((TopTitleView) tab.findViewById(R.id.topView)).getRightButton().performClick();
        // The main page is paused before settings starts, mirroring the real lifecycle so that the
        // later resume can trigger the list reload.
        main.pause();
        SubscribeSettingActivity page = start(nextStarted(main.get()));
        // The saved settings load asynchronously, so the price row is polled until it shows the
        // stored range.
        waitUntil(() -> "1000-3000".equals(rightText(page, R.id.price_item)));
        assertEquals("陆家嘴,张江", rightText(page, R.id.business_area_item));
        // The waiting spinner is gone once the settings are in, so the screen takes taps.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        page.findViewById(R.id.price_item).performClick();
        // The picker's wheels come back in order: from, the dash, and to.
        List<NumberPicker> wheels = wheels();
        // From, "-", to: picked high to low, shown low to high.
        turn(wheels.get(0), "8000");
        // Picking 8000 as from and 5000 as to still shows "5000-8000", so the screen orders the
        // two ends low to high.
        turn(wheels.get(2), "5000");
        confirmPicker();
        assertEquals("5000-8000", rightText(page, R.id.price_item));
        ((TopTitleView) page.findViewById(R.id.topView)).getRightButton().performClick();
        // Saving is confirmed by the success toast and by the settings screen finishing.
        assertEquals("设置成功", toast());
        assertTrue(page.isFinishing());

        main.resume();
        // Under 5000-8000 the 6000 house matches and the 2500 house drops out, and the list is
        // polled until the resume reload shows that.
        waitUntil(() -> rowTitles(list).contains(estate + "B"));
        assertFalse(rowTitles(list).contains(estate + "A"));
    }
}
