/*
 * Creates a file in the app cache directory, clears the cache and waits for the completion
 * callback. It then checks that the file is deleted and the object cache is a new instance.
 */
package com.zalvoria.libsv1.util;

import com.zalvoria.libsv1.app.AppMain;
import com.zalvoria.libsv1.cache.SerializableCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static product.youyou.com.TestSupport.waitUntil;

/** Clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {
    @Test
    public void clearingTheCacheDeletesTheCacheFilesAndStartsAFreshObjectCache() throws Exception {
        SerializableCache old = CacheUtils.getObjectCache();
        File stale = new File(AppMain.getApp().getCacheDir(), "stale");
        // createNewFile returns false when the file already exists, so this asserts a fresh file
        // was made.
        assertTrue(stale.createNewFile());

        final boolean[] cleared = {false};
        CacheUtils.clearCache(AppMain.getApp(), () -> cleared[0] = true);
        waitUntil(() -> cleared[0]);
        assertFalse(stale.exists());
        assertNotSame(old, CacheUtils.getObjectCache());
    }
}
