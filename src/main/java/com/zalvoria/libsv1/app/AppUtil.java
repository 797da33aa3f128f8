package com.zalvoria.libsv1.app;

import android.util.Log;

/**
 * Log output of the library; it never throws, so it is safe inside catch blocks.
 */
public class AppUtil {
    private static final String TAG = "libsv1";

    public static void print(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
