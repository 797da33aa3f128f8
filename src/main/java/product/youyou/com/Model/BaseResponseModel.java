/*
 * A plain reply envelope that carries a return code, a message and a total count, all as strings.
 */
package product.youyou.com.Model;

public class BaseResponseModel {

    public String returnCode;
    public String returnMsg;
    public String totalCount;

}
