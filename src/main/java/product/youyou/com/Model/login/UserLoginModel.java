/*
 * Holds the login response: status code, message, count and the logged-in user's profile fields.
 */
package product.youyou.com.Model.login;

public class UserLoginModel {
	public String returnCode;
	public String returnMsg;
	public String totalCount;
	public LoginModel returnData;
	public static class LoginModel{
		public String name,userId,companyId,mobile,cname,cityname;
	}

}
