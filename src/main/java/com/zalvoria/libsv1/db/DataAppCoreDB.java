/*
 * Key-value database bound to the core file name from DBSettings.
 */
package com.zalvoria.libsv1.db;

public class DataAppCoreDB extends DataKvPairDB {
	public DataAppCoreDB() {
		super(DBSettings.CORE_DB_NAME);
	}
}
