/*
 * Registration by SMS code, the request button's sixty-second countdown, and the checks and server
 * refusals. The page helper builds a register page with a mobile already typed and toasts cleared,
 * and codeButton reads the request button, whose text is either its label or the seconds
 * remaining. While the countdown runs, a code request sends nothing. Field checks run in order
 * (mobile, code, password) before the server judges the code.
 */
package product.youyou.com.page.login;

import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import product.youyou.com.R;
import product.youyou.com.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.alertOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.server;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.type;

/**
 * Registering with an SMS code, requesting the code and its countdown, and the checks and refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

    /**
     * Clears toasts before building the page so toast() sees only this page's messages; server()
     * is called before the page is built.
     */
    private static UserRegisterActivity page(String mobile) {
        server();
        ShadowToast.reset();
        UserRegisterActivity page = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        type(page, R.id.user_name, mobile);
        return page;
    }

    /**
     * During a countdown the button's text is the number of seconds left, which is why it is
     * parsed as an integer.
     */
    private static String codeButton(UserRegisterActivity page) {
        return ((TextView) page.findViewById(R.id.time_textview)).getText().toString();
    }

    @Test
    public void registersWithTheSmsCodeAndLogsIn() {
        String mobile = TestSupport.newMobile();
        UserRegisterActivity page = page(mobile);
        click(page, R.id.time_textview);
        assertEquals("发送验证码成功", toast());
        // The code typed is the one the server recorded for this mobile.
        type(page, R.id.user_code, server().smsCode(mobile));
        type(page, R.id.user_password, "secret1");
        ShadowToast.reset();
        click(page, R.id.confirm_button);
        // Registering also logs in and routes through the start page.
        assertEquals(StartPageActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertEquals("注册成功", toast());
        assertEquals("1", UserInfoUtils.getStringValue("login"));
        assertEquals(mobile, UserInfoUtils.getStringValue("mobile"));
    }

    @Test
    public void theCodeButtonCountsDownSixtySecondsAndBlocksRequests() {
        UserRegisterActivity page = page(TestSupport.newMobile());
        click(page, R.id.time_textview);
        assertEquals("发送验证码成功", toast());
        // The count starts at 60; the waiting dialog's animation frames may have moved the test clock on a tick.
        int left = Integer.parseInt(codeButton(page));
        // The seconds left lie between 58 and 60, for the reason given above.
        assertTrue(left >= 58 && left <= 60);

        String other = TestSupport.newMobile();
        // A second mobile is requested during the countdown so a blocked request would be visible:
        // no code may be issued for it.
        type(page, R.id.user_name, other);
        click(page, R.id.time_textview);
        // Advancing left - 1 seconds leaves one second, e.g. 60 left and 59 idle gives "1".
        shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(left - 1));
        assertEquals("1", codeButton(page));
        assertNull(server().smsCode(other));

        shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the last second the button shows its label again and can request.
        assertEquals("获取验证码", codeButton(page));
        click(page, R.id.time_textview);
        // The request now goes through; the wait covers its asynchronous send.
        TestSupport.waitUntil(() -> server().smsCode(other) != null);
    }

    @Test
    public void checksTheFieldsAndShowsTheServersRefusals() {
        String mobile = TestSupport.newMobile();
        // A ten-digit mobile is refused both for a code request and for registering.
        UserRegisterActivity page = page("1391234567");
        click(page, R.id.time_textview);
        assertEquals("请输入正确的手机号", alertOf(page));
        click(page, R.id.confirm_button);
        assertEquals("请输入正确的手机号", alertOf(page));
        type(page, R.id.user_name, mobile);
        click(page, R.id.confirm_button);
        // With a valid mobile the next check is the code, then the password.
        assertEquals("请输入验证码", alertOf(page));
        type(page, R.id.user_code, "000000x");
        // A password of spaces counts as empty, and the code's content is not checked locally, so
        // the password alert comes next.
        type(page, R.id.user_password, "  ");
        click(page, R.id.confirm_button);
        assertEquals("请输入密码", alertOf(page));

        type(page, R.id.user_password, "secret1");
        click(page, R.id.confirm_button);
        // All local checks pass, and the server refuses the code.
        assertEquals("验证码错误", toast());

        // A code for a mobile already registered is refused, and the button can be used again.
        String registered = TestSupport.login();
        page = page(registered);
        click(page, R.id.time_textview);
        // Refusal of an already registered mobile starts no countdown, so a request for another
        // mobile goes through at once.
        assertEquals("该手机号已注册", toast());
        type(page, R.id.user_name, mobile);
        click(page, R.id.time_textview);
        TestSupport.waitUntil(() -> server().smsCode(mobile) != null);
    }
}
