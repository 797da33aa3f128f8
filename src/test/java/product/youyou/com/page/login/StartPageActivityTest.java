/*
 * Covers StartPageActivity's routing from the stored "guide" and "login" flags, the guide screen,
 * and the login page's initial layout and register link. routeFrom builds a start page, expects it
 * to be finishing at once, and returns the class it started. The tests change the stored flags
 * between calls, so the order of the steps inside a test matters.
 */
package product.youyou.com.page.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import product.youyou.com.R;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.uesrCenter.GuideActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.nextStarted;

/**
 * The launcher's routing, the first-run guide and the login page's fields.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

    /**
     * Builds a start page and returns the class name of the activity it forwarded to.
     */
    private String routeFrom() {
        StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // The start page only routes; it is already finishing once setup completes.
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesByTheStoredGuideAndLoginFlags() {
        // With no flags stored, the guide is shown first.
        assertEquals(GuideActivity.class.getName(), routeFrom());
        UserInfoUtils.putStringKey("login", "1");
        // A login flag alone still leads to the guide, so the guide flag is checked before login.
        assertEquals(GuideActivity.class.getName(), routeFrom());
        UserInfoUtils.putStringKey("guide", "1");
        // With both flags set to "1" the user goes straight to the main page.
        assertEquals(MainActivity.class.getName(), routeFrom());
        UserInfoUtils.putStringKey("login", "");
        // Clearing login while the guide flag stays set sends the user to the login page.
        assertEquals(UserLoginActivity.class.getName(), routeFrom());
    }

    @Test
    public void theGuideGoesOnToLoginAndIsShownOnce() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Pressing start on the guide opens the login page and finishes the guide.
        click(guide, R.id.guide_start);
        Intent next = nextStarted(guide);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Routing now skips the guide, so pressing start stored the guide flag.
        assertEquals(UserLoginActivity.class.getName(), routeFrom());
    }

    @Test
    public void theLoginPageShowsItsFieldsVersionAndLinks() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_name).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_password).getVisibility());
        // The login page shows the mobile and password fields but not the code row.
        assertEquals(View.GONE, login.findViewById(R.id.ll_code).getVisibility());
        assertEquals("版本号:0.9.0", ((TextView) login.findViewById(R.id.app_ver)).getText().toString());
        // The left button opens registration.
        login.findViewById(R.id.left_blue_button).performClick();
        assertEquals(UserRegisterActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}
