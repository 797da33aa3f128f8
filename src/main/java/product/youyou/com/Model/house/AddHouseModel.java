package product.youyou.com.Model.house;

/**
 * 房屋添加结果数据
 */

public class AddHouseModel {

    /**
     * returnCode : HOUSE.ISREPEAT
     * returnMsg : 房屋/小区重复，请检查录入信息
     * totalCount : 1
     * returnData : 77DCD7EE-F687-4553-98F9-C2561394E24F
     */

    public String returnCode;
    public String returnMsg;
    public String totalCount;
    public String returnData;
}
