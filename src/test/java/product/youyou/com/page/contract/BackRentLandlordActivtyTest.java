/*
 * Tests the contract-ending page with its settlement total, entering it from the room page, the
 * house page and a tenant's contract page. Each test first creates a contract through TestSupport.
 * settlement starts the page only after the handling dictionary has loaded, and returns it once
 * the server's reply has filled the date line. monthLater changes the move-out date and waits for
 * the new figures. The tests then read the text of the views and compare the total against the
 * rent handling, the deposit handling and the edited amounts. confirm taps the button, answers the
 * dialog and hands back the dialog's intent for checks on its title and content.
 */
package product.youyou.com.page.contract;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoria.libsv1.misc.dialog.BaseDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.TreeMap;

import product.youyou.com.Model.house.LandlordContractModel;
import product.youyou.com.R;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.house.HouseDetailsActivity;
import product.youyou.com.page.house.RoomDetailActivity;
import product.youyou.com.page.house.contract.TenantInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static product.youyou.com.TestSupport.addContract;
import static product.youyou.com.TestSupport.addFee;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.contract;
import static product.youyou.com.TestSupport.contractFromRentRow;
import static product.youyou.com.TestSupport.contractLoaded;
import static product.youyou.com.TestSupport.housePage;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.pick;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.texts;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.waitUntil;
import static product.youyou.com.TestSupport.wangjiangHouse;

