package com.zalvoria.libsv1.util;

import com.zalvoria.libsv1.app.AppMain;
import com.zalvoria.libsv1.cache.SerializableCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static product.youyou.com.TestSupport.waitUntil;

/** The object cache: put, get, clear. */
@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {
    @Test
    public void objectsPutAreReadBackFromMemoryOrFileUntilTheCacheIsCleared() {
        SerializableCache cache = CacheUtils.getObjectCache();
        ArrayList<String> rooms = new ArrayList<>(Arrays.asList("501", "502"));
        assertTrue(cache.put("house/1", rooms));
        assertEquals(rooms, cache.get("house/1"));
        CacheUtils.close();
        assertEquals(rooms, cache.get("house/1"));

        final boolean[] cleared = {false};
        CacheUtils.clearCache(AppMain.getApp(), () -> cleared[0] = true);
        waitUntil(() -> cleared[0]);
        assertNull(CacheUtils.getObjectCache().get("house/1"));
        assertTrue(CacheUtils.getObjectCache().put("house/1", rooms));
    }
}
