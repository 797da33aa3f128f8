package product.youyou.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.dialog.BaseDialogActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.login.UserLoginActivity;
import stubserver.YouyouServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: one stand-in server for the test run (the app pointed at it), waiting for the app's
 * replies on the main looper, and reading what the app shows (alerts, toasts, started pages).
 */
public final class TestSupport {
    private static YouyouServer sServer;
    private static final AtomicInteger sMobiles = new AtomicInteger();

    private TestSupport() {
    }

    /** The stand-in server, started on a free port the first time; the app's base URL points at it. */
    public static synchronized YouyouServer server() {
        if (sServer == null) {
            try {
                sServer = YouyouServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("youyou.server", "http://127.0.0.1:" + sServer.port());
        return sServer;
    }

    /** A mobile number no other test has used. */
    public static String newMobile() {
        return String.format("139%08d", sMobiles.incrementAndGet());
    }

    /** Runs the main looper until the condition holds (the app's network replies come back there). */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for the app");
    }

    /** The next page the activity started, waiting for it. */
    public static Intent nextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Starts the page the intent names, as Android would. */
    public static <T extends Activity> T start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> page = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(page, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the alert (Tips dialog) the activity opened next. */
    public static String alertOf(Activity activity) {
        Intent dialog = nextStarted(activity);
        assertEquals(BaseDialogActivity.class.getName(), dialog.getComponent().getClassName());
        return dialog.getStringExtra("content");
    }

    /** The text of the latest toast, waiting for one. */
    public static String toast() {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : textIn(toast.getView());
    }

    /** The first text found in a view tree. */
    public static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new user registered on the server with the app's own net calls, then logged in through the login
     * page; returns the mobile. The app then holds the user's data as after a real login.
     */
    public static String login() {
        server();
        String mobile = newMobile();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("isRegister", "1");
        assertEquals(200, YYnetUtils.doSyncPost("YouyouService/user/getPhoneCode", params).statusCode);
        params.clear();
        params.put("mobile", mobile);
        params.put("randomCode", server().smsCode(mobile));
        params.put("password", "secret1");
        DataResult registered = YYnetUtils.doSyncPost("YouyouService/user/userRegister", params);
        assertEquals(registered.message, 200, registered.statusCode);
        UserInfoUtils.putStringKey("guide", "1");
        UserInfoUtils.putStringKey("login", "");
        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(page, R.id.user_name, mobile);
        type(page, R.id.user_password, "secret1");
        click(page, R.id.confirm_button);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(UserInfoUtils.getStringValue("login"));
            }
        });
        // What the login itself showed and opened is not what the test after it looks for.
        shadowOf(page).clearNextStartedActivities();
        ShadowToast.reset();
        return mobile;
    }
}
