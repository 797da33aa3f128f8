package com.zalvoria.libsv1.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zalvoria.libsv1.app.AppMain;

/**
 * Screen sizes and unit conversion. The forms without a Context use the application's metrics,
 * or the system's before the application exists, so they also work in field initialisers.
 */
public class DeviceUtil {

    private static DisplayMetrics getMetrics() {
        // Before AppMain.onCreate has run, the system metrics are used.
        Resources res = AppMain.getApp() != null ? AppMain.getApp().getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds positive values to nearest, e.g. 10dp at density 2.75
        // is 27.5 and gives 28.
        return (int) (dpValue * getMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float spValue) {
        // scaledDensity also follows the user's font size setting.
        return (int) (spValue * getMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenPixelsWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenPixelsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
