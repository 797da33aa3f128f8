package product.youyou.com.Model.userCenter;

public class UserDetailModel {
	/*{
    "returnCode": "200",
    "returnMsg": "成功",
    "returnData": {
        "userId":"ffff",
        "name":"用户姓名",
        "mobile":"手机号",
        "cname":"公司名称",
        "companyId":"公司id",
        "brand":"品牌",
        "cityName":"城市名称",
        "position":"职位名称",
    },
	}*/

	public String returnCode,returnMsg,totalCount;
	public UserMsgModel returnData;
	/**
	 * Detailed profile of the signed-in user; provinceName and isManager are parsed even though
	 * the sample does not list them.
	 */
	public static class UserMsgModel {
		// isManager 是否为管理层
		public String userId,name,mobile,cname,companyId,brand,cityName,position,provinceName;
		public boolean isManager;
	}
}
