package com.zalvoria.libsv1.app;

import android.app.Application;

import com.zalvoria.libsv1.util.CacheUtils;

/**
 * The application object; getApp() is the process-wide Context used where no activity is at hand.
 */
public class AppMain extends Application {
    private static AppMain mApp;

    public static AppMain getApp() {
        return mApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs. Until then getApp() returns null.
        mApp = this;
        // CacheUtils must be initialised before any other use of it.
        CacheUtils.init();
    }

    /**
     * The app's cache folder, ending with '/' so a name can be appended directly.
     */
    public String getIYaCacheDir() {
        // For example, appending "a.bin" gives a path inside the cache folder.
        return getCacheDir().getAbsolutePath() + "/";
    }
}
