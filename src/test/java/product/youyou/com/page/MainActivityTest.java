/*
 * Drives the main page through its bottom tabs. The shown helper lists the classes of the
 * fragments visible now. One test clicks every tab in turn and checks the visible page and the
 * selected state of each tab. It also checks that coming back to Home reuses the first page. The
 * other test switches tabs, recreates the activity twice and expects Home again.
 */
package product.youyou.com.page;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import product.youyou.com.R;
import product.youyou.com.page.tabs.FinanceFragmet;
import product.youyou.com.page.tabs.HomePageFragment;
import product.youyou.com.page.tabs.HouseListFragmet;
import product.youyou.com.page.tabs.MineFragment;
import product.youyou.com.page.tabs.SubscribeFragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.home;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.start;

/**
 * The main page and its five tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The tab pages the user sees now. */
    private static List<Class<?>> shown(MainActivity main) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // getFragments may hold null entries, hence the check; hidden tab pages kept in the
            // manager are skipped, so the list is what is on screen.
            if (f != null && f.isVisible()) {
                shown.add(f.getClass());
            }
        }
        return shown;
    }

    @Test
    public void eachTabShowsItsPageAndKeepsIt() {
        login();
        MainActivity main = start(new Intent(RuntimeEnvironment.application, MainActivity.class));
        assertEquals(asList(HomePageFragment.class), shown(main));
        // Kept so the end of the test can prove that returning to Home shows this very instance,
        // not a new one.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        int[] tabs = {R.id.tab_house, R.id.tab_finance, R.id.tab_subscribe, R.id.tab_mine, R.id.tab_home};
        Class<?>[] pages = {HouseListFragmet.class, FinanceFragmet.class, SubscribeFragment.class,
                MineFragment.class, HomePageFragment.class};
        // The order ends on Home, and for each click exactly one page must be visible and only the
        // clicked tab selected.
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(asList(pages[i]), shown(main));
            for (int tab : tabs) {
                assertEquals(tab == tabs[i], main.findViewById(tab).isSelected());
            }
        }
        // Back on Home: the same page as at first, not a new one.
        assertTrue(home.isVisible());
        // Five fragments for five tabs means each page was added once and then reused, never added
        // again.
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theMainPageComesBackEachTimeItIsRecreated() {
        ActivityController<MainActivity> main = home();
        click(main.get(), R.id.tab_house);
        // Recreating twice, after leaving Home, shows that the tab choice is not carried across
        // recreation: Home is shown again each time.
        main.recreate();
        main.recreate();
        assertEquals(asList(HomePageFragment.class), shown(main.get()));
    }
}
