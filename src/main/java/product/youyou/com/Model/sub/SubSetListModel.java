/*
 * Holds a response envelope whose data is a list of subscription configuration items.
 */
package product.youyou.com.Model.sub;

import java.util.List;

public class SubSetListModel {
	public String returnCode;
	public String returnMsg;
	public String totalCount;
	public List<SubscribeCfgItemModel> returnData;
}
