/*
 * Static helpers over the shared dictionary, each getting a category through
 * DictInfo.getInstanceAndInit().getDictByType. The list methods return the "dicName" values of the
 * rent-pay and deposit categories in dictionary order. The position methods walk the same category
 * and return the index of the first matching name, so their results index into the matching list.
 */
package product.youyou.com.page.house.contract;

import android.util.Log;

import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;

/**
 * Des     ：查询字典数据表信息类
 */
public class SelectDictInfoUtils {

    //查询付租方式列表
    public static List<String> getRentTypeFu() {
        // List order follows item order in the dictionary, which is what getRentTypeFuPosition
        // indexes into.
        List<String> fuList = new ArrayList<>();
        DataResult payTypeF = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_rent_pay_f);
        for (int i = 0; i < payTypeF.getItemsCount(); i++) {
            fuList.add(payTypeF.getItem(i).getString("dicName"));
        }
        return fuList;
    }

    //根据名字查询付租方式在list中的位置
    public static int getRentTypeFuPosition(String keyWorld) {
        DataResult payTypeF = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_rent_pay_f);
        // Starts at 0, so a name that is absent, or the only match being the first entry, both
        // return 0. An unknown keyWorld therefore selects the first option.
        int position = 0;
        for (int i = 0; i < payTypeF.getItemsCount(); i++) {
            if (StringUtils.equals(payTypeF.getItem(i).getString("dicName"), keyWorld)) {
                position = i;
                break;
            }
        }
        return position;
    }

    //查询押租方式列表
    public static List<String> getRentTypeYa() {
        List<String> yaList = new ArrayList<>();
        DataResult payTypeY = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_rent_pay_y);
        for (int i = 0; i < payTypeY.getItemsCount(); i++) {
            yaList.add(payTypeY.getItem(i).getString("dicName"));
        }
        return yaList;
    }

    //根据名字查询押租方式在list中的位置
    public static int getRentTypeYaPosition(String keyWorld) {
        DataResult payTypeY = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_rent_pay_y);
        // Same rule as the pay lookup: no match returns 0, and only the first equal name counts.
        int position = 0;
        for (int i = 0; i < payTypeY.getItemsCount(); i++) {
            if (StringUtils.equals(payTypeY.getItem(i).getString("dicName"), keyWorld)) {
                position = i;
                break;
            }
        }
        return position;
    }

    //sex:性别
    public static String getCustomerSex(String keyWorld) {
        String sexId="";
        DataResult sexDict = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_sex);
        Log.e("性别数据字典","----------------------------"+sexDict.toString());
        return sexId;
    }

}
