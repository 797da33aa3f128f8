package product.youyou.com.appConfig;

import android.content.Intent;

import com.zalvoria.libsv1.app.AppMain;
import com.zalvoria.libsv1.cache.manager.UserInfoUtils;

import product.youyou.com.page.login.UserLoginActivity;

/**
 * Network settings of the app (where the YouyouService server is) and the logout jump.
 */
public class NetConfig {

    /**
     * System property naming the server's base URL, e.g. "http://127.0.0.1:8080".
     */
    public static final String SERVER_PROPERTY = "youyou.server";

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    /**
     * Base URL of the server, read again on every call so it can be changed at run time.
     */
    public static String getServerUrl() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    /**
     * Full URL of a relative path such as "YouyouService/user/login". Spaces around the path and
     * slashes at the joint are dropped, so " /YouyouService/..." reaches the same endpoint.
     */
    public static String getUrl(String path) {
        String base = getServerUrl();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // A null or blank path gives the base URL with a trailing slash.
        String relativePath = path == null ? "" : path.trim();
        while (relativePath.startsWith("/")) {
            relativePath = relativePath.substring(1);
        }
        return base + "/" + relativePath;
    }

    /**
     * Logs out: clears the stored login flag and opens the login page as a new task, which closes
     * every other page.
     */
    public static void goToUserLogin() {
        // Cleared before the login page starts, so that page already sees the user as logged out.
        UserInfoUtils.putStringKey("login", "");
        Intent intent = new Intent(AppMain.getApp(), UserLoginActivity.class);
        // Starting from the application context requires NEW_TASK, and CLEAR_TASK only takes
        // effect together with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppMain.getApp().startActivity(intent);
    }
}
