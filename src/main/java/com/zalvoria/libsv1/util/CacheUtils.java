/*
 * Holds one static SerializableCache sized from 1% of the JVM's maximum heap, in the directory
 * getIYaCacheDir returns with OBJECT_PATH appended. init must run before getObjectCache,
 * notifyMemoryLow or close, which use the field directly. clearCache deletes the context's cache
 * directory on a background thread and calls close there. Its onPostExecute rebuilds the cache
 * with init, then either shows the failure message or runs cb.
 */
package com.zalvoria.libsv1.util;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvoria.libsv1.app.AppMain;
import com.zalvoria.libsv1.cache.SerializableCache;
import com.zalvoria.libsv1.cache.util.FileUtils;
import com.zalvoria.libsv1.misc.ToastUtil;

public class CacheUtils {
	/**
	 * 预加载对象所占存储空间比率上限
	 */
	private static final float OBJECT_CACHE_SIZE_PERCENT = 0.01F;
	/**
	 * 对象缓存目录名
	 */
	private static final String  OBJECT_PATH = "YouYouCache";

	private static SerializableCache mObjectCache;

	/**
	 * 初始化
	 */
	public static void init() {
		long max = Runtime.getRuntime().maxMemory();

		// Example: a 268,435,456 maximum heap gives an objectMaxMemory of about 2,684,354, since
		// the cast truncates.
		int objectMaxMemory = (int) (OBJECT_CACHE_SIZE_PERCENT * max);

		mObjectCache = new SerializableCache(objectMaxMemory, AppMain.getApp().getIYaCacheDir() + OBJECT_PATH);
	}

	public static SerializableCache getObjectCache() {
		return mObjectCache;
	}

	/**
	 * 对外通知内存不足
	 *
	 */
	public static void notifyMemoryLow() {
		mObjectCache.notifyMemoryLow();
	}

	/**
	 * 回收
	 */
	public static void close() {
		mObjectCache.clearMemory();
	}

	/**
	 * 清除缓存
	 */
	public static void clearCache(final Context context, final Runnable cb) {
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				boolean deleted = FileUtils.deleteFile(context.getCacheDir());
				// A failed deletion returns its message, which is shown instead of calling cb.
				StringBuilder sb = new StringBuilder();
				if (!deleted) {
					if (!deleted) {
						sb.append("清除缓存失败");
					}
				}
				CacheUtils.close();
				return sb.length() > 0 ? sb.toString() : null;
			}

			protected void onPostExecute(Object result) {
				CacheUtils.init();
				if (result != null) {
					ToastUtil.showShort((String) result);
				} else if (cb != null) {
					cb.run();
				}
			}

		}.execute();
	}

}
