/*
 * Fixed type-name strings; each constant's value is the same as its own name.
 */
package com.zalvoria.libsv1.db;

public class DBTypes {
	public final static String CORE_APP_UPGRADE = "CORE_APP_UPGRADE";
	public final static String CORE_APP_UNID = "CORE_APP_UNID";
	public final static String CORE_APP_DEBUG_INFO = "CORE_APP_DEBUG_INFO";

	public final static String DICT_VERSION_INFO = "DICT_VERSION_INFO";
}
