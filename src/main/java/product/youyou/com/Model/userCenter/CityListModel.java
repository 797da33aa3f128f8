/*
 * Holds a city query response: code, message and count strings, plus a list of cities that each
 * have a number, a name and an id.
 */
package product.youyou.com.Model.userCenter;

import java.util.List;

public class CityListModel {
	public String returnCode;
	public String returnMsg;
	public String totalCount;
	public List<ReturnDataBean> returnData;

	public static class ReturnDataBean {
		public String cityNo;
		public String cityName;
		public String id;
	}
}
