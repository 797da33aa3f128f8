/*
 * Covers the room page, opened from a shared house's rent row. It checks the room's state and
 * contract rows and the guard on the next contract. It saves state, area and orientation, and
 * shows them back on the house page. It then shows that only a converted room, added through the
 * room/addRoom call, offers a delete button, and that back leaves it in place.
 */
package product.youyou.com.page.house;

import android.view.View;
import android.widget.TextView;

import com.zalvoria.libsv1.data.model.DataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.TreeMap;

import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static product.youyou.com.TestSupport.alertOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.finished;
import static product.youyou.com.TestSupport.home;
import static product.youyou.com.TestSupport.house601;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.openHouse;
import static product.youyou.com.TestSupport.pick;
import static product.youyou.com.TestSupport.rentRow;
import static product.youyou.com.TestSupport.rentRows;
import static product.youyou.com.TestSupport.reopen;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.switchRent;
import static product.youyou.com.TestSupport.tap;
import static product.youyou.com.TestSupport.texts;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * A room's details, editing and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomDetailActivityTest {

    /** The house page of a new shared house with the rooms, shown as shared rent. */
    private static HouseDetailsActivity sharedHouse(String estate, String rooms) {
        MainActivity main = home().get();
        // The house is added and then opened by its estate name.
        house601(estate, rooms);
        HouseDetailsActivity page = openHouse(main, estate);
        // The rooms only become rows after the switch to shared rent; the argument is the first
        // row text expected.
        switchRent(page, "01卧|");
        return page;
    }

    /** The room page opened from the house page's row, once its detail and contracts have loaded. */
    private static RoomDetailActivity openRoom(HouseDetailsActivity house, int index) {
        rentRow(house, index).performClick();
        RoomDetailActivity room = start(nextStarted(house));
        // The current-contract row stays empty until the room's loads end, so its text marks the
        // page as ready.
        waitUntil(() -> room.nowContractItem.getRightTextView().getText().length() > 0);
        return room;
    }

    @Test
    public void showsAndSavesTheRoomsStateAreaAndOrientation() {
        HouseDetailsActivity house = sharedHouse("杏花苑", "2");
        RoomDetailActivity room = openRoom(house, 0);
        assertEquals("01卧|", texts(room, R.id.base_top_title_main_title));
        assertEquals("房间状态|配置中|", texts(room, R.id.house_status_item));
        assertEquals("当前租客合同|录入租客合同|", texts(room, R.id.now_contract_item));
        assertEquals("下份租客合同|暂无|", texts(room, R.id.after_contract_item));
        click(room, R.id.after_contract_item);
        // The next contract is refused with an alert until a current one is entered.
        assertEquals("请先录入当前的租客合同", alertOf(room));
        click(room, R.id.now_contract_item);
        // From the room, contract entry opens with the rent type set to this shared room.
        assertEquals("出租类型|合租01卧|", texts(start(nextStarted(room)), R.id.select_rent_type_txt));

        click(room, R.id.house_status_item);
        // State index 1 is the one the house page later shows as 待出租.
        pick(1);
        room.roomSqueItem.mEditRight.setText(".");
        click(room, R.id.base_top_right_button);
        assertEquals("请输入正确的面积", alertOf(room));
        // The area alert leaves no loading dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        room.roomSqueItem.mEditRight.setText("12.5");
        click(room, R.id.asept_item);
        pick(0);
        click(room, R.id.base_top_right_button);
        finished(room);
        // A successful save closes the room page and toasts 保存成功.
        assertEquals("保存成功", toast());

        house = reopen(house);
        // The room now reads 待出租 with 12.5㎡ and orientation 南 from index 0. The other room is
        // unchanged, and the house summary counts one room to let.
        assertEquals("01卧|待出租|12.5㎡南|添加租客|02卧|配置中|添加租客|", rentRows(house));
        assertEquals("1个房间待出租|", texts(house, R.id.current_house_status));
    }

    @Test
    public void deletesAConvertedRoomButNotAnOriginalOne() {
        HouseDetailsActivity house = sharedHouse("石榴园", "1");
        // A room the house started with has no delete button.
        assertEquals(View.GONE, openRoom(house, 0).findViewById(R.id.base_top_right_other_imagebutton).getVisibility());
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", house.getIntent().getStringExtra(HouseDetailsActivity.HOUSE_ID));
        // A room is added on the server with only the house id, so the page sees it only after
        // reopen.
        DataResult added = YYnetUtils.doSyncPost("YouyouService/room/addRoom", params);
        assertEquals(200, added.statusCode);
        house = reopen(house);
        assertEquals("01卧|配置中|添加租客|02卧|配置中|添加租客|", rentRows(house));

        RoomDetailActivity room = openRoom(house, 1);
        // With the trash shown, back stays at the left: a tap there closes the page and deletes nothing.
        assertEquals(1, ((TextView) room.findViewById(R.id.base_top_right_button)).getLineCount());
        // The page must close by way of back, and the reopened house still lists both rooms.
        tap(room.findViewById(R.id.base_top_back_button));
        finished(room);
        house = reopen(house);
        assertEquals("01卧|配置中|添加租客|02卧|配置中|添加租客|", rentRows(house));

        room = openRoom(house, 1);
        assertEquals("02卧|", texts(room, R.id.base_top_title_main_title));
        // The delete button removes the converted room without a confirm step and closes the page
        // with 删除成功.
        tap(room.findViewById(R.id.base_top_right_other_imagebutton));
        finished(room);
        assertEquals("删除成功", toast());
        house = reopen(house);
        assertEquals("01卧|配置中|添加租客|", rentRows(house));
    }
}
