package product.youyou.com.Model;

/**
 * 新房Model
 */
public class NewHouseModel {

    public String cityNo; // 城市编码
    public String districtNo; // 区域编码
    public String areaNo; // 商务区
    public String houseState; // 房屋所属状态
    public String aspect; // 房屋朝向
    public String countT;// 总楼层
    public String countF; // 创建该房屋时的层数
    public String floorNum;// 所住楼层：如“七层／共十三层”
    public String buildingNum;//所住楼号：如“三号楼”
    public String unitNum;// 所住单元：如“一单元”
    public String countW;// 每层房间数量

    /**
     * Every new instance starts with a fixed city code already set, so callers only override it
     * for another city.
     */
    public NewHouseModel() {
        cityNo = "AAAD4421-21B1-46FD-9DE4-D5A3183CE260";
    }
}
