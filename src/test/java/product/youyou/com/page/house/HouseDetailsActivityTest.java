package product.youyou.com.page.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvoria.libsv1.data.model.DataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.TreeMap;

import product.youyou.com.Model.NewHouseModel;
import product.youyou.com.Model.OptionModel.BaseOptionModel;
import product.youyou.com.Model.house.LandlordContractModel;
import product.youyou.com.R;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;
import product.youyou.com.net.DataResultUtil;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.contract.BackRentLandlordActivty;
import product.youyou.com.page.finance.AddRevenuesActivity;
import product.youyou.com.page.house.contract.InputContractInfoActivity;
import product.youyou.com.page.house.contract.LandlordInfoActivity;
import product.youyou.com.page.house.contract.MakeLandlordInfoActivity;
import product.youyou.com.page.house.contract.TenantInfoActivity;
import product.youyou.com.page.house.mission.TaskDetailActivity;
import product.youyou.com.page.house.mission.TaskListActivity;
import product.youyou.com.utils.DateUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.alertOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.waitUntil;
import static product.youyou.com.page.house.NewHouseActivityTest.finished;
import static product.youyou.com.page.house.NewHouseActivityTest.home;
import static product.youyou.com.page.house.NewHouseActivityTest.rows;

/**
 * Jobs 14-18: house details, the whole/shared switch, the rent rows, converted rooms and deleting a house.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailsActivityTest {

    private static String dictValue(DictType type, String name) {
        for (BaseOptionModel option : DataResultUtil.getOneOptionsData(DictInfo.getInstanceAndInit().getDictByType(type))) {
            if (name.equals(option.dicName)) {
                return option.dicValue;
            }
        }
        throw new AssertionError(name);
    }

    /** A 待出租 house of 90㎡ facing 南 with the rooms, added with the fields the new-house page posts; its id. */
    static String addHouse(String estate, String rooms) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("estateName", estate);
        params.put("cityNo", new NewHouseModel().cityNo);
        params.put("districtNo", "310115");
        params.put("areaNo", "31011501");
        params.put("buildingNo", "1号楼");
        params.put("cell", "1单元");
        params.put("floor", "6");
        params.put("houseNo", "601");
        params.put("countF", rooms);
        params.put("countT", "1");
        params.put("countW", "1");
        params.put("houseEntireState", dictValue(DictType.dict_house_status, "待出租"));
        params.put("houseSharedState", dictValue(DictType.dict_house_status, "待出租"));
        params.put("square", "90");
        params.put("aspect", dictValue(DictType.dict_house_cx, "南"));
        DataResult added = YYnetUtils.doSyncPost("YouyouService/house/addHouse", params);
        assertEquals(added.message, 200, added.statusCode);
        return added.value;
    }

    /**
     * A contract on the whole house, in force from a month ago for a year, posted with the app's net call
     * contract/add and the model InputContractInfoActivity fills.
     */
    private static void addContract(String houseId, String type, String name, String mobile) {
        LandlordContractModel contract = new LandlordContractModel();
        contract.houseId = houseId;
        contract.contractType = dictValue(DictType.dict_contract_type, type);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        contract.begTime = DateUtil.format_MONTH_DAY_HOUR_MIN_Sec(day.getTime());
        day.add(Calendar.YEAR, 1);
        contract.endTime = DateUtil.format_MONTH_DAY_HOUR_MIN_Sec(day.getTime());
        contract.rental = "3000";
        contract.deposit = "3000";
        contract.rentalTypeName = "付3";
        contract.depositTypeName = "押1";
        contract.payDay = "5";
        contract.customer = new LandlordContractModel.CustomerBean();
        contract.customer.name = name;
        contract.customer.mobile = mobile;
        DataResult[] reply = new DataResult[1];
        YYnetUtils.doPost("YouyouService/contract/add", contract, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                reply[0] = dataResult;
            }
        });
        waitUntil(() -> reply[0] != null);
        assertEquals(reply[0].message, 200, reply[0].statusCode);
    }

    static ListView list(Activity page, int id) {
        return (ListView) page.findViewById(id);
    }

    /** Opens the house (the user's only one) from the house list, once its rent rows have loaded. */
    static HouseDetailsActivity openFromList(MainActivity main, String estate) {
        click(main, R.id.tab_house);
        ListView houses = list(main, R.id.listview);
        waitUntil(() -> rows(houses).startsWith(estate + "|"));
        houses.performItemClick(null, 0, 0);
        return loaded(nextStarted(main));
    }

    /** The house page started from the intent, once its last call (the rent rows) has answered. */
    private static HouseDetailsActivity loaded(Intent intent) {
        HouseDetailsActivity page = start(intent);
        waitUntil(() -> list(page, R.id.house_rent_list).getAdapter().getCount() > 0);
        return page;
    }

    /** The house page shown again, as on coming back to it. */
    static HouseDetailsActivity reopen(HouseDetailsActivity page) {
        return loaded(new Intent(page.getIntent()));
    }

    /** Taps the view and starts the screen it opens, which must be the given one. */
    private static void opens(Activity page, View view, Class<? extends Activity> screen) {
        view.performClick();
        Intent next = nextStarted(page);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        start(next);
    }

    static String texts(Activity page, int id) {
        return NewHouseActivityTest.texts(page.findViewById(id));
    }

    private static PopupWindow menu(HouseDetailsActivity page) {
        click(page, R.id.base_top_right_imagebutton);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    private static void choose(PopupWindow menu, int item) {
        ((ListView) menu.getContentView().findViewById(R.id.pop_list)).performItemClick(null, item, 0);
    }

    @Test
    public void showsTheHouseItsLandlordTasksRentRowsAndMenu() {
        MainActivity main = home().get();
        String houseId = addHouse("枫林苑", "2");
        HouseDetailsActivity page = openFromList(main, "枫林苑");
        assertEquals("枫林苑|待出租|1号楼1单元601|2居|90㎡|", texts(page, R.id.house_info_layout));
        assertEquals(View.VISIBLE, page.findViewById(R.id.add_landlord_contract).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.landlord_name_txt).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.task_hint_txt).getVisibility());
        assertEquals("整租|待出租|90㎡南|添加租客|", rows(list(page, R.id.house_rent_list)));
        PopupWindow menu = menu(page);
        assertEquals("添加收入|添加支出|删除房源|", rows((ListView) menu.getContentView().findViewById(R.id.pop_list)));
        choose(menu, 0);
        assertEquals(AddRevenuesActivity.class.getName(), start(nextStarted(page)).getClass().getName());
        opens(page, page.findViewById(R.id.add_landlord_contract), MakeLandlordInfoActivity.class);
        opens(page, page.findViewById(R.id.house_task_all), TaskListActivity.class);

        addContract(houseId, "房东合同", "王房东", "13812345678");
        page = reopen(page);
        assertEquals("王房东|", texts(page, R.id.landlord_name_txt));
        assertEquals("13812345678|", texts(page, R.id.landlord_phone_txt));
        assertEquals(View.GONE, page.findViewById(R.id.add_landlord_contract).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.task_hint_txt).getVisibility());
        assertEquals(3, list(page, R.id.house_contract_list).getAdapter().getCount());
        assertTrue(rows(list(page, R.id.house_contract_list)).contains("|向王房东付租(第1期)|"));
        opens(page, page.findViewById(R.id.landlord_name_txt), LandlordInfoActivity.class);
        opens(page, page.findViewById(R.id.rent_lease_txt), BackRentLandlordActivty.class);
        opens(page, page.findViewById(R.id.rent_renew_txt), InputContractInfoActivity.class);
    }

    /** Checks the confirm's text and taps its OK button. */
    private static void confirm(Activity page, String text) {
        Intent dialog = nextStarted(page);
        assertEquals(text, dialog.getStringExtra("content"));
        click(start(dialog), R.id.base_dialog_activity_button_ok);
    }

    /** Taps the whole/shared switch and waits for the rows to show the text first. */
    static void switchRent(HouseDetailsActivity page, String shows) {
        click(page, R.id.select_house_rent_type);
        waitUntil(() -> rows(list(page, R.id.house_rent_list)).startsWith(shows));
    }

    /** The rent row as the list shows it. */
    static View row(HouseDetailsActivity page, int row) {
        ListView rents = list(page, R.id.house_rent_list);
        return rents.getAdapter().getView(row, null, rents);
    }

    @Test
    public void switchesBetweenWholeAndSharedRent() {
        MainActivity main = home().get();
        addHouse("桂花苑", "2");
        HouseDetailsActivity page = openFromList(main, "桂花苑");
        assertEquals(View.GONE, page.findViewById(R.id.add_house_room).getVisibility());
        switchRent(page, "01卧|");
        assertEquals("01卧|配置中|添加租客|02卧|配置中|添加租客|", rows(list(page, R.id.house_rent_list)));
        assertEquals("合租信息|", texts(page, R.id.switch_house_txt));
        assertEquals("切换为整租|", texts(page, R.id.select_house_rent_type));
        assertEquals(View.VISIBLE, page.findViewById(R.id.add_house_room).getVisibility());
        switchRent(page, "整租|");
        assertEquals("整租|待出租|90㎡南|添加租客|", rows(list(page, R.id.house_rent_list)));
        assertEquals("切换为合租|", texts(page, R.id.select_house_rent_type));
        assertEquals(View.GONE, page.findViewById(R.id.add_house_room).getVisibility());
    }

    @Test
    public void theRentRowsOpenTheContractTaskAndRoomScreens() {
        MainActivity main = home().get();
        String houseId = addHouse("松涛苑", "2");
        HouseDetailsActivity page = openFromList(main, "松涛苑");
        row(page, 0).findViewById(R.id.add_house_rent_info).performClick();
        assertEquals("出租类型|整租|", texts(start(nextStarted(page)), R.id.select_rent_type_txt));

        addContract(houseId, "租客合同", "李租客", "13900001111");
        page = reopen(page);
        String rented = rows(list(page, R.id.house_rent_list));
        assertTrue(rented, rented.startsWith("整租|已出租|90㎡南|李租客13900001111|"));
        assertTrue(rented, rented.contains("  应收租|当前合同|"));
        assertTrue(rented, rented.endsWith("到期,￥3000|后续合同|添加租客合同|"));
        opens(page, row(page, 0).findViewById(R.id.current_contract_txt), TenantInfoActivity.class);
        opens(page, row(page, 0).findViewById(R.id.future_contract_txt), MakeLandlordInfoActivity.class);
        opens(page, row(page, 0).findViewById(R.id.already_rent_layout), TaskDetailActivity.class);

        switchRent(page, "01卧|");
        opens(page, row(page, 1), RoomDetailActivity.class);
    }

    @Test
    public void addsAConvertedRoomAfterTheConfirm() {
        MainActivity main = home().get();
        addHouse("竹园", "1");
        HouseDetailsActivity page = openFromList(main, "竹园");
        switchRent(page, "01卧|");
        click(page, R.id.add_house_room);
        confirm(page, "您确认添加新改造的房间吗?");
        waitUntil(() -> rows(list(page, R.id.house_rent_list)).equals("01卧|配置中|添加租客|02卧|配置中|添加租客|"));
        assertEquals("添加成功", toast());
    }

    @Test
    public void deletesAHouseAfterTheConfirmAndTheListDropsIt() {
        ActivityController<MainActivity> main = home();
        addHouse("梅园", "1");
        HouseDetailsActivity page = openFromList(main.get(), "梅园");
        ListView houses = list(main.get(), R.id.listview);
        choose(menu(page), 2);
        confirm(page, "确认删除该房源?");
        finished(page);
        assertEquals("该房源已删除", toast());
        main.pause().resume();
        waitUntil(() -> !rows(houses).contains("梅园|"));
    }

    @Test
    public void refusesToDeleteAHouseWhileAContractIsInForce() {
        MainActivity main = home().get();
        String houseId = addHouse("兰园", "1");
        addContract(houseId, "房东合同", "赵房东", "13811112222");
        HouseDetailsActivity page = openFromList(main, "兰园");
        choose(menu(page), 2);
        assertEquals("当前房源目前有生效/待生效 的合同,请办理退租后再进行删除房源", alertOf(page));
        assertFalse(page.isFinishing());
    }
}
