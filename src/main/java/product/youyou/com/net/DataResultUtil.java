package product.youyou.com.net;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataItemArray;
import com.zalvoria.libsv1.data.model.DataResult;

import java.util.ArrayList;

import product.youyou.com.Model.OptionModel.BaseOptionModel;
import product.youyou.com.Model.OptionModel.BusinessAreaItemModel;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;

/**
 * Turns dictionary results into the picker models. Every call returns new lists, never null.
 */
public class DataResultUtil {

    /**
     * Key of an entry's child entries.
     */
    private static final String CHILDREN = "subdtoList";

    /**
     * One picker option per item, in order.
     */
    public static ArrayList<BaseOptionModel> getOneOptionsData(DataResult dataResult) {
        ArrayList<BaseOptionModel> list = new ArrayList<>();
        if (dataResult == null) {
            return list;
        }
        for (int i = 0; i < dataResult.getItemsCount(); i++) {
            DataItem item = dataResult.getItem(i);
            // Null items are skipped, so a position here can differ from the same row's position
            // in dataResult.
            if (item != null) {
                list.add(toOption(item));
            }
        }
        return list;
    }

    /**
     * The second picker level: for each item of getOneOptionsData, at the same position, the
     * options of its "subdtoList" children (an empty list when it has none).
     */
    public static ArrayList<ArrayList<BaseOptionModel>> getTwoOptionsData(DataResult dataResult) {
        ArrayList<ArrayList<BaseOptionModel>> list = new ArrayList<>();
        if (dataResult == null) {
            return list;
        }
        for (int i = 0; i < dataResult.getItemsCount(); i++) {
            DataItem item = dataResult.getItem(i);
            // Skips the same null items as getOneOptionsData, so the two lists stay aligned
            // position by position.
            if (item != null) {
                list.add(getChildOptions(item));
            }
        }
        return list;
    }

    /**
     * The districts of dict_area with their business areas; areaItems[0] is the district's
     * "全部" entry. A fresh list in dictionary order on every call.
     */
    public static ArrayList<BusinessAreaItemModel> getAreaData() {
        ArrayList<BusinessAreaItemModel> list = new ArrayList<>();
        // This may only start a dictionary check and does not wait for it. The rows used are
        // whatever is cached now, so the first call in a process can see an old or empty
        // dictionary.
        DataResult area = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_area);
        for (int i = 0; i < area.getItemsCount(); i++) {
            DataItem item = area.getItem(i);
            if (item == null) {
                continue;
            }
            BusinessAreaItemModel model = new BusinessAreaItemModel();
            model.dicType = item.getString("dicType");
            model.dicValue = item.getString("dicValue");
            model.dicName = item.getString("dicName");
            model.enName = item.getString("enName");
            // The "全部" first entry must come from the dictionary data itself; nothing is inserted
            // here.
            model.areaItems = getChildOptions(item);
            list.add(model);
        }
        return list;
    }

    private static ArrayList<BaseOptionModel> getChildOptions(DataItem item) {
        ArrayList<BaseOptionModel> children = new ArrayList<>();
        // An item with no "subdtoList" array yields an empty list, not null.
        DataItemArray array = item.getDataItemArray(CHILDREN);
        if (array != null) {
            for (int j = 0; j < array.size(); j++) {
                DataItem child = array.getItem(j);
                if (child != null) {
                    children.add(toOption(child));
                }
            }
        }
        return children;
    }

    private static BaseOptionModel toOption(DataItem item) {
        BaseOptionModel model = new BaseOptionModel();
        model.dicType = item.getString("dicType");
        model.dicValue = item.getString("dicValue");
        model.dicName = item.getString("dicName");
        model.enName = item.getString("enName");
        return model;
    }
}
