/*
 * Resets a password through the login page's forgot-password link and then logs in. The mobile
 * typed on the login page is carried into the reset page, which requests an SMS code, accepts the
 * code the test server issued, and on success logs the user in and routes to the start page. The
 * old password is then refused and the new one accepted.
 */
package product.youyou.com.page.login;

import android.content.Intent;
import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import product.youyou.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.logIn;
import static product.youyou.com.TestSupport.loggedOutUser;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.server;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.type;

/**
 * Resetting a forgotten password from the login page's forgot link, then logging in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserForgetPasswordActivityTest {

    @Test
    public void resetsAForgottenPasswordAndLogsInWithTheNewOne() {
        // The mobile is registered and logged out; secret1 is its password, as the login test also
        // uses.
        String mobile = loggedOutUser();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.user_name, mobile);
        // The forgot link opens the reset page and finishes the login page.
        click(login, R.id.forget_password_button);
        Intent next = nextStarted(login);
        assertTrue(login.isFinishing());

        UserForgetPasswordActivity page = start(next);
        // The mobile typed on the login page is carried over into the reset page.
        assertEquals(mobile, ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        click(page, R.id.time_textview);
        assertEquals("发送验证码成功", toast());
        // The code typed is the one the server recorded for this mobile.
        type(page, R.id.user_code, server().smsCode(mobile));
        type(page, R.id.user_password, "newpass2");
        // Toasts are cleared so toast() then returns the result of the confirm alone.
        ShadowToast.reset();
        click(page, R.id.confirm_button);
        // A successful reset logs the user in, storing login "1" and the mobile, and routes
        // through the start page.
        assertEquals(StartPageActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertEquals("修改密码成功", toast());
        assertEquals("1", UserInfoUtils.getStringValue("login"));
        assertEquals(mobile, UserInfoUtils.getStringValue("mobile"));

        // The login flag is cleared so the following logins are checked from a logged-out state.
        UserInfoUtils.putStringKey("login", "");
        ShadowToast.reset();
        // The old password no longer works once it has been reset.
        logIn(mobile, "secret1");
        assertEquals("密码错误", toast());
        ShadowToast.reset();
        logIn(mobile, "newpass2");
        assertEquals("登录成功", toast());
        assertEquals("1", UserInfoUtils.getStringValue("login"));
    }
}
