/*
 * Checks that tapping About us on the Mine tab of a logged-in MainActivity starts AboutUsActivity,
 * and that the page starts from that intent.
 */
package product.youyou.com.page.uesrCenter;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import product.youyou.com.R;
import product.youyou.com.page.MainActivity;

import static org.junit.Assert.assertEquals;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;

/**
 * About us, from the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void opensFromTheMineTab() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        click(main, R.id.about_us);
        Intent about = nextStarted(main);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Starting the recorded intent checks that the page itself comes up from what the Mine tab
        // sends, not just that the intent names the right class.
        start(about);
    }
}
