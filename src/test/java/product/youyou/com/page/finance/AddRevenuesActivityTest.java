/*
 * Tests the income and expense form, from the finance tab's "+" to the row in the log. Each test
 * logs in and creates a house with TestSupport, then waits for dict_fee, which the fee-type picker
 * reads. The first test opens the form through the popup and checks the alerts the save button
 * raises in order: house, fee type, then amount. It then pulls the log and reads the new row. The
 * second test starts the form directly, with and without the type, house id and house name extras,
 * and checks what it refuses. chooseHouse stands in for BillSearchHouseActivity by handing the
 * form a result.
 */
package product.youyou.com.page.finance;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvoria.libsv1.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import product.youyou.com.R;
import product.youyou.com.dict.DictType;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.tabs.FinanceFragmet;
import product.youyou.com.widget.ArrowItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.alertOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.fragment;
import static product.youyou.com.TestSupport.house101;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.pickLabel;
import static product.youyou.com.TestSupport.pull;
import static product.youyou.com.TestSupport.rightText;
import static product.youyou.com.TestSupport.row;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.text;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.waitForDict;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * Recording an income or an expense, from the finance tab's "+" to the row in its log.
 */
@RunWith(RobolectricTestRunner.class)
public class AddRevenuesActivityTest {

    @Test
    public void recordsAnExpenseCheckingEachFieldInOrderAndTheLogShowsItAfterAPull() {
        login();
        String houseId = house101("银杏苑");
        // A full MainActivity is needed because the form is reached through the finance tab's
        // top-right button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_finance);
        waitForDict(DictType.dict_fee);
        click(main, R.id.base_top_right_imagebutton);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = pop.getContentView().findViewById(R.id.pop_list);
        // Position 1 of the popup list opens the form with "支出" as the type under extra "001".
        items.performItemClick(null, 1, 1);
        Intent next = nextStarted(main);
        assertEquals("支出", next.getStringExtra("001"));
        AddRevenuesActivity form = start(next);
        assertEquals("支出", rightText(form, R.id.type_revenues));

        click(form, R.id.base_top_right_button);
        // Each save attempt stops at the first missing field; the alerts come in this order:
        // house, fee type, amount.
        assertEquals("请选择房源", alertOf(form));
        chooseHouse(form, houseId, "银杏苑1号101");
        // The chosen house is whole-rent, so the form hides the room row once the rooms have
        // loaded.
        assertEquals(View.GONE, form.findViewById(R.id.name_room).getVisibility());
        click(form, R.id.base_top_right_button);
        assertEquals("请选费用类型", alertOf(form));
        click(form, R.id.type_pay);
        pickLabel("水费");
        click(form, R.id.base_top_right_button);
        // The amount field num_pay is still empty when this alert appears; filling it is all that
        // remains before the save succeeds.
        assertEquals("请填写费用名称", alertOf(form));
        ((ArrowItemView) form.findViewById(R.id.num_pay)).getmEditRight().setText("85.5");
        click(form, R.id.base_top_right_button);
        assertEquals("添加成功", toast());
        assertTrue(form.isFinishing());

        View tab = fragment(main, FinanceFragmet.class).getView();
        DataListView log = tab.findViewById(R.id.finance_turnover_list);
        // The new entry shows only after a pull-to-refresh of the log.
        pull(tab.findViewById(R.id.swipe_refreshlayout), log);
        View row = row(log, 1);
        assertEquals("今天", text(row, R.id.item_week));
        assertEquals("水费", text(row, R.id.bill_type));
        assertEquals("银杏苑1号101 ", text(row, R.id.item_bill_address));
        // An expense is shown with a minus sign, and the address text ends with a space.
        assertEquals("-85.5", text(row, R.id.item_bill_content));
    }

    @Test
    public void asksForTheTypeAndTheHouseFirstTakesAHouseGivenAndShowsTheServersRefusal() {
        login();
        String houseId = house101("银杏苑");
        waitForDict(DictType.dict_fee);
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), AddRevenuesActivity.class);
        AddRevenuesActivity form = start(plain);
        click(form, R.id.base_top_right_button);
        // With no extras nothing is preset, so the first alert asks for the income or expense
        // type.
        assertEquals("请选择收支类型", alertOf(form));
        click(form, R.id.name_room);
        // The room row needs a house first, so a tap there only gives a toast.
        assertEquals("请先选择房源", toast());
        click(form, R.id.type_revenues);
        pickLabel("收入");
        assertEquals("收入", rightText(form, R.id.type_revenues));

        // From the house details: the house comes with the form, a whole-rent one has no room row.
        final AddRevenuesActivity given = start(new Intent(plain).putExtra("001", "支出").putExtra("002", houseId)
                .putExtra("003", "银杏苑1号101"));
        assertEquals("银杏苑1号101", rightText(given, R.id.name_house));
        // The room row is hidden only after the house's rooms have been fetched, so the test polls
        // for it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return given.findViewById(R.id.name_room).getVisibility() == View.GONE;
            }
        });
        click(given, R.id.type_pay);
        pickLabel("水费");
        ((ArrowItemView) given.findViewById(R.id.num_pay)).getmEditRight().setText(".");
        click(given, R.id.base_top_right_button);
        assertEquals("请输入正确的金额", alertOf(given));
        assertFalse(given.isFinishing());
    }

    /** Gives the form the house BillSearchHouseActivity returns, and waits for the rooms. */
    private static void chooseHouse(AddRevenuesActivity form, String houseId, String houseName) {
        // Tapping the house row starts the search page for a result; its intent is taken, and the
        // result is fed back with request code 110 and the id and name under "001" and "002".
        click(form, R.id.name_house);
        Intent search = nextStarted(form);
        Intent data = new Intent().putExtra("001", houseId).putExtra("002", houseName);
        shadowOf(form).receiveResult(search, 110, data);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The form loads the rooms behind a dialog; the wait ends when no dialog exists or
                // the latest one is closed.
                return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }
}
