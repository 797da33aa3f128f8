package product.youyou.com.Model.userCenter;

/**
 * Flags that decide which user-center entries are shown; a missing flag reads as false.
 */
public class UserCenterListModel {
	
	/**
	 * {
	    "returnCode": "200",
	    "returnMsg": "成功",
	    "returnData": {
	        "showAddCompany": true,
	        "showMyCompany": true,
	        "showMyEmployee": false,
	        
	    },
	    "totalCount": "1"
	}
	 */

	public String returnCode,returnMsg,totalCount;
	public ReturnDataBean returnData;
	public static class ReturnDataBean{
		public boolean showAddCompany,showMyCompany;
		public boolean showMyEmployee;
	}
}
