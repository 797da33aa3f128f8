package product.youyou.com.Model.userCenter;

/**
 * Holds only the inner returnData fields of the add-employee response, not the envelope.
 */
public class AddEmpModel {
	/*{
		  "returnCode": "200",
		  "returnMsg": "成功",
		  "returnData": {
		    "name": "员工姓名",
		    "companyId": "companyId"
		    "positionId": "岗位字典code",
		    "position"
		    "mobile":"登陆手机号"
		  },
		  "totalCount": "1"
		}*/

	public String name,companyId,positionId,position,mobile;
}
