/*
 * Holds relative service paths for listing bill records and adding a bill transaction.
 */
package product.youyou.com.api;

public class APiFinance {
	/**
	 * 获取流水列表 (no-token)
	 */
	public final static String Bill_List_Url = "YouyouService/bill/list";
	/**
	 * 添加流水交易 (no-token)
	 */
	public final static String addBillUel = "YouyouService/bill/add";
}
