/*
 * Drives the building/unit/floor page, opened from the new-house page. Saving asks for the
 * building first and then the floor. A filled page finishes, and its result, handed back by hand,
 * becomes the new-house row's text. Opening the page again fills each field from that row.
 */
package product.youyou.com.page.house;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import product.youyou.com.R;
import product.youyou.com.widget.ArrowItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.toast;

/**
 * Building / unit / floor, entered for the new-house page.
 */
@RunWith(RobolectricTestRunner.class)
public class AddHouseNumActivityTest {

    /**
     * Returns the ArrowItemView with this id; the type comes from the generic findViewById, so an
     * id of another view type fails with a ClassCastException at the caller.
     */
    private static ArrowItemView row(AddHouseNumActivity page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void checksTheNumbersAndHandsThemBackToTheNewHouseRow() {
        login();
        NewHouseActivity house = start(new Intent(RuntimeEnvironment.getApplication(), NewHouseActivity.class));
        click(house, R.id.num_house);
        Intent intent = nextStarted(house);
        AddHouseNumActivity page = start(intent);
        // With every field empty, the first save asks for the building. After the building is set,
        // the next save asks only for the floor, so the unit is never required.
        click(page, R.id.base_top_right_button);
        assertEquals("请输入幢/栋号", toast());
        row(page, R.id.building_num).mEditRight.setText("2栋");
        click(page, R.id.base_top_right_button);
        assertEquals("请输入楼层号", toast());
        assertFalse(page.isFinishing());
        row(page, R.id.floor_num).mEditRight.setText("12");
        click(page, R.id.base_top_right_button);
        assertTrue(page.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so the page's
        // result code and intent are given to the new-house page here.
        shadowOf(house).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // With the unit left blank, the row joins the building and the floor with 层: 2栋 and 12
        // give 2栋12层.
        assertEquals("2栋12层", house.numHouse.mRightTextView.getText().toString());

        click(house, R.id.num_house);
        // The second launch carries the entered values in its intent, so each row is filled again
        // and the blank unit stays empty.
        AddHouseNumActivity again = start(nextStarted(house));
        assertEquals("2栋", row(again, R.id.building_num).mEditRight.getText().toString());
        assertEquals("", row(again, R.id.unit_num).mEditRight.getText().toString());
        assertEquals("12", row(again, R.id.floor_num).mEditRight.getText().toString());
    }
}
