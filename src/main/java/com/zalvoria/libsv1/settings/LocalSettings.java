package com.zalvoria.libsv1.settings;

import android.text.TextUtils;

/**
 * 配置相关的类
 */
public final class LocalSettings {

	/**
	 * API 配置相关接口
	 */
	private static AppSettingsAbstract mAppSettings;

	/**
	 * Returns the raw handler, which may be null. The other getters in this class apply defaults;
	 * this one does not.
	 */
	public static AppSettingsAbstract getmAppSettings() {
		return mAppSettings;
	}

	/**
	 * 方法作用： 设置 API 相关的配置接口
	 * 
	 * @param appSettingsHandle
	 *            API 相关的配置接口 {@link AppSettingsAbstract}
	 */
	public static void setAppSettingsHandler(AppSettingsAbstract appSettingsHandle) {

		// Stored in a static field shared by every LocalSettings getter. Until this is called,
		// each getter returns its built-in default. Passing null restores those defaults.
		mAppSettings = appSettingsHandle;
	}

	/**
	 * 
	 * 方法作用：获取产品名称
	 * 
	 * @return 产品名称
	 */
	public static String getProductName(){
		String productName = null;
		if(mAppSettings != null){
			productName = mAppSettings.getProductName();
		}
		if(TextUtils.isEmpty(productName)){
			productName = "优友";
		}
		return productName;
	}

	/**
	 * 
	 * 方法作用：获取请求 Url 前缀
	 * 
	 * @return 请求 Url 前缀
	 */
	public static String getRequestUrlPrefix() {
		String urlPrefix = null;
		if (mAppSettings != null) {
			urlPrefix = mAppSettings.getRequestUrlPrefix();
		}
		// Empty or null becomes "/". A suffix of "" combined with this prefix still yields a
		// non-null path part.
		if (TextUtils.isEmpty(urlPrefix)) {
			urlPrefix = "/";
		}
		return urlPrefix;
	}

	/**
	 * 
	 * 方法作用：请求 Url 后缀
	 * 
	 * @return 请求 Url 后缀
	 */
	public static String getRequestUrlSuffix() {
		String urlSuffix = null;
		if (mAppSettings != null) {
			urlSuffix = mAppSettings.getRequestUrlSuffix();
		}
		if (TextUtils.isEmpty(urlSuffix)) {
			urlSuffix = "";
		}
		return urlSuffix;
	}

	/**
	 * 
	 * 方法作用： 获取分享/官网域名
	 * 
	 * @return 分享域名
	 */
	public static String getSharedRequestDomain() {
		String shareDomain = null;
		if (mAppSettings != null) {
			shareDomain = mAppSettings.getSharedRequestDomain();
		}
		if (TextUtils.isEmpty(shareDomain)) {
			shareDomain = "api.sample-host.example";
		}

		return shareDomain;
	}

	/**
	 * 
	 * 方法作用： 获取分享/官网接口地址前缀
	 * 
	 * @return 获取 path 前缀
	 */
	public static String getSharedRequestUrlPrefix() {
		String UrlPrefix = null;
		if (mAppSettings != null) {
			UrlPrefix = mAppSettings.getSharedRequestUrlPrefix();
		}
		if (TextUtils.isEmpty(UrlPrefix)) {
			// The fallback "/1/" differs from getRequestUrlPrefix's "/", so the two prefixes are
			// not interchangeable.
			UrlPrefix = "/1/";
		}

		return UrlPrefix;
	}

	/**
	 * 
	 * 方法作用： 获取分享/官网接口地址后缀
	 * 
	 * @return 后缀字符串
	 */
	public static String getSharedRequestUrlSuffix() {
		String UrlSuffix = null;
		if (mAppSettings != null) {
			UrlSuffix = mAppSettings.getSharedRequestUrlSuffix();
		}
		if (TextUtils.isEmpty(UrlSuffix)) {
			UrlSuffix = "";
		}

		return UrlSuffix;
	}

	/**
	 * 
	 * 方法作用：Http connect 链接超时时间，默认 20000 毫秒
	 * 
	 * @return 超时时间
	 */
	public static int getRequestConnTimeoutMs() {
		int timeout = 0;
		if (mAppSettings != null) {
			timeout = mAppSettings.getRequestConnTimeoutMs();
		}

		// Zero or negative values, including an unset handler, become 20000 ms. So a handler
		// cannot turn the timeout off by returning 0.
		if (timeout <= 0) {
			timeout = 20000;
		}
		return timeout;
	}

	/**
	 * 
	 * 方法作用：Http read 读取超时时间，默认 50000 毫秒
	 * 
	 * @return 超时时间
	 */
	public static int getRequestReadTimeoutMs() {
		int timeout = 0;
		if (mAppSettings != null) {
			timeout = mAppSettings.getRequestReadTimeoutMs();
		}

		// Same rule as the connect timeout, but the fallback is 50000 ms.
		if (timeout <= 0) {
			timeout = 50000;
		}
		return timeout;
	}

	/**
	 * 
	 * 方法作用： 获取错误日志上报 URL
	 * 
	 * @return 错误日志上报 URL
	 */
	public static String getCrashReportUrl() {
		String reportUrl = null;
		if (mAppSettings != null) {
			reportUrl = mAppSettings.getCrashReportUrl();
		}
		if (TextUtils.isEmpty(reportUrl)) {
			// Both report fallbacks are relative paths with no leading slash.
			reportUrl = "util/report_crash";
		}

		return reportUrl;
	}

	/**
	 * 
	 * 方法作用：APP 开启统计数据 Url 接口
	 * 
	 * @return App 开启统计数据 Url 接口
	 */
	public static String getAppOpenTraceUrl() {
		String traceUrl = null;
		if (mAppSettings != null) {
			traceUrl = mAppSettings.getAppOpenTraceUrl();
		}
		if (TextUtils.isEmpty(traceUrl)) {
			traceUrl = "util/trackActive";
		}

		return traceUrl;
	}

	/**
	 * 
	 * 方法作用： ListView 无限滚动时控制自动加载下一页
	 * 
	 * @return 是否自动加载下一页
	 */
	public static boolean getListViewAutoTurnPage() {
		// The handler's value is returned as is. The default of true applies only when no handler
		// is set.
		if (mAppSettings != null) {
			return mAppSettings.getListViewAutoTurnPage();
		}

		return true;
	}

	/**
	 * 
	 * 方法作用： 网络遇到的错误，统一提示方法，未设置则返回空字符串
	 * 
	 * @return 统一提示文字
	 */
	public static String getNetworkErrorCommonTips() {
		String commonTips = null;
		if (mAppSettings != null) {
			commonTips = mAppSettings.getNetworkErrorCommonTips();
		}
		if (TextUtils.isEmpty(commonTips)) {
			// The handler's null is turned into "", so callers never get null and can append
			// without a check.
			commonTips = "";
		}

		return commonTips;
	}
}
