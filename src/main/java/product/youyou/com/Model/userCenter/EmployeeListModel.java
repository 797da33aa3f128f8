package product.youyou.com.Model.userCenter;

import java.util.List;

/**
 * Employee invitation list; inviteState is a string code where 0 means pending, 1 declined and 2
 * confirmed.
 */
public class EmployeeListModel {
	/*{
	  "returnCode": "200",
	  "returnMsg": "成功",
	  "returnData": [
	    {
	      "position": "职务",
	      "name": "姓名",
	      "mobile": "手机号",
	      "inviteId": "邀请id",
	      "userId":"userId",
	      "inviteState": "0是邀请中，1是拒绝，2是确认 ",
	    },
	    {
	      "position": "职务",
	      "name": "姓名",
	      "mobile": "手机号",
	      "inviteId": "邀请id",
	      "userId":"userId",
	      "inviteState": "0是邀请中，1是拒绝，2是确认 ",
	    }
	  ],
	  "totalCount": "1"
	}*/
	public String returnCode;
	public String returnMsg;
	public String totalCount;
	public List<EmployeeItem> returnData;
	
	/**
	 * One invited employee; userId and inviteId identify the person and the invitation separately.
	 */
	public static class EmployeeItem{
		public String position,name,mobile,inviteId,userId,inviteState;
	}
}
