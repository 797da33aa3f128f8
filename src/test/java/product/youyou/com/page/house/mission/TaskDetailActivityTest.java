/*
 * Exercises TaskDetailActivity for a rent-collection task created by adding a rent contract to a
 * fresh house. The first test checks the bill fields and the pending-state buttons. It then
 * finishes the task by a direct POST to the task/finish service and reopens the page to see the
 * done state, and finally opens an unknown task id. The second test drives the whole flow: a tap
 * in TaskListActivity, the confirm button, then the dialog activity's OK. After that it checks how
 * the task lists regroup and that three entries reach the finance log in MainActivity. Both tests
 * read fields only after detail() has waited for the page's asynchronous load.
 */
package product.youyou.com.page.house.mission;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.tabs.FinanceFragmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static product.youyou.com.TestSupport.RENT_BEG;
import static product.youyou.com.TestSupport.RENT_END;
import static product.youyou.com.TestSupport.addRentContract;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.finished;
import static product.youyou.com.TestSupport.fragment;
import static product.youyou.com.TestSupport.house101;
import static product.youyou.com.TestSupport.lines;
import static product.youyou.com.TestSupport.listLoaded;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.monthTitle;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.row;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.task;
import static product.youyou.com.TestSupport.taskList;
import static product.youyou.com.TestSupport.text;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * A bill task's details, and confirming the rent received.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {

    @Test
    public void showsTheBillAndADoneTaskShowsItsDateAndNoButtons() {
        // Each test logs in and builds its own house and contract, so no task state carries over
        // between tests.
        login();
        String houseId = house101("银杏苑");
        addRentContract(houseId, "16002", RENT_BEG, RENT_END, "付3");
        // The false flag and index 0 select the first pending task, which is the first-period rent
        // bill.
        DataItem rent = task(houseId, false, 0);
        TaskDetailActivity page = detail(rent.getString("taskId"));
        assertEquals("账单详情", text(page, R.id.base_top_title_main_title));
        assertEquals("收租", text(page, R.id.task_type));
        // The amount is the sum of the three charges listed under top_layout: 9000 + 300 + 3000 =
        // 12300.
        assertEquals("￥12300", text(page, R.id.task_amount));
        assertEquals("账单日期：" + RENT_BEG, text(page, R.id.start_date));
        assertEquals(Arrays.asList("账单周期：" + RENT_BEG + "至" + RENT_END, "租金：9000", "物业费：300", "押金：3000"),
                lines(page, R.id.top_layout));
        assertEquals(Arrays.asList("房屋名称：银杏苑1号101", "租客姓名：张三", "手机号：13800001111"),
                lines(page, R.id.bottom_layout));
        // A pending task offers the confirm and change-amount buttons and hides the processed date
        // and stamp; the done state below inverts all four.
        assertEquals(View.VISIBLE, page.findViewById(R.id.confirm_shouzu).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.change_money).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.end_date).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.task_processed_img).getVisibility());

        // The finish request copies taskId, taskName and type from the task item, so it needs the
        // same item the page was opened with.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("taskId", rent.getString("taskId"));
        params.put("taskName", rent.getString("taskName"));
        params.put("type", rent.getString("type"));
        // Finishing over the network skips the confirm dialog, and the already open page does not
        // learn of it, so a fresh page is loaded next.
        assertEquals(200, YYnetUtils.doSyncPost("YouyouService/task/finish", params).statusCode);
        page = detail(rent.getString("taskId"));
        // The processed date is today because the finish call above just ran.
        assertEquals("处理日期：" + LocalDate.now(), text(page, R.id.end_date));
        assertEquals(View.VISIBLE, page.findViewById(R.id.end_date).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.task_processed_img).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.confirm_shouzu).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.change_money).getVisibility());

        // Built directly rather than through detail(), whose wait depends on bottom_layout filling
        // with rows.
        page = Robolectric.buildActivity(TaskDetailActivity.class, new Intent().putExtra("taskId", "none")).setup().get();
        assertEquals("任务不存在", toast());
        // With an unknown id the page shows the not-found toast and has no bill layout at all.
        assertNull(page.findViewById(R.id.top_layout));
    }

    @Test
    public void confirmingTheRentMovesTheTaskToDoneAndIntoTheFinanceLog() {
        login();
        String houseId = house101("银杏苑");
        addRentContract(houseId, "16002", RENT_BEG, RENT_END, "付3");
        ActivityController<TaskListActivity> tasks =
                Robolectric.buildActivity(TaskListActivity.class, taskList(houseId)).setup();
        // The activity holds two lists, pending and done; both are kept so each can be checked
        // after the confirm.
        DataListView undone = tasks.get().findViewById(R.id.undo_task_list);
        DataListView done = tasks.get().findViewById(R.id.did_task_list);
        listLoaded(undone);
        // Position 1 is the rent task, because position 0 of the pending list is its month header.
        undone.performItemClick(null, 1, 0);
        // The detail page is opened with the taskId the list put in the intent it started, so it
        // shows exactly the tapped task.
        TaskDetailActivity page = detail(nextStarted(tasks.get()).getStringExtra("taskId"));

        // Confirm does not finish the task itself; it starts a dialog activity whose "content"
        // extra summarises house, period and amount.
        click(page, R.id.confirm_shouzu);
        Intent dialog = nextStarted(page);
        assertEquals("房屋名称：银杏苑1号101\n账单周期：" + RENT_BEG + "至" + RENT_END + "\n账单金额：￥12300",
                dialog.getStringExtra("content"));
        // Starting the dialog's intent and pressing OK completes the confirmation, and the detail
        // page then closes.
        click(start(dialog), R.id.base_dialog_activity_button_ok);
        finished(page);

        // Cycling the list activity through pause and resume makes both lists reload; the two
        // listLoaded calls wait for them.
        tasks.pause().resume();
        listLoaded(undone);
        listLoaded(done);
        // Two rows remain pending: a month header and the contract-expiry reminder, now that the
        // rent task has left the list.
        assertEquals(2, undone.getDataCount());
        assertEquals("张三的租客合同到期", undone.getDataItem(1).getString("taskName"));
        // right_selection switches to the done tab, where the rent task appears under its month
        // header.
        click(tasks.get(), R.id.right_selection);
        assertEquals(2, done.getDataCount());
        assertEquals(monthTitle(RENT_BEG), text(row(done, 0), R.id.item_title));
        assertEquals(RENT_BEG.toString().substring(5) + " 向张三收租(第1期)", text(row(done, 1), R.id.item_content));

        // A new MainActivity is built so the finance tab loads its turnover list after the
        // confirmation.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_finance);
        DataListView log = fragment(main, FinanceFragmet.class).getView()
                .findViewById(R.id.finance_turnover_list);
        listLoaded(log);
        // Four rows: one header at position 0 and the three charges of the bill, which the loop
        // reads from positions 1 to 3.
        assertEquals(4, log.getDataCount());
        // A set is compared because only which charges appear is checked, not their order.
        HashSet<String> bills = new HashSet<>();
        for (int i = 1; i < 4; i++) {
            bills.add(text(row(log, i), R.id.bill_type) + " " + text(row(log, i), R.id.item_bill_content));
        }
        assertEquals(new HashSet<>(Arrays.asList("租金 +9000", "物业费 +300", "押金 +3000")), bills);
    }

    /** The task's detail page, once loaded. */
    private static TaskDetailActivity detail(String taskId) {
        final TaskDetailActivity page = start(new Intent(RuntimeEnvironment.application, TaskDetailActivity.class)
                .putExtra("taskId", taskId));
        // The page loads asynchronously; rows appearing in bottom_layout mark the end of that
        // load, and callers read fields only afterwards.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) page.findViewById(R.id.bottom_layout)).getChildCount() > 0;
            }
        });
        return page;
    }
}
