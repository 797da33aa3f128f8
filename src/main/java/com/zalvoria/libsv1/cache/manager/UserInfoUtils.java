package com.zalvoria.libsv1.cache.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvoria.libsv1.app.AppMain;

/**
 * String values of the logged-in user, kept in the application's SharedPreferences so they
 * survive restarts.
 */
public class UserInfoUtils {
    private static final String PREFS_NAME = "user_info";

    private static SharedPreferences getPreferences() {
        // Needs AppMain.onCreate to have run, since getApp() is null before that.
        return AppMain.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when the key was never stored.
     */
    public static String getStringValue(String key) {
        return getPreferences().getString(key, null);
    }

    public static void putStringKey(String key, String value) {
        // apply() writes to disk in the background. A get right after still sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }
}
