/*
 * Seeds a rent contract on a house and opens the detail page of its first bill task. It adjusts
 * two amounts on the adjustment page and saves. After a pause and resume, it checks that the task
 * detail shows the new total and lines. Every wait polls the views because the data arrive from
 * the test server.
 */
package product.youyou.com.page.house.mission;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

import product.youyou.com.R;

import static org.junit.Assert.assertEquals;
import static product.youyou.com.TestSupport.RENT_BEG;
import static product.youyou.com.TestSupport.RENT_END;
import static product.youyou.com.TestSupport.addRentContract;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.finished;
import static product.youyou.com.TestSupport.house101;
import static product.youyou.com.TestSupport.lines;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.task;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * Adjusting the amounts of a bill task.
 */
@RunWith(RobolectricTestRunner.class)
public class AjustmentAmoutActivityTest {

    @Test
    public void savesTheChangedLinesAndTheDetailsShowTheNewAmounts() {
        login();
        String houseId = house101("银杏苑");
        addRentContract(houseId, "16002", RENT_BEG, RENT_END, "付3");
        final ActivityController<TaskDetailActivity> detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("taskId", task(houseId, false, 0).getString("taskId"))).setup();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four rows are expected: the bill period and three amounts, as the final
                // assertion lists them.
                return ((ViewGroup) detail.get().findViewById(R.id.top_layout)).getChildCount() == 4;
            }
        });
        click(detail.get(), R.id.change_money);
        AjustmentAmoutActivity page = start(nextStarted(detail.get()));
        ViewGroup rows = page.findViewById(R.id.bill_arr_layout);
        // There is one editable row per amount: rent, property fee and deposit.
        assertEquals(3, rows.getChildCount());
        assertEquals("租金", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        EditText rent = rows.getChildAt(0).findViewById(R.id.content);
        // With payment mode 付3, the rent line starts at 9000.
        assertEquals("9000", rent.getText().toString());
        rent.setText("8500");
        ((EditText) rows.getChildAt(1).findViewById(R.id.content)).setText(" 250 ");
        page.findViewById(R.id.base_top_right_button).performClick();
        finished(page);

        // The test relies on the pause and resume to bring the new amounts into the detail page.
        detail.pause().resume();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 8500 + 250 + 3000 = 11750: the changed rent, the changed fee and the unchanged
                // deposit.
                return "￥11750".equals(((TextView) detail.get().findViewById(R.id.task_amount)).getText().toString());
            }
        });
        assertEquals(Arrays.asList("账单周期：" + RENT_BEG + "至" + RENT_END, "租金：8500", "物业费：250", "押金：3000"),
                lines(detail.get(), R.id.top_layout));
    }
}
