/*
 * Exercises the house details page through the app's own net calls. It covers what the page shows
 * with and without a landlord contract, its top-right menu, the whole/shared switch, and the rows
 * that open contract, task and room screens. It also covers adding a converted room, failed loads,
 * and deleting a house. Houses are made with house601 and contracts posted directly with
 * signContract; after that, reopen gives a page that loads the new state. Each screen launch is
 * checked by taking the next started intent and starting it by hand.
 */
package product.youyou.com.page.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvoria.libsv1.settings.LocalStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.TreeMap;

import product.youyou.com.Model.house.LandlordContractModel;
import product.youyou.com.R;
import product.youyou.com.dict.DictType;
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
import static product.youyou.com.TestSupport.addContract;
import static product.youyou.com.TestSupport.alertOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.dictValue;
import static product.youyou.com.TestSupport.finished;
import static product.youyou.com.TestSupport.home;
import static product.youyou.com.TestSupport.house601;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.openHouse;
import static product.youyou.com.TestSupport.rentRow;
import static product.youyou.com.TestSupport.rentRows;
import static product.youyou.com.TestSupport.reopen;
import static product.youyou.com.TestSupport.rowTexts;
import static product.youyou.com.TestSupport.server;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.switchRent;
import static product.youyou.com.TestSupport.texts;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * House details, the whole/shared switch, the rent rows, converted rooms and deleting a house.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailsActivityTest {

    /**
     * A contract on the whole house, in force from a month ago for a year, posted with the app's net call
     * contract/add and the model InputContractInfoActivity fills.
     */
    private static void signContract(String houseId, String type, String name, String mobile) {
        LandlordContractModel contract = new LandlordContractModel();
        contract.houseId = houseId;
        // The type is sent as the dictionary value looked up from its display label, not as the
        // label itself.
        contract.contractType = dictValue(DictType.dict_contract_type, type);
        Calendar day = Calendar.getInstance();
        // The start is one month back, so the contract is already in force whatever day the test
        // runs.
        day.add(Calendar.MONTH, -1);
        contract.begTime = DateUtil.format_MONTH_DAY_HOUR_MIN_Sec(day.getTime());
        // This adds to the calendar already moved back a month, so the end lies eleven months
        // after today, not twelve.
        day.add(Calendar.YEAR, 1);
        contract.endTime = DateUtil.format_MONTH_DAY_HOUR_MIN_Sec(day.getTime());
        // The 3000 rental comes back later in the rent row's text, which ends with ￥3000.
        contract.rental = "3000";
        contract.deposit = "3000";
        contract.rentalTypeName = "付3";
        contract.depositTypeName = "押1";
        contract.payDay = "5";
        contract.customer = new LandlordContractModel.CustomerBean();
        contract.customer.name = name;
        contract.customer.mobile = mobile;
        addContract(contract);
    }

    private static ListView list(Activity page, int id) {
        return page.findViewById(id);
    }

    /** Taps the view and starts the screen it opens, which must be the given one. */
    private static void opens(Activity page, View view, Class<? extends Activity> screen) {
        // Takes the view itself rather than an id, so a row inside a list can be tapped. The
        // intent is compared by class name because it only holds the component's name.
        view.performClick();
        Intent next = nextStarted(page);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        start(next);
    }

    private static PopupWindow menu(HouseDetailsActivity page) {
        click(page, R.id.base_top_right_imagebutton);
        // Robolectric tracks the latest popup shown in the application; the isShowing check makes
        // sure it is the one just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    /**
     * The item click carries a null view and id 0, so only the position reaches the list's
     * listener.
     */
    private static void choose(PopupWindow menu, int item) {
        ((ListView) menu.getContentView().findViewById(R.id.pop_list)).performItemClick(null, item, 0);
    }

    @Test
    public void showsTheHouseItsLandlordTasksRentRowsAndMenu() {
        MainActivity main = home().get();
        String houseId = house601("枫林苑", "2");
        HouseDetailsActivity page = openHouse(main, "枫林苑");
        // The texts under the layout are joined, each followed by '|', so the last field also ends
        // with a bar.
        assertEquals("枫林苑|待出租|1号楼1单元601|2居|90㎡|", texts(page, R.id.house_info_layout));
        assertEquals(View.VISIBLE, page.findViewById(R.id.add_landlord_contract).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.landlord_name_txt).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.task_hint_txt).getVisibility());
        // A new house starts as whole rent, so it has a single rent row with an add-tenant link.
        assertEquals("整租|待出租|90㎡南|添加租客|", rentRows(page));
        PopupWindow menu = menu(page);
        // The menu has three items; index 0 adds income and index 2 deletes the house, as the
        // later tests rely on.
        assertEquals("添加收入|添加支出|删除房源|", rowTexts(menu.getContentView().findViewById(R.id.pop_list)));
        choose(menu, 0);
        assertEquals(AddRevenuesActivity.class.getName(), start(nextStarted(page)).getClass().getName());
        opens(page, page.findViewById(R.id.add_landlord_contract), MakeLandlordInfoActivity.class);
        opens(page, page.findViewById(R.id.house_task_all), TaskListActivity.class);

        // Posting the contract does not change the open page; reopen gives a page that loads the
        // landlord and the payment tasks.
        signContract(houseId, "房东合同", "王房东", "13812345678");
        page = reopen(page);
        assertEquals("王房东|", texts(page, R.id.landlord_name_txt));
        assertEquals("13812345678|", texts(page, R.id.landlord_phone_txt));
        assertEquals(View.GONE, page.findViewById(R.id.add_landlord_contract).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.task_hint_txt).getVisibility());
        // The contract list holds three entries. Only the first payment to the landlord is
        // checked, by a contains match, so the order of the others is not fixed here.
        assertEquals(3, list(page, R.id.house_contract_list).getAdapter().getCount());
        assertTrue(rowTexts(list(page, R.id.house_contract_list)).contains("|向王房东付租(第1期)|"));
        opens(page, page.findViewById(R.id.landlord_name_txt), LandlordInfoActivity.class);
        opens(page, page.findViewById(R.id.rent_lease_txt), BackRentLandlordActivty.class);
        opens(page, page.findViewById(R.id.rent_renew_txt), InputContractInfoActivity.class);
    }

    /** Checks the confirm's text and taps its OK button. */
    private static void confirm(Activity page, String text) {
        // The confirm is its own activity, and its text travels in the "content" extra; the page
        // only goes on once the confirm is started and its OK button tapped.
        Intent dialog = nextStarted(page);
        assertEquals(text, dialog.getStringExtra("content"));
        click(start(dialog), R.id.base_dialog_activity_button_ok);
    }

    @Test
    public void switchesBetweenWholeAndSharedRent() {
        MainActivity main = home().get();
        house601("桂花苑", "2");
        HouseDetailsActivity page = openHouse(main, "桂花苑");
        assertEquals(View.GONE, page.findViewById(R.id.add_house_room).getVisibility());
        // The string is the first row text the switch should produce; a house with 2 rooms shows
        // two rooms, each being configured.
        switchRent(page, "01卧|");
        assertEquals("01卧|配置中|添加租客|02卧|配置中|添加租客|", rentRows(page));
        assertEquals("合租信息|", texts(page, R.id.switch_house_txt));
        assertEquals("切换为整租|", texts(page, R.id.select_house_rent_type));
        // The add-room button only shows while the house is on shared rent.
        assertEquals(View.VISIBLE, page.findViewById(R.id.add_house_room).getVisibility());
        switchRent(page, "整租|");
        assertEquals("整租|待出租|90㎡南|添加租客|", rentRows(page));
        assertEquals("切换为合租|", texts(page, R.id.select_house_rent_type));
        assertEquals(View.GONE, page.findViewById(R.id.add_house_room).getVisibility());
    }

    @Test
    public void theRentRowsOpenTheContractTaskAndRoomScreens() {
        MainActivity main = home().get();
        String houseId = house601("松涛苑", "2");
        HouseDetailsActivity page = openHouse(main, "松涛苑");
        rentRow(page, 0).findViewById(R.id.add_house_rent_info).performClick();
        // From the whole-rent row, the add-tenant link opens contract entry with the rent type
        // already set to 整租.
        assertEquals("出租类型|整租|", texts(start(nextStarted(page)), R.id.select_rent_type_txt));

        signContract(houseId, "租客合同", "李租客", "13900001111");
        page = reopen(page);
        String rented = rentRows(page);
        // The row text is passed as the message, so a failing check prints the whole row.
        assertTrue(rented, rented.startsWith("整租|已出租|90㎡南|李租客13900001111|"));
        assertTrue(rented, rented.contains("  应收租|当前合同|"));
        assertTrue(rented, rented.endsWith("到期,￥3000|后续合同|添加租客合同|"));
        opens(page, rentRow(page, 0).findViewById(R.id.current_contract_txt), TenantInfoActivity.class);
        opens(page, rentRow(page, 0).findViewById(R.id.future_contract_txt), MakeLandlordInfoActivity.class);
        opens(page, rentRow(page, 0).findViewById(R.id.already_rent_layout), TaskDetailActivity.class);

        switchRent(page, "01卧|");
        // After the switch, row 1 is the second room, and tapping the row itself opens its room
        // page.
        opens(page, rentRow(page, 1), RoomDetailActivity.class);
    }

    @Test
    public void addsAConvertedRoomAfterTheConfirm() {
        MainActivity main = home().get();
        house601("竹园", "1");
        HouseDetailsActivity page = openHouse(main, "竹园");
        switchRent(page, "01卧|");
        click(page, R.id.add_house_room);
        confirm(page, "您确认添加新改造的房间吗?");
        // The add runs asynchronously, so the test waits for the rows; a one-room house gets 02卧
        // as its added room.
        waitUntil(() -> rentRows(page).equals("01卧|配置中|添加租客|02卧|配置中|添加租客|"));
        assertEquals("添加成功", toast());
    }

    @Test
    public void aRoomTheServerRefusesIsNotReportedAdded() {
        MainActivity main = home().get();
        String houseId = house601("菊园", "1");
        HouseDetailsActivity page = openHouse(main, "菊园");
        switchRent(page, "01卧|");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", houseId);
        // The house is deleted on the server while the page still shows it, so the add-room
        // request fails.
        assertEquals(200, YYnetUtils.doSyncPost("YouyouService/house/deleteHouse", params).statusCode);
        // Earlier toasts are cleared, so toast() reads the refusal and not an older message.
        ShadowToast.reset();
        click(page, R.id.add_house_room);
        confirm(page, "您确认添加新改造的房间吗?");
        assertEquals("房源不存在", toast());
    }

    @Test
    public void aHouseThatCannotBeLoadedSaysWhyAndLeavesNoWaitingTip() throws Exception {
        home();
        ShadowToast.reset();
        HouseDetailsActivity page = start(new Intent(RuntimeEnvironment.getApplication(), HouseDetailsActivity.class)
                .putExtra("house_id", "none"));
        assertEquals("房源不存在", toast());
        int closedPort;
        // Port 0 takes a free port, and it closes again at the end of the block, so nothing
        // listens there and connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The youyou.server property points the app's net calls at the dead port; server() runs in
        // finally whatever the outcome, so the change does not reach later tests.
        System.setProperty("youyou.server", "http://127.0.0.1:" + closedPort);
        try {
            ShadowToast.reset();
            // A copy of the first page's intent relaunches the same house id with no server
            // reachable.
            start(new Intent(page.getIntent()));
            assertEquals(LocalStrings.common_error_network_error_tips, toast());
            // After the network error, the loading dialog must be closed, not left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server();
        }
    }

    @Test
    public void deletesAHouseAfterTheConfirmAndTheListDropsIt() {
        ActivityController<MainActivity> main = home();
        house601("梅园", "1");
        HouseDetailsActivity page = openHouse(main.get(), "梅园");
        // The list is captured before the delete, and the same ListView is read again after the
        // main page is paused and resumed.
        ListView houses = list(main.get(), R.id.listview);
        choose(menu(page), 2);
        confirm(page, "确认删除该房源?");
        // The page must finish once the delete succeeds.
        finished(page);
        assertEquals("该房源已删除", toast());
        // Pausing and resuming makes the main page load its list again, and the wait covers that
        // load dropping the row.
        main.pause().resume();
        waitUntil(() -> !rowTexts(houses).contains("梅园|"));
    }

    @Test
    public void refusesToDeleteAHouseWhileAContractIsInForce() {
        MainActivity main = home().get();
        String houseId = house601("兰园", "1");
        // The contract is signed before the page opens, so it is known on the first load. The
        // delete is stopped by an alert, and the page stays open.
        signContract(houseId, "房东合同", "赵房东", "13811112222");
        HouseDetailsActivity page = openHouse(main, "兰园");
        choose(menu(page), 2);
        assertEquals("当前房源目前有生效/待生效 的合同,请办理退租后再进行删除房源", alertOf(page));
        assertFalse(page.isFinishing());
    }
}
