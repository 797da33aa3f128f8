/*
 * Adds houses through the new-house page, reached from the empty house list or from Home tile 0.
 * It enters building, unit and floor through the number page and fills the pickers. It checks each
 * field in order, refuses a duplicate, and follows the link that saves and opens the landlord
 * contract. The form helpers are shared, so the same values yield the same list row and the same
 * duplicate.
 */
package product.youyou.com.page.house;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.TreeMap;

import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.house.contract.MakeLandlordInfoActivity;
import product.youyou.com.widget.ArrowItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.alertOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.finished;
import static product.youyou.com.TestSupport.home;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.pick;
import static product.youyou.com.TestSupport.rightText;
import static product.youyou.com.TestSupport.rowTexts;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * Adding a house from Home, the building/unit/floor page, and going on to the landlord contract.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHouseActivityTest {

    /** Opens the new-house page from the Home tile 0. */
    private static NewHouseActivity fromHomeTile(MainActivity main) {
        GridView grid = main.findViewById(R.id.gridview);
        // The grid's item click gets a null view and id 0, so only position 0 reaches its
        // listener.
        grid.performItemClick(null, 0, 0);
        return start(nextStarted(main));
    }

    /** Enters building, unit and floor through the number page and hands its result back. */
    private static void enterNumbers(NewHouseActivity page, String building, String unit, String floor) {
        click(page, R.id.num_house);
        Intent intent = nextStarted(page);
        // Filled the same way as in the number page's own test, except that the unit is set here
        // too.
        AddHouseNumActivity numbers = start(intent);
        ((ArrowItemView) numbers.findViewById(R.id.building_num)).mEditRight.setText(building);
        ((ArrowItemView) numbers.findViewById(R.id.unit_num)).mEditRight.setText(unit);
        ((ArrowItemView) numbers.findViewById(R.id.floor_num)).mEditRight.setText(floor);
        numbers.findViewById(R.id.base_top_right_button).performClick();
        assertTrue(numbers.isFinishing());
        // The number page's result is not delivered by Robolectric, so it is passed to the
        // new-house page by hand.
        shadowOf(page).receiveResult(intent, shadowOf(numbers).getResultCode(), shadowOf(numbers).getResultIntent());
    }

    /** Fills every required field of the page. */
    private static void fill(NewHouseActivity page, String estate, String houseNo) {
        page.estateName.mEditRight.setText(estate);
        click(page, R.id.business_area);
        // Picks the first district and the second entry of the next wheel; with this data the row
        // reads 浦东新区陆家嘴, as the first test asserts.
        pick(0, 1);
        enterNumbers(page, "3号楼", "2单元", "5");
        page.numRoom.mEditRight.setText(houseNo);
        click(page, R.id.house_type);
        // Picks index 1 on each of the three wheels, which the row shows as 2室1厅1卫.
        pick(1, 1, 1);
    }

    @Test
    public void addsAHouseFromTheEmptyHouseListWhichThenShowsIt() {
        ActivityController<MainActivity> main = home();
        click(main.get(), R.id.tab_house);
        View add = main.get().findViewById(R.id.no_data_button);
        // The house list loads asynchronously, so the empty-list button is waited for before it is
        // tapped.
        waitUntil(add::isShown);
        add.performClick();
        NewHouseActivity page = start(nextStarted(main.get()));
        fill(page, "阳光花园", "501");
        assertEquals("浦东新区陆家嘴", rightText(page, R.id.business_area));
        assertEquals("2室1厅1卫", rightText(page, R.id.house_type));
        // The status needs no picking; a new house shows 配置中.
        assertEquals("配置中", rightText(page, R.id.house_status));
        page.houseSquare.mEditRight.setText("88.5");
        click(page, R.id.house_orientation);
        pick(0);
        click(page, R.id.base_top_right_button);
        finished(page);
        assertEquals("添加成功", toast());
        // Pausing and resuming Home reloads its list, and the wait covers that load.
        main.pause().resume();
        ListView list = main.get().findViewById(R.id.listview);
        // The row joins estate, building, unit and house number, the room count, the 88.5 area and
        // the status.
        waitUntil(() -> list.isShown() && rowTexts(list).equals("阳光花园|3号楼 2单元 501 | 2居 | 88.5m²|配置中|"));

        NewHouseActivity again = fromHomeTile(main.get());
        fill(again, "阳光花园", "501");
        click(again, R.id.base_top_right_button);
        // The same estate and house number entered again is refused with an alert, and the page
        // stays open.
        assertEquals("房屋/小区重复，请检查录入信息", alertOf(again));
    }

    /**
     * Taps save and returns the alert's text; each failed check shows an alert rather than a
     * toast.
     */
    private static String save(NewHouseActivity page) {
        click(page, R.id.base_top_right_button);
        return alertOf(page);
    }

    @Test
    public void checksEachFieldInTheFormsOrder() {
        MainActivity main = home().get();
        NewHouseActivity page = fromHomeTile(main);
        assertEquals("请输入小区名称", save(page));
        page.estateName.mEditRight.setText("绿地小区");
        assertEquals("请选择区域商圈", save(page));
        click(page, R.id.business_area);
        // Back while the picker is open is consumed, because onKeyDown returns true, and it closes
        // only the picker.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
        pick(1, 0);
        // For district 1 and the first entry of the next wheel, the row shows only 徐汇区.
        assertEquals("徐汇区", rightText(page, R.id.business_area));
        assertEquals("请选择幢/单元/层", save(page));
        // The unit is left empty and is not asked for.
        enterNumbers(page, "7幢", "", "3");
        assertEquals("请输入房间号", save(page));
        page.numRoom.mEditRight.setText("302");
        assertEquals("请选择户型", save(page));
        click(page, R.id.house_type);
        pick(0, 0, 0);
        // The area is optional, and the form saves without it elsewhere; but "." is not a number
        // and is refused.
        page.houseSquare.mEditRight.setText(".");
        assertEquals("请输入正确的面积", save(page));
    }

    @Test
    public void savesAndGoesStraightOnToTheLandlordContract() {
        MainActivity main = home().get();
        NewHouseActivity page = fromHomeTile(main);
        assertEquals(View.VISIBLE, page.findViewById(R.id.jump_owner_lease).getVisibility());
        fill(page, "翠湖苑", "1202");
        // This link saves the house and goes on to the landlord contract in one step.
        click(page, R.id.jump_owner_lease);
        finished(page);
        assertEquals("添加成功", toast());
        Intent next = nextStarted(page);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", next.getStringExtra("house_id"));
        // The house id handed to the contract page is checked against the server's stored details.
        assertEquals("翠湖苑", YYnetUtils.doSyncJsonGet("YouyouService/house/detailInfo", params).detailinfo.getString("estateName"));
        MakeLandlordInfoActivity lease = start(next);
        assertEquals(lease.getString(R.string.landlord_rent_house_first),
                ((TextView) lease.findViewById(R.id.base_top_title_main_title)).getText().toString());

        // Launched with argument 1, the page hides the link to the landlord contract.
        NewHouseActivity.showActivity(main, 1);
        NewHouseActivity fromContract = start(nextStarted(main));
        assertEquals(View.GONE, fromContract.findViewById(R.id.jump_owner_lease).getVisibility());
    }
}
