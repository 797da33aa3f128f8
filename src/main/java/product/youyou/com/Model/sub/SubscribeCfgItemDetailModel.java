/*
 * Holds one selectable subscription option as a display name plus its type id; the two-argument
 * constructor takes the name first and the typeId second.
 */
package product.youyou.com.Model.sub;

public class SubscribeCfgItemDetailModel {
    public String typeId;//区域商圈小区typeid
    public String name;

    public SubscribeCfgItemDetailModel(String name, String typeId) {
        this.name = name;
        this.typeId = typeId;
    }
    public SubscribeCfgItemDetailModel() {

    }
}
