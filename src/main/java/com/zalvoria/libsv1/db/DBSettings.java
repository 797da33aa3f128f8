/*
 * Builds the core, dictionary and cache database file names by adding a fixed suffix to the
 * product name, once when the class loads.
 */
package com.zalvoria.libsv1.db;

import com.zalvoria.libsv1.settings.LocalSettings;

public class DBSettings {

    // 核心数据库，标准的需要固化存储的配置数据等需要存储在核心数据库内
    public final static String CORE_DB_NAME = LocalSettings.getProductName()
            + "-core.db";

    // 字典数据库
    public final static String DICT_DB_NAME = LocalSettings.getProductName()
            + "-dict.db";

    // 数据缓存库
    public final static String CACHE_DB_NAME = LocalSettings.getProductName()
            + "-cache.db";
}
