/*
 * Holds a dictionary entry together with an int index and a list of area entries that sit beneath
 * it.
 */
package product.youyou.com.Model.OptionModel;

import java.util.ArrayList;

/**
 * 用于业务区域
 */

public class BusinessAreaItemModel {
    public String dicType;
    public String dicValue;
    public String dicName;
    public String enName;
    public int index; // DataType
    public ArrayList<BaseOptionModel> areaItems;
}
