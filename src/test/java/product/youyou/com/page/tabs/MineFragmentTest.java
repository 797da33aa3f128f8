/*
 * Robolectric tests for the Mine tab of the main page. mineTab sets up MainActivity and switches
 * to the tab. The tests check the user rows and the company rows the server's answer enables, that
 * change password opens the reset page prefilled with the mobile, and the logout flow. Logout goes
 * through a confirm dialog activity: cancel keeps the "login" value at "1", while OK clears it,
 * finishes the main page and starts the login screen, including after the dialog is recreated.
 */
package product.youyou.com.page.tabs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.misc.dialog.BaseDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import product.youyou.com.R;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.login.UserForgetPasswordActivity;
import product.youyou.com.page.login.UserLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.alertOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.text;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * The Mine tab, change password from it, logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private static MainActivity mineTab(ActivityController<MainActivity> controller) {
        // setup runs the whole create, start and resume lifecycle before the tab is clicked.
        MainActivity main = controller.setup().get();
        click(main, R.id.tab_mine);
        return main;
    }

    private static void waitShown(final MainActivity main, final int id) {
        waitUntil(() -> main.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsTheUserAndTheCompanyRowsAsTheServerAllows() {
        String mobile = login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = mineTab(controller);
        // The name the server gave the new user at login.
        assertEquals("用户" + mobile.substring(7), text(main, R.id.user_name));
        assertEquals(mobile, text(main, R.id.user_phone));
        // The join-company row becomes visible when the server's answer arrives, so it marks the
        // reply being handled.
        waitShown(main, R.id.ll_jion_company);
        // The waiting spinner shown on resume is gone with the reply.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A new user has no employee or current-company rows.
        assertEquals(View.GONE, main.findViewById(R.id.ll_my_emp).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_cur_company).getVisibility());
    }

    @Test
    public void changePasswordOpensTheResetPageForTheStoredMobile() {
        String mobile = login();
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class));
        click(main, R.id.change_password);
        Intent reset = nextStarted(main);
        assertEquals(UserForgetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        UserForgetPasswordActivity page = start(reset);
        // The reset page shows the stored mobile, and its button reads 确认并登录.
        assertEquals(mobile, ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        assertEquals("确认并登录", ((TextView) page.findViewById(R.id.confirm_button)).getText().toString());
    }

    @Test
    public void logoutAsksFirstAndThenOpensLogin() {
        login();
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class));
        // Drains the started-activity queue, so the checks that follow see only what logout
        // starts.
        while (shadowOf(RuntimeEnvironment.application).getNextStartedActivity() != null) {
            // the pages the login opened
        }
        click(main, R.id.eixt_text);
        // The intent is peeked rather than taken, so the same intent is then started as the
        // dialog.
        Intent dialog = shadowOf(main).peekNextStartedActivity();
        assertEquals("您确定要退出当前账户?", alertOf(main));
        click(start(dialog), R.id.base_dialog_activity_button_cancel);
        assertEquals("1", UserInfoUtils.getStringValue("login"));
        assertFalse(main.isFinishing());
        // Cancel starts nothing and leaves the main page running.
        assertNull(shadowOf(RuntimeEnvironment.application).getNextStartedActivity());

        click(main, R.id.eixt_text);
        click(start(nextStarted(main)), R.id.base_dialog_activity_button_ok);
        // OK clears the login value to "", finishes the main page and starts the login screen.
        assertEquals("", UserInfoUtils.getStringValue("login"));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theLogoutQuestionStillLogsOutAfterTheScreenTurns() {
        login();
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class));
        // Clears the queue in one call so that nextStarted returns the dialog's intent.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.eixt_text);
        ActivityController<BaseDialogActivity> dialog =
                Robolectric.buildActivity(BaseDialogActivity.class, nextStarted(main)).setup();
        // Recreating the dialog activity mimics a screen rotation; OK must still log out
        // afterwards.
        dialog.recreate();
        click(dialog.get(), R.id.base_dialog_activity_button_ok);
        assertEquals("", UserInfoUtils.getStringValue("login"));
        assertTrue(main.isFinishing());
    }
}
