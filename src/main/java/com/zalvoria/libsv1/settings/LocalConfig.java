package com.zalvoria.libsv1.settings;

/**
 * 库相关的配置
 */
public class LocalConfig {

	/**
	 * 数据加密的 common code
	 */
	public static final String CORE_APP_DATA_ENCRYPT_PASS = "CORE_APP_DATA_ENCRYPT_PASS";

}
