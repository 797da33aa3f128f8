/*
 * Holds one dictionary entry with its type, value, display name and English name. A picker lists
 * the entry under its dicName.
 */
package product.youyou.com.Model.OptionModel;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 通过接口获取的基本数据结构
 */
public class BaseOptionModel implements IPickerViewData {
    public String dicType;
    public String dicValue;
    public String dicName;
    public String enName;

    @Override
    public String getPickerViewText() {
        return dicName;
    }
}
