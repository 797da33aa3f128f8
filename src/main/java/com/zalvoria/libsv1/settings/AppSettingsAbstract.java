package com.zalvoria.libsv1.settings;

/**
 * APP 配置相关，如访问的URL配置、请求数据格式配置等
 */
public interface AppSettingsAbstract {
	
	/**
	 * 
	 * 方法作用： 请求域名
	 * 
	 * @return 返回请求域名
	 */
	String getRequestDomain();

	/**
	 * 
	 * 方法作用： 请求 URL 路径前缀
	 * 
	 * @return 返回请求 URL 路径前缀
	 */
	String getRequestUrlPrefix();

	/**
	 * 
	 * 方法作用： 请求URL 路径后缀
	 * 
	 * @return 返回请求URL 路径后缀
	 */
	String getRequestUrlSuffix();

	/**
	 * 
	 * 方法作用： Http 请求连接超时（毫秒）
	 * 
	 * @return 返回连接超时毫秒，PS：如果返回小于等于 0，则使用默认值 20000
	 */
	int getRequestConnTimeoutMs();

	/**
	 * 
	 * 方法作用： Http 请求读取超时（毫秒）
	 * 
	 * @return 返回读取超时毫秒，PS：如果返回小于等于 0，则使用默认值 50000
	 */
	int getRequestReadTimeoutMs();	

	/**
	 * Empty or null falls back to a fixed default name in LocalSettings.getProductName, so
	 * returning nothing here is allowed.
	 */
	String getProductName();

	/**
	 * 
	 * 方法作用： post 错误至服务器
	 * 
	 * @return 错误日志服务器接口地址
	 */
	String getCrashReportUrl();

	/**
	 * 
	 * 方法作用：APP 开启统计数据 Url 接口
	 * 
	 * @return App 开启统计数据 Url 接口
	 */
	String getAppOpenTraceUrl();

	/**
	 * 
	 * 方法作用： ListView 无限滚动时控制自动加载下一页
	 * 
	 * @return 是否自动加载下一页
	 */
	boolean getListViewAutoTurnPage();

	/**
	 * Empty or null falls back to LocalSettings' built-in share domain. Prefix and suffix below
	 * are resolved the same way, each on its own.
	 */
	String getSharedRequestDomain();

	String getSharedRequestUrlPrefix();

	String getSharedRequestUrlSuffix();
	
	/**
	 * 
	 * 方法作用： 网络错误的统一提示
	 * 
	 * @return 统一提示文字
	 */
	String getNetworkErrorCommonTips();

}
