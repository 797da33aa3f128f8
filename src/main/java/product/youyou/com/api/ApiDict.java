/*
 * Holds relative service paths for the dictionary endpoints: the full dictionary, its version
 * number, lookup by type code, and administrative-region data. Each path is a static final
 * literal, so it is inlined into the classes that use it; after changing a path here, rebuild
 * those classes.
 */
package product.youyou.com.api;

public class ApiDict {
	/**
	 * 全量字典
	 */
	public final static String getAllDictUrl = "YouyouService/dictionary/queryAllDict";
	/**
	 * 3.0.	查询字典版本号
	 * 接口地址：YouyouService/dictionary/getDictVersion
	 * 		根据字典类别查询字典《YouyouService/dictionary/queryDictByTypeCode》，字典分客户端和服务器端两份，
	 * 客户端需要缓存一份字典，同时需要缓存一份字典版本号。在打开应用的时候需要判断字典版本号，如果有变更，要做字典更新操作，
	 * 如果没有变更，则直接从缓存读取原来的字典，不进行字典更新操作。
	 */
	public final static String getDictVersionUrl = "YouyouService/dictionary/getDictVersion";
	/**
	 * 4.0.	查询字典
	 * 接口地址：YouyouService/dictionary/queryDictByTypeCode
	 */
	public final static String queryDictByTypeCode = "YouyouService/dictionary/queryDictByTypeCode";
	/**
	 * 11.0.查询行政区域数据
	 * YouyouService/dictionary/queryDistrictData
	 */
	public final static String queryDistrictData = "YouyouService/dictionary/queryDistrictData";

}
