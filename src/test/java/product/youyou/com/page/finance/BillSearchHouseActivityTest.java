/*
 * Tests the house picker for a bill, from the form's house row back to the form. Two houses are
 * created and one is changed through changeHouseType. The picker lists both, offers a way to add a
 * house, narrows the list by a typed name and returns the tapped house with result code 110. The
 * form gets that result back and then offers the house's rooms. count builds the polling condition
 * used for the list's row count.
 */
package product.youyou.com.page.finance;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.TreeMap;
import java.util.concurrent.Callable;

import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.house.NewHouseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.house101;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.pickLabel;
import static product.youyou.com.TestSupport.rightText;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.type;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * Picking the house of a bill, searched by name; the house and its rooms come back to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class BillSearchHouseActivityTest {

    @Test
    public void searchesPicksAndReturnsTheHouseWithItsRooms() {
        login();
        String shared = house101("银杏苑");
        house101("梧桐苑");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", shared);
        params.put("selectedType", "2");
        // After this change the form offers the room 01卧 for this house, which the end of the test
        // picks.
        assertEquals(200, YYnetUtils.doSyncJsonGet("YouyouService/house/changeHouseType", params).statusCode);

        AddRevenuesActivity form = start(new Intent(RuntimeEnvironment.getApplication(), AddRevenuesActivity.class)
                .putExtra("001", "收入"));
        click(form, R.id.name_house);
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        // The form asks for the house with request code 110; the same code comes back as the
        // picker's result code.
        assertEquals(110, asked.requestCode);
        BillSearchHouseActivity search = start(asked.intent);
        assertEquals("选择房源名称", ((TextView) search.findViewById(R.id.base_top_title_main_title)).getText().toString());
        final ListView houses = search.findViewById(R.id.select_house_list);
        // Both houses must be listed before searching, so narrowing to one row later shows that
        // the filter worked.
        waitUntil(count(houses, 2));
        click(search, R.id.add_house_layout);
        // The add-house row leads to NewHouseActivity.
        assertEquals(NewHouseActivity.class.getName(), nextStarted(search).getComponent().getClassName());
        type(search, R.id.select_house_edit, "银杏");
        click(search, R.id.iv_search);
        waitUntil(count(houses, 1));
        houses.getAdapter().getView(0, null, houses).performClick();
        // Tapping a row finishes the picker at once, with result code 110 and the house in the
        // result intent.
        assertTrue(search.isFinishing());
        assertEquals(110, shadowOf(search).getResultCode());

        // The picker's own result intent is handed back to the form, the way the system would
        // return it.
        shadowOf(form).receiveResult(asked.intent, 110, shadowOf(search).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The form shows a dialog while it loads the rooms of the returned house; the room
                // row can be used only once that dialog is closed.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals("银杏苑1号101", rightText(form, R.id.name_house));
        click(form, R.id.name_room);
        pickLabel("01卧");
        assertEquals("01卧", rightText(form, R.id.name_room));
    }

    /**
     * The adapter is read afresh on each call, so a poll sees the rows that arrive after the
     * server's reply.
     */
    private static Callable<Boolean> count(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        };
    }
}
