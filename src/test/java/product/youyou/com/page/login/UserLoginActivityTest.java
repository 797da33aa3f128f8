/*
 * Logging in with mobile and password, and the checks made before any request is sent. A
 * successful login stores login "1", the mobile, a user id and a city name, finishes the login
 * page and goes through StartPageActivity to MainActivity. Bad input gives an alert; a wrong
 * password gives the server's refusal toast and no navigation.
 */
package product.youyou.com.page.login;

import android.content.Intent;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import product.youyou.com.page.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.alertOf;
import static product.youyou.com.TestSupport.logIn;
import static product.youyou.com.TestSupport.loggedOutUser;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.toast;

/**
 * Logging in with mobile and password against the stand-in server, and the checks before it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    @Test
    public void logsInARegisteredUserAndOpensTheMainPage() {
        String mobile = loggedOutUser();
        UserLoginActivity page = logIn(mobile, "secret1");
        Intent next = nextStarted(page);
        assertEquals("登录成功", toast());
        assertEquals("1", UserInfoUtils.getStringValue("login"));
        assertEquals(mobile, UserInfoUtils.getStringValue("mobile"));
        // The user id is only checked to be non-empty.
        assertFalse(UserInfoUtils.getStringValue("userId").isEmpty());
        assertEquals("上海", UserInfoUtils.getStringValue("cityName"));
        assertTrue(page.isFinishing());
        // Login hands over to the start page, which then forwards to the main page.
        assertEquals(StartPageActivity.class.getName(), next.getComponent().getClassName());
        StartPageActivity startPage = start(next);
        assertEquals(MainActivity.class.getName(), nextStarted(startPage).getComponent().getClassName());
    }

    @Test
    public void checksTheMobileAndPasswordAndShowsTheServersRefusal() {
        String mobile = loggedOutUser();
        // An empty mobile, one starting with 2, one of only ten digits and one of spaces are each
        // refused; the failing input is used as the assertion message.
        for (String bad : new String[]{"", "23912345678", "1391234567", "   "}) {
            assertEquals(bad, "请输入正确的手机号", alertOf(logIn(bad, "secret1")));
        }
        assertEquals("请输入密码", alertOf(logIn(mobile, "")));

        // A wrong password reaches the server and is refused there, so no login flag is stored and
        // no activity is started.
        UserLoginActivity page = logIn(mobile, "wrong");
        assertEquals("密码错误", toast());
        assertEquals("", UserInfoUtils.getStringValue("login"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
