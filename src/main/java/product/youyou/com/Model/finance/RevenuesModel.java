/*
 * Describes one bill row, linked to a house and a room by id and name, with its deal time, bill
 * type and name.
 */
package product.youyou.com.Model.finance;

/**
 * 账单列表
 */
public class RevenuesModel {

    public String billType;     //计费时间类型（月付、日付等）
    public String houseId; // 所属房屋Id
    public String roomId; // 所属房间Id
    public String dealTime;
    public String houseName;
    public String roomName;
    public String type;  // 支出或者收入
    public String name;  // 账单名称

}
