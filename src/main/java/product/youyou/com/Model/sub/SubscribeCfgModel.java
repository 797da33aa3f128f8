package product.youyou.com.Model.sub;

import com.zalvoria.libsv1.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 [
 {
 "name":"区域商圈",//接口返回
 "typeId":"3",//接口返回
 "value":[
 {
 "typeId":"0.0.3.4",
 "name":"滨湖区-灵山度假村"
 },
 {
 "typeId":"0.0.5.7",
 "name":"高新区-东环西环"
 }
 ]
 },
 {
 "name":"价格",//接口返回
 "typeId":"4",//接口返回
 "value:[
 {
 "typeId":"1.2.2.0-10",
 "name":"0~10元/平/月"
 },
 {
 "typeId":"1.2.3.10-20",
 "name":"10~20万元/平/月"
 }
 ]
 }
 ]
 */
public class SubscribeCfgModel {
    /**
     * Starts as an empty list so the lookup methods work on a freshly built instance.
     */
    public List<SubscribeCfgItemModel> subscribeCfg = new ArrayList<>();

    public SubscribeCfgModel() {

    }

    // Builds the default configuration with empty area and price entries; the argument is not used.
    public SubscribeCfgModel(int flag) {
        // The two entries are matched later by name, so renaming "区域商圈" or "价格" breaks addItems
        // and getItems lookups for them.
        ArrayList<SubscribeCfgItemModel> list = new ArrayList<>();
        SubscribeCfgItemModel areaItem = new SubscribeCfgItemModel();
        areaItem.name = "区域商圈";
        areaItem.typeId = "167";
        areaItem.value = new ArrayList<>();
        list.add(areaItem);
        SubscribeCfgItemModel priceItem = new SubscribeCfgItemModel();
        priceItem.name = "价格";
        priceItem.typeId = "168";
        priceItem.value = new ArrayList<>();
        list.add(priceItem);
        subscribeCfg = list;
    }

    public SubscribeCfgModel(List<SubscribeCfgItemModel> subscribeCfg) {
        this.subscribeCfg = subscribeCfg;
    }

    /**
     * Replaces the values of the first category whose name equals itemName; does nothing if no
     * category matches. itemName must not be null.
     */
    public void addItems(List<SubscribeCfgItemDetailModel> items, String itemName) {
        if (!ListUtils.isEmpty(subscribeCfg)) {
            for (SubscribeCfgItemModel item : subscribeCfg) {
                if (itemName.equals(item.name)) {
                    List<SubscribeCfgItemDetailModel> itemModels = item.value;
                    // A non-empty list is refilled in place so other holders of that list see the
                    // new values; an empty or null list, or the stored list handed back itself, is
                    // replaced by the caller's list.
                    if (!ListUtils.isEmpty(itemModels) && itemModels != items) {
                        itemModels.clear();
                        itemModels.addAll(items);
                    } else {
                        item.value = items;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns the stored list itself, so changes by the caller change this model; an empty or
     * missing category yields a fresh empty list instead.
     */
    public List<SubscribeCfgItemDetailModel> getItems(String itemName) {
        if (!ListUtils.isEmpty(subscribeCfg)) {
            for (SubscribeCfgItemModel item : subscribeCfg) {
                if (itemName.equals(item.name)) {
                    List<SubscribeCfgItemDetailModel> itemModels = item.value;
                    if (!ListUtils.isEmpty(itemModels)) {
                        return itemModels;
                    }
                    // Stops at the first name match even when it is empty, so a later category
                    // with the same name is never consulted.
                    break;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns a new blank item rather than null when nothing matches, so callers must check its
     * fields, not the reference.
     */
    public SubscribeCfgItemModel getSubscribeCfgItemModel(String itemName) {
        if (!ListUtils.isEmpty(subscribeCfg)) {
            for (SubscribeCfgItemModel item : subscribeCfg) {
                if (itemName.equals(item.name)) {
                    return item;
                }
            }
        }
        return new SubscribeCfgItemModel();
    }
}
