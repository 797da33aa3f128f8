/*
 * Holds relative service paths for the account and user-center endpoints. These cover the version
 * check, login, password change, registration, phone verification code, profile update and file
 * upload. They also cover province and city lookup, the user-center summary and user details, and
 * adding a company and adding, listing or deleting employees.
 */
package product.youyou.com.api;

/**
 * Every field is a public static final String set from a literal, which makes it a compile-time
 * constant. Classes that read a field copy its value when they are compiled, so after editing a
 * path here, recompile those classes or they keep the old string.
 */
public class ApiUserCenter {

	/**
	 * 1.0.	版本更新
	 * 提供给客户端版本升级使用，如果手机版本和服务器的版本不一致，客户端进行强制升级。判断的依据为YYVersion和YYReleaseTime两个字段的版本值。（需要token）
	 */
	public static final String versionUpdate ="YouyouService/sysVersionLog/getLatest";
	
	/**
	 * 登陆
	 */
	public static final String loginUrl = "YouyouService/user/login";
	/**
	 * 1.1.	密码修改
	 * 接口地址：YouyouService/user/userChangePwd
	 */
	public static final String userChangePwdUrl = "YouyouService/user/userChangePwd";
	/**
	 * 1.2.	用户注册
	 * 接口地址：YouyouService/user/userRegister
	 */
	public static final String userRegisterUrl = "YouyouService/user/userRegister";
	/**
	 * 1.4.	手机验证码
	 * YouyouService/user/getPhoneCode
	 */
	public static final String getPhoneCodeUrl = "YouyouService/user/getPhoneCode";
	/**
	 * 1.3.	用户完善头像信息
	 * 接口地址：YouyouService/user/updateDetails
	 */
	public static final String updateDetailsUrl = "YouyouService/user/updateDetails";
	/**
	 * 1.10.12.	上传文件
	 * YouyouService/fileInfo/uploadFile
	 */
	public static final String uploadFileUrl = "YouyouService/fileInfo/uploadFile";
	/**
	 * 1.8.1.	省份查询
	 * YouyouService/user/selectProvince
	 */
	public static final String selectProvinceUrl = "YouyouService/user/selectProvince";
	/**
	 * 1.8.2.	城市查询
	 * YouyouService/user/selectCity?provinceNo=xxxxx
	 */
	public static final String selectCityUrl = "YouyouService/user/selectCity";
	/**
	 * 1.10.2. 用户中心 (需要token)
	 */
	public final static String userCenterUrl = "YouyouService/user/company_auth";
	
	/**
	 * 1.10.2. 获取用户详细信息 (需要token)
	 */
	public final static String userDetailsUrl = "YouyouService/user/userDetails";
	
	/**
	 * 1.10.4. 添加公司 (需要token)
	 */
	public final static String addCompanyUrl = "YouyouService/user/addCompany";
	
	/**
	 * 1.10.6 邀请员工列表 (需要token)
	 */
	public final static String employeeListUrl = "YouyouService/user/employeeList";
	
	/**
	 * 1.10.7 添加员工 (需要token)
	 */
	
	public final static String addEmployeeUrl = "YouyouService/user/addEmployee";
	
	/**
	 * 1.10.8删除员工 (需要token)
	 */
	
	public final static String delEmployeeUrl = "YouyouService/user/delEmployee";
	
}