/**
 * Ending a contract with its settlement, and the rules the settlement's total rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class BackRentLandlordActivtyTest {

    /** The settlement page once its end_prepare reply has come (the handling dictionaries loaded first). */
    private static BackRentLandlordActivty settlement(Intent intent) {
        // The rent and deposit handling pickers read dict_retreat_deposit, so the page is started
        // only once it holds its three entries.
        waitUntil(() -> DictInfo.getInstanceAndInit().getDictByType(DictType.dict_retreat_deposit).getItemsCount() == 3);
        final BackRentLandlordActivty page = start(intent);
        // The date line gets its comma only when the reply has set "date,还剩N天", so this wait means
        // the settlement figures are on the page.
        waitUntil(() -> texts(page, R.id.time_back).contains(","));
        return page;
    }

    private static View withText(View view, String text) {
        // Depth-first search for a TextView whose text matches exactly; it returns null when there
        // is none, which the last test uses to show that the button is absent.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps 确认退租 and answers the confirm dialog with OK; its intent. */
    private static Intent confirm(BackRentLandlordActivty page) {
        // Clears earlier toasts, so toast() afterwards reads only what this confirm produced.
        ShadowToast.reset();
        withText(page.findViewById(android.R.id.content), "确认退租").performClick();
        // The tap must open a BaseDialogActivity; it is started by hand and answered with OK, and
        // the page's checks and submission follow that OK.
        Intent dialog = nextStarted(page);
        assertEquals(BaseDialogActivity.class.getName(), dialog.getComponent().getClassName());
        click(start(dialog), R.id.base_dialog_activity_button_ok);
        return dialog;
    }

    /** Picks the move-out date a month from today and waits for its settlement; the date. */
    private static LocalDate monthLater(final BackRentLandlordActivty page) {
        final LocalDate later = LocalDate.now().plusMonths(1);
        pick(page, R.id.time_back, later.getYear() - 1900, later.getMonthValue() - 1, later.getDayOfMonth() - 1);
        // The wait is on the new date followed by a comma, so it ends only when the settlement for
        // that date has come back, not on the old line.
        waitUntil(() -> texts(page, R.id.time_back).contains(later + ","));
        return later;
    }

    /**
     * Sets the amount field of the given row under ll_rent_parent; row 0 is the rent and the fee
     * rows follow in the order shown.
     */
    private static void amount(BackRentLandlordActivty page, int row, String text) {
        ((EditText) ((ViewGroup) page.findViewById(R.id.ll_rent_parent)).getChildAt(row).findViewById(R.id.et_right))
                .setText(text);
    }

    @Test
    public void endATenantContractFromTheRoomPage() {
        login();
        String houseId = wangjiangHouse("2");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", houseId);
        String roomId = YYnetUtils.doSyncGet("YouyouService/room/getRoomList", params).getItem(0).getString("roomId");
        LandlordContractModel contract = contract(houseId, roomId, "16002", 0, 365);
        addFee(contract, "fees_01", "水费", "50");
        addContract(contract);

        // The room page needs dict_contract_type (two entries) before it can show the current
        // contract line.
        waitUntil(() -> DictInfo.getInstanceAndInit().getDictByType(DictType.dict_contract_type).getItemsCount() == 2);
        Intent roomIntent = new Intent(RuntimeEnvironment.getApplication(), RoomDetailActivity.class)
                .putExtra(RoomDetailActivity.HOUSE_ID, houseId).putExtra(RoomDetailActivity.HOUSE_ROOM_ID, roomId);
        final RoomDetailActivity room = start(roomIntent);
        // The current-contract line shows 到期 once the contract has loaded; only then can it be
        // tapped.
        waitUntil(() -> texts(room, R.id.now_contract_item).contains("到期"));
        click(room, R.id.now_contract_item);
        TenantInfoActivity info = contractLoaded(start(nextStarted(room)));
        click(info, R.id.tui_zu_contract);
        BackRentLandlordActivty page = settlement(nextStarted(info));
        // moving out today: no rent to settle yet, so no handling proposed; the deposit goes back
        assertEquals("退租客合同|退租日期|" + LocalDate.now() + ",还剩365天|房租处理方式|租金|0|水费|0|押金处理方式|全退|"
                + "押金金额(元)|3000|合计: 应付给租客3000.0|确认退租|", texts(page, android.R.id.content));

        LocalDate later = monthLater(page);
        // The days left count from the move-out date to today plus 365, matching the 还剩365天 shown
        // for a move-out today.
        assertEquals("退租日期|" + later + ",还剩" + ChronoUnit.DAYS.between(later, LocalDate.now().plusDays(365)) + "天|"
                + "房租处理方式|应向租客收|租金|3000|水费|50|", texts(page, R.id.time_back) + texts(page, R.id.ll_rent));
        // The tenant owes rent 3000 plus water 50, and the full deposit of 3000 goes back, so 3050
        // - 3000 = 50 to collect.
        assertEquals("合计: 应向租客收50.0|", texts(page, R.id.total));
        pick(page, R.id.type_handle_deposit, 1);
        ((EditText) page.findViewById(R.id.num_deposit).findViewById(R.id.et_right)).setText("1000");
        // Option 1 with 1000 entered refunds only part of the deposit: 3050 - 1000 = 2050 to
        // collect, as the dialog's lines confirm.
        assertEquals("合计: 应向租客收2050.0|", texts(page, R.id.total));
        Intent dialog = confirm(page);
        assertEquals("应向租客收2050.0", dialog.getStringExtra("title"));
        assertEquals("租金: 应向租客收3000.0\r\n水费: 应向租客收50.0\r\n押金: 部分退1000.0\r", dialog.getStringExtra("content"));
        assertEquals("退租成功", toast());
        assertTrue(page.isFinishing());
        final RoomDetailActivity again = start(roomIntent);
        // After the ending, the room shows no current tenant contract and its status turns back to
        // 待出租.
        waitUntil(() -> texts(again, R.id.now_contract_item).equals("当前租客合同|录入租客合同|"));
        assertEquals("房间状态|待出租|", texts(again, R.id.house_status_item));
    }

    @Test
    public void theTotalsSignFollowsTheSideTheRentHandlingAndTheDepositHandling() {
        login();
        String houseId = wangjiangHouse("1");
        LandlordContractModel contract = contract(houseId, "", "16001", 0, 365);
        addFee(contract, "fees_06", "物业费", "100");
        addContract(contract);
        HouseDetailsActivity house = housePage(houseId);
        click(house, R.id.rent_lease_txt);
        BackRentLandlordActivty page = settlement(nextStarted(house));
        monthLater(page);
        // a landlord's deposit comes back (+3000), the rent owed to him counts against it (-3100)
        assertEquals("退房东合同|房租处理方式|应付给房东|租金|3000|物业费|100|押金处理方式|全退|押金金额(元)|3000|"
                + "合计: 应付给房东100.0|", texts(page, android.R.id.content).replaceAll("退租日期\\|[^|]*\\|", "")
                .replace("确认退租|", ""));
        // With option 1 the rent is collected from the landlord rather than paid: 3000 + 100 owed
        // to us plus the 3000 deposit coming back gives 6100.
        pick(page, R.id.type_handle_rent, 1);
        assertEquals("合计: 应向房东收6100.0|", texts(page, R.id.total));
        // Option 2 sets the deposit amount to 0, so only the 3100 of rent and fees remains.
        pick(page, R.id.type_handle_deposit, 2);
        assertEquals("押金金额(元)|0|", texts(page, R.id.num_deposit));
        assertEquals("合计: 应向房东收3100.0|", texts(page, R.id.total));
        amount(page, 0, "2000.5");
        amount(page, 1, "");
        // Row 0 becomes 2000.5 and the empty row 1 counts as 0, giving 2000.5.
        assertEquals("合计: 应向房东收2000.5|", texts(page, R.id.total));
        pick(page, R.id.type_handle_deposit, 0);
        // Option 0 brings the full 3000 deposit back: 2000.5 + 3000 = 5000.5.
        assertEquals("合计: 应向房东收5000.5|", texts(page, R.id.total));
    }

    @Test
    public void withNothingToSettleBothHandlingsMustBeChosen() {
        login();
        String houseId = wangjiangHouse("1");
        LandlordContractModel contract = contract(houseId, "", "16002", 0, 365);
        // With no deposit and no fee there is nothing to settle, and neither handling is
        // preselected.
        contract.deposit = "0";
        addContract(contract);
        TenantInfoActivity info = contractFromRentRow(housePage(houseId));
        click(info, R.id.tui_zu_contract);
        Intent intent = nextStarted(info);
        BackRentLandlordActivty page = settlement(intent);
        assertEquals("房租处理方式|租金|0|押金处理方式|押金金额(元)|",
                texts(page, android.R.id.content).replaceAll(".*还剩365天\\|", "").replace("确认退租|", ""));
        // The checks run in order: the rent handling is reported first, and the deposit handling
        // only once the rent one is set.
        confirm(page);
        assertEquals("房租处理方式为空", toast());
        pick(page, R.id.type_handle_rent, 0);
        confirm(page);
        assertEquals("押金处理方式为空", toast());
        pick(page, R.id.type_handle_deposit, 0);
        confirm(page);
        assertEquals("退租成功", toast());
        ListView rows = housePage(houseId).findViewById(R.id.house_rent_list);
        // The first 7 characters are exactly "整租|待出租|": the whole-rent row is back to 待出租.
        assertEquals("整租|待出租|", texts(rows.getAdapter().getView(0, null, rows)).substring(0, 7));

        // an ended contract has nothing to settle: the server's word and a blank page
        ShadowToast.reset();
        // The same intent for an ended contract gets the server's 该合同已退租 and a page without the
        // confirm button.
        page = start(intent);
        assertEquals("该合同已退租", toast());
        assertEquals(null, withText(page.findViewById(android.R.id.content), "确认退租"));
    }
}
