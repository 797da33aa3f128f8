/*
 * Holds relative service paths for the subscription endpoints that read the settings, list
 * matching housing and save the settings. The values are compile-time constants that are copied
 * into calling classes.
 */
package product.youyou.com.api;

public class ApiSubscribe {
	/**
	 * 4.2. 获取订阅设置
	 * YouyouService/subscribeCfg/subscribeSettings
	 */
	public static final String subscribeSettingsUrl = "YouyouService/subscribeCfg/subscribeSettings";
	/**
	 * 6.0查询房源列表
	 * YouyouService/subscribeCfg/housingList
	 */
	public static final String subscribeHousingListUrl = "YouyouService/subscribeCfg/housingList";
	/**
	 * 7.0 保存订阅设置
	 * YouyouService/subscribeCfg/subscribeList
	 */
	public static final String subscribeListUrl = "YouyouService/subscribeCfg/subscribeList";
}
