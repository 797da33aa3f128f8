/*
 * Tests the pending-task preview on HouseDetailsActivity and the per-house TaskListActivity. The
 * preview shows two tasks, and each kind of task opens a different screen. The task list keeps
 * separate pending and done lists, each behind its own swipe-refresh layout and switched by
 * left/right selection tabs. Both lists interleave month-header rows with task rows, so task
 * positions are offset by their headers. The last test checks that paging by 20 adds a header only
 * where a month begins and that a refresh starts paging over. REMIND, withPreview and empty are
 * shared by the tests.
 */
package product.youyou.com.page.house.mission;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvoria.libsv1.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import product.youyou.com.R;
import product.youyou.com.page.house.HouseDetailsActivity;
import product.youyou.com.page.house.contract.LandlordInfoActivity;
import product.youyou.com.page.house.contract.TenantInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.RENT_BEG;
import static product.youyou.com.TestSupport.RENT_END;
import static product.youyou.com.TestSupport.addRentContract;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.house101;
import static product.youyou.com.TestSupport.listLoaded;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.monthTitle;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.pull;
import static product.youyou.com.TestSupport.row;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.tap;
import static product.youyou.com.TestSupport.task;
import static product.youyou.com.TestSupport.taskList;
import static product.youyou.com.TestSupport.tasks;
import static product.youyou.com.TestSupport.text;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * The pending-task preview on house details and the task list of a house, grouped by month.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {

    /** The day the tenant contract's expiry is reminded: 30 days before its end. */
    private static final LocalDate REMIND = RENT_END.minusDays(30);

    /** The house's details page once its task preview shows two tasks. */
    private static HouseDetailsActivity withPreview(String houseId) {
        HouseDetailsActivity details = start(new Intent(RuntimeEnvironment.application, HouseDetailsActivity.class)
                .putExtra(HouseDetailsActivity.HOUSE_ID, houseId));
        final ListView preview = details.findViewById(R.id.house_contract_list);
        // Two rows are expected for one rent contract: the first rent bill and the expiry
        // reminder.
        waitUntil(() -> preview.getAdapter().getCount() == 2);
        return details;
    }

    @Test
    public void thePreviewOnHouseDetailsOpensEachKindOfTask() {
        login();
        String houseId = house101("银杏苑");
        // The contract id is kept to check the extra that the expiry row passes to the contract
        // screen.
        String contractId = addRentContract(houseId, "16002", RENT_BEG, RENT_END, "付3");
        HouseDetailsActivity details = withPreview(houseId);
        ListView preview = details.findViewById(R.id.house_contract_list);
        // getView with a null convertView builds a fresh row, so its texts can be read and it can
        // be clicked without laying out the list.
        View rent = preview.getAdapter().getView(0, null, preview);
        // LocalDate.toString gives yyyy-MM-dd, so substring(5) leaves the MM-dd shown in the row.
        assertEquals(RENT_BEG.toString().substring(5), text(rent, R.id.house_contract_date_task));
        assertEquals("向张三收租(第1期)", text(rent, R.id.house_contract_content_task));
        // A rent row opens TaskDetailActivity with its taskId, whereas an expiry row below opens
        // the contract screen with contract_id and task_id.
        rent.performClick();
        Intent detail = nextStarted(details);
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(task(houseId, false, 0).getString("taskId"), detail.getStringExtra("taskId"));

        View expiry = preview.getAdapter().getView(1, null, preview);
        assertEquals(REMIND.toString().substring(5), text(expiry, R.id.house_contract_date_task));
        assertEquals("张三的租客合同到期", text(expiry, R.id.house_contract_content_task));
        expiry.performClick();
        Intent contract = nextStarted(details);
        assertEquals(TenantInfoActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals(contractId, contract.getStringExtra("contract_id"));
        assertEquals(task(houseId, false, 1).getString("taskId"), contract.getStringExtra("task_id"));

        // Same setup on a second house but with "16001": there the second preview row is a
        // landlord-contract expiry and opens LandlordInfoActivity instead.
        String landlordHouse = house101("松竹苑");
        String landlordId = addRentContract(landlordHouse, "16001", RENT_BEG, RENT_END, "付3");
        HouseDetailsActivity landlord = withPreview(landlordHouse);
        ListView landlordPreview = landlord.findViewById(R.id.house_contract_list);
        View landlordExpiry = landlordPreview.getAdapter().getView(1, null, landlordPreview);
        assertEquals("张三的房东合同到期", text(landlordExpiry, R.id.house_contract_content_task));
        landlordExpiry.performClick();
        Intent landlordContract = nextStarted(landlord);
        assertEquals(LandlordInfoActivity.class.getName(), landlordContract.getComponent().getClassName());
        assertEquals(landlordId, landlordContract.getStringExtra("contract_id"));

        // The show-all link on the first house opens TaskListActivity for that house's id.
        click(details, R.id.house_task_all);
        Intent all = nextStarted(details);
        assertEquals(TaskListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(houseId, all.getStringExtra("houseId"));
    }

    @Test
    public void listsPendingAndDoneByMonthAndAnExpiryTapFinishesItAndOpensTheContract() {
        login();
        String houseId = house101("银杏苑");
        // The list is opened before any contract exists, so both lists first show their empty
        // states.
        TaskListActivity page = start(taskList(houseId));
        DataListView undone = page.findViewById(R.id.undo_task_list);
        DataListView done = page.findViewById(R.id.did_task_list);
        listLoaded(undone);
        listLoaded(done);
        assertEquals("待处理任务空空如也", empty(undone));

        // Adding a contract does not change the open list; only the pull below reloads it.
        String contractId = addRentContract(houseId, "16002", RENT_BEG, RENT_END, "付3");
        View screen = page.findViewById(android.R.id.content);
        pull(screen.findViewById(R.id.swipe_refreshlayout), undone);
        assertNull(empty(undone));
        // Four rows: the rent month's header and task, then REMIND's month header and the expiry
        // task.
        assertEquals(4, undone.getDataCount());
        assertEquals(monthTitle(RENT_BEG), text(row(undone, 0), R.id.item_title));
        assertEquals(RENT_BEG.toString().substring(5) + " 向张三收租(第1期)", text(row(undone, 1), R.id.item_content));
        assertEquals(monthTitle(REMIND), text(row(undone, 2), R.id.item_title));
        assertEquals(REMIND.toString().substring(5) + " 张三的租客合同到期", text(row(undone, 3), R.id.item_content));

        // A month header is no task: a tap on it opens nothing.
        tap(undone.getChildAt(0));
        assertNull(shadowOf(page).getNextStartedActivity());
        // Row 1 is the rent task, so it opens its detail page with the same taskId as the data
        // item.
        tap(undone.getChildAt(1));
        Intent detail = nextStarted(page);
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(undone.getDataItem(1).getString("taskId"), detail.getStringExtra("taskId"));
        // Tapping the expiry row both opens the tenant contract and finishes the task on the
        // server; the wait below polls until one done task is reported.
        undone.performItemClick(null, 3, 0);
        Intent contract = nextStarted(page);
        assertEquals(TenantInfoActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals(contractId, contract.getStringExtra("contract_id"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tasks(houseId, true).getItemsCount() == 1;
            }
        });

        // The done list was loaded before the expiry was finished, so it still shows empty until
        // pulled.
        click(page, R.id.right_selection);
        assertEquals("已处理任务空空如也", empty(done));
        pull(screen.findViewById(R.id.swipe_refreshlayout2), done);
        assertNull(empty(done));
        // Header plus the finished expiry task.
        assertEquals(2, done.getDataCount());
        assertEquals(monthTitle(REMIND), text(row(done, 0), R.id.item_title));
        assertEquals(REMIND.toString().substring(5) + " 张三的租客合同到期", text(row(done, 1), R.id.item_content));
        // A second pull reloads from the start, so the header is still the row at position 0
        // instead of being repeated.
        pull(screen.findViewById(R.id.swipe_refreshlayout2), done);
        assertEquals(monthTitle(REMIND), text(row(done, 0), R.id.item_title));
        click(page, R.id.left_selection);
        pull(screen.findViewById(R.id.swipe_refreshlayout), undone);
        // Back on pending, only the rent month's header and task remain.
        assertEquals(2, undone.getDataCount());
        assertEquals(RENT_BEG.toString().substring(5) + " 向张三收租(第1期)", text(row(undone, 1), R.id.item_content));
    }

    /**
     * A landlord contract paid monthly for two years and a tenant contract starting a month later: every month
     * but the first has two tasks, so the first page of 20 ends inside a month.
     */
    @Test
    public void groupsByMonthOnceAcrossPagesAndStartsOverOnRefresh() {
        login();
        String houseId = house101("银杏苑");
        // end is one day short of 24 months after beg, so the paging below counts 24 month headers
        // in all.
        LocalDate beg = LocalDate.now(), end = beg.plusMonths(24).minusDays(1);
        addRentContract(houseId, "16001", beg, end, "付1");
        addRentContract(houseId, "16002", beg.plusMonths(1), end, "付1");
        TaskListActivity page = start(taskList(houseId));
        DataListView undone = page.findViewById(R.id.undo_task_list);
        listLoaded(undone);
        // The first page holds 20 tasks and 11 headers: month 0 has one task and months 1 to 9 two
        // each (19 tasks), then month 10's header and its first task make the 20th.
        assertEquals(20 + 11, undone.getDataCount());
        // Month k, for k of at least 1, has its header at 2 + 3(k - 1); for k = 10 that gives 29,
        // and row 30 is that month's only task on page one.
        assertEquals(monthTitle(beg.plusMonths(10)), undone.getDataItem(29).getString("title"));
        // Requesting row 31, just past the loaded rows, makes the list load the next page.
        row(undone, 31);
        listLoaded(undone);
        // Row 31 is month 10's second task, joining the month without a second header.
        assertFalse(undone.getDataItem(31).getBool("isTitle"));
        assertEquals(beg.plusMonths(10).toString().substring(0, 7), undone.getDataItem(31).getString("dueDate").substring(0, 7));
        // Asking for the row at the current count loads again; the third page brings the last of
        // the 49 tasks.
        row(undone, undone.getDataCount());
        listLoaded(undone);
        // 49 tasks plus 24 month headers, and no further page is available.
        assertEquals(49 + 24, undone.getDataCount());
        assertFalse(undone.getDataAdapter().getDataLoadControl().hasMore);
        List<String> titles = new ArrayList<>(), months = new ArrayList<>();
        for (int i = 0; i < undone.getDataCount(); i++) {
            if (undone.getDataItem(i).getBool("isTitle")) {
                titles.add(undone.getDataItem(i).getString("title"));
                // Each header must name the month of the task that follows it; the first 10
                // characters of dueDate are the date LocalDate.parse reads.
                assertEquals(undone.getDataItem(i).getString("title"), monthTitle(LocalDate.parse(
                        undone.getDataItem(i + 1).getString("dueDate").substring(0, 10))));
            }
        }
        for (int k = 0; k < 24; k++) {
            months.add(monthTitle(beg.plusMonths(k)));
        }
        // The headers are exactly the 24 consecutive months from beg, so none is repeated or
        // skipped where a page boundary falls inside a month.
        assertEquals(months, titles);

        // A refresh discards the loaded pages: the list returns to the first page's 31 rows and
        // can page again.
        pull(page.findViewById(R.id.swipe_refreshlayout), undone);
        assertEquals(20 + 11, undone.getDataCount());
        assertEquals(monthTitle(beg), text(row(undone, 0), R.id.item_title));
        assertTrue(undone.getDataAdapter().getDataLoadControl().hasMore);
    }

    /** The text of the list's empty state when it shows, else null. */
    private static String empty(DataListView list) {
        // The no-data view is read as the second child of the list's parent, so this depends on
        // that layout order.
        View noData = ((ViewGroup) list.getParent()).getChildAt(1);
        return noData.getVisibility() == View.VISIBLE ? text(noData, R.id.no_data_tips) : null;
    }
}
