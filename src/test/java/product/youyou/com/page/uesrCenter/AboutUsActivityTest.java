package product.youyou.com.page.uesrCenter;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import product.youyou.com.BuildConfig;
import product.youyou.com.R;
import product.youyou.com.page.MainActivity;

import static org.junit.Assert.assertEquals;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;

/**
 * Job 49: about us, from the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheAppsVersion() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        click(main, R.id.about_us);
        AboutUsActivity page = start(nextStarted(main));
        assertEquals("版本号:" + BuildConfig.VERSION_NAME,
                ((TextView) page.findViewById(R.id.about_version)).getText().toString());
    }
}
