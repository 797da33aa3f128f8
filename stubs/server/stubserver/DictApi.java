/*
 * Stand-in for the app's backend, which can't be had here: the data dictionary. Every entry carries dicType,
 * dicValue, dicName, enName, dictDataType and typeCode (the DictType name it belongs to, e.g. "dict_fee");
 * tree entries have their children under subdtoList, a first child "-1" being the "全部" entry. The districts
 * and the house list's estates follow the city and the user's houses, and the version follows the content.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import stubserver.Store.Area;
import stubserver.Store.City;
import stubserver.Store.House;
import stubserver.Store.User;
import stubserver.YouyouServer.Api;
import stubserver.YouyouServer.Req;

import static stubserver.Store.m;

final class DictApi {

    /** The flat dictionaries: DictType name, then "dicValue=dicName" entries in picker order. */
    private static final String[][] FLAT = {
            {"dict_house_f", "1=1室", "2=2室", "3=3室", "4=4室", "5=5室", "6=6室"},
            {"dict_house_t", "0=0厅", "1=1厅", "2=2厅", "3=3厅"},
            {"dict_house_w", "0=0卫", "1=1卫", "2=2卫", "3=3卫"},
            {"dict_contract_type", Store.LANDLORD + "=房东合同", Store.TENANT + "=租客合同"},
            {"dict_rent_pay_f", "1=付1", "2=付2", "3=付3", "6=付6", "12=付12"},
            {"dict_rent_pay_y", "0=押0", "1=押1", "2=押2", "3=押3"},
            {"dict_sex", "12000=男", "12001=女"},
            {"dict_fee", "fees_01=水费", "fees_02=电费", "fees_03=燃气费", "fees_04=宽带费", "fees_05=保洁费", "fees_06=物业费",
                    "fees_07=维修费", "fees_08=材料费", "fees_09=装修费", "fees_10=有线电视", "fees_11=服务费", "fees_12=卫生费",
                    "fees_13=其他"},
            {"dict_income_type", Store.INCOME + "=收入", Store.EXPENSE + "=支出"},
            {"dict_retreat_entire", "18001=应付给房东", "18002=应向房东收"},
            {"dict_retreat_shared", "18003=应付给租客", "18004=应向租客收"},
            {"dict_retreat_deposit", "18101=全退", "18102=部分退", "18103=不退"},
            {"dict_subscribe_price", "price_0=0", "price_1=1000", "price_2=2000", "price_3=3000", "price_4=5000",
                    "price_5=8000", "price_6=10000"}};
    private static final String HOUSE_LIST = "dict_house_list";

    private final Store s;

    DictApi(Store s) {
        this.s = s;
    }

    void routes(Map<String, Api> m) {
        m.put("dictionary/getDictVersion", this::version);
        m.put("dictionary/queryAllDict", r -> all(r.user(), r.city(r.user())));
    }

    /** The dicValue of the name in a flat dictionary ("" if none). */
    static String value(String type, String name) {
        for (String[] row : FLAT) {
            for (int i = 1; row[0].equals(type) && i < row.length; i++) {
                if (row[i].endsWith("=" + name)) {
                    return row[i].substring(0, row[i].indexOf('='));
                }
            }
        }
        return "";
    }

    /** A hash of the whole dictionary: it changes whenever the dictionary does. */
    private String version(Req r) {
        User u = r.user();
        return Integer.toHexString(YouyouServer.GSON.toJson(all(u, r.city(u))).hashCode());
    }

    private static Map<String, Object> entry(String typeCode, String dicType, String value, String name, String enName,
                                             String dataType, List<Object> children) {
        Map<String, Object> e = m("dicType", dicType, "dicValue", value, "dicName", name, "enName", enName,
                "dictDataType", dataType, "typeCode", typeCode);
        if (children != null) {
            e.put("subdtoList", children);
        }
        return e;
    }

    private static List<Object> flat(String type, String enName, Map<String, String> names) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : names.entrySet()) {
            list.add(entry(type, type, e.getKey(), e.getValue(), enName, "", null));
        }
        return list;
    }

    private static Map<String, String> names(String type) {
        Map<String, String> names = new LinkedHashMap<>();
        for (String[] row : FLAT) {
            for (int i = 1; row[0].equals(type) && i < row.length; i++) {
                String[] kv = row[i].split("=", 2);
                names.put(kv[0], kv[1]);
            }
        }
        return names;
    }

    /** The districts of the city (enName districtNo), each with "全部" and its business areas (enName areaNo). */
    private List<Object> areas(String cityNo, String type) {
        List<Object> list = new ArrayList<>();
        City city = s.cities.get(cityNo);
        for (Area d : city == null ? new ArrayList<Area>() : city.districts) {
            List<Object> children = new ArrayList<>();
            children.add(entry(type, type, "-1", "全部", "areaNo", "", null));
            for (Area a : d.children) {
                children.add(entry(type, type, a.value, a.name, "areaNo", "", null));
            }
            list.add(entry(type, type, d.value, d.name, "districtNo", "", children));
        }
        return list;
    }

    private List<Object> all(User u, String cityNo) {
        List<Object> list = new ArrayList<>();
        for (String[] row : FLAT) {
            list.addAll(flat(row[0], "", names(row[0])));
        }
        list.addAll(flat("dict_house_status", "", Store.STATES));
        list.addAll(flat("dict_house_cx", "", Store.ASPECTS));
        list.addAll(areas(cityNo, "dict_area"));
        list.addAll(houseListBars(u, cityNo));
        return list;
    }

    /**
     * The house list's filter bar: one entry per bar (dicType = its label), options under subdtoList whose enName
     * is the request key: 位置 (区域 → districtNo / areaNo, 小区 → estateIds), 状态 (houseState), 户型 (countF,
     * multi-select), 出租方式 (selectedType).
     */
    private List<Object> houseListBars(User u, String cityNo) {
        String t = HOUSE_LIST;
        List<Object> region = new ArrayList<>();
        region.add(entry(t, t, "-1", "全部", "districtNo", "", null));
        region.addAll(areas(cityNo, t));
        TreeSet<String> names = new TreeSet<>();
        for (House h : s.houses.values()) {
            if (u != null && !h.deleted && Store.sees(u, h.scope) && cityNo.equals(h.cityNo)) {
                names.add(h.estateName);
            }
        }
        List<Object> estates = new ArrayList<>();
        for (String name : names) {
            estates.add(entry(t, t, s.estateId(cityNo, name), name, "estateIds", "", null));
        }
        List<Object> place = new ArrayList<>();
        place.add(entry(t, t, "-1", "区域", "districtNo", "", region));
        place.add(entry(t, t, "", "小区", "estateIds", "", estates));
        List<Object> state = new ArrayList<>();
        state.add(entry(t, t, "-1", "全部", "houseState", "", null));
        state.addAll(flat(t, "houseState", Store.STATES));
        Map<String, String> rentTypes = new LinkedHashMap<>();
        rentTypes.put("1", "整租");
        rentTypes.put("2", "合租");
        List<Object> bars = new ArrayList<>();
        bars.add(entry(t, "位置", "", "位置", "", "0", place));
        bars.add(entry(t, "状态", "", "状态", "", "0", state));
        bars.add(entry(t, "户型", "", "户型", "", "1", flat(t, "countF", names("dict_house_f"))));
        bars.add(entry(t, "出租方式", "", "出租方式", "", "0", flat(t, "selectedType", rentTypes)));
        return bars;
    }
}
