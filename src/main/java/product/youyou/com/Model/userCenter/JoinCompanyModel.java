package product.youyou.com.Model.userCenter;

/**
 * Join-company result; 200 succeeds with a companyId, 201 and 202 are refusals, and 500 may leave
 * returnData null.
 */
public class JoinCompanyModel {
	/*
	{
    "returnCode": "202",
    "returnMsg": "非用户数据",
    "returnData": {
        "isture": false,
        "companyId":none　
    },
    "totalCount":"0"
}

{
    "returnCode": "201",
    "returnMsg": "黑名单数据",
    "returnData": {
        "isture": false,
        "companyId":none　
    },
    "totalCount":"0"
}

{
    "returnCode": "200",
    "returnMsg": "成功",
    "returnData": {
        "isture": true,
        "companyId":"123" 　
    }
    "totalCount":"0"
}

{
    "returnCode": "500",
    "returnMsg": "服务器异常",
    "returnData": null
    "totalCount":"0"
}
	*/
	public String returnCode,returnMsg,totalCount;
	public ReturnDataBean returnData;

	public static class ReturnDataBean {
		/**
		 * Stays false when the field is missing, matching the refusal cases.
		 */
		public boolean isture;
		public String companyId;
	}

}
