package product.youyou.com.page.house.mission;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import product.youyou.com.Model.NewHouseModel;
import product.youyou.com.Model.house.LandlordContractModel;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.house.HouseDetailsActivity;
import product.youyou.com.page.house.contract.TenantInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.waitUntil;
import static product.youyou.com.page.tabs.FinanceFragmetTest.pull;
import static product.youyou.com.page.tabs.FinanceFragmetTest.row;
import static product.youyou.com.page.tabs.FinanceFragmetTest.text;

/**
 * Jobs 32-33: the pending-task preview on house details and the task list of a house, grouped by month.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {

    /** The tenant contract's dates: begun 10 days ago, one rent period of 3 months, reminded 30 days before. */
    static final LocalDate BEG = LocalDate.now().minusDays(10);
    static final LocalDate END = BEG.plusMonths(3).minusDays(1);
    static final LocalDate REMIND = END.minusDays(30);

    @Test
    public void thePreviewOnHouseDetailsOpensEachKindOfTask() {
        login();
        String houseId = house();
        String contractId = contract(houseId, "16002", BEG, END, "付3");
        HouseDetailsActivity details = start(new Intent(RuntimeEnvironment.application, HouseDetailsActivity.class)
                .putExtra(HouseDetailsActivity.HOUSE_ID, houseId));
        final ListView preview = (ListView) details.findViewById(R.id.house_contract_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preview.getAdapter().getCount() == 2;
            }
        });
        View rent = preview.getAdapter().getView(0, null, preview);
        assertEquals(BEG.toString().substring(5), text(rent, R.id.house_contract_date_task));
        assertEquals("向张三收租(第1期)", text(rent, R.id.house_contract_content_task));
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

        click(details, R.id.house_task_all);
        Intent all = nextStarted(details);
        assertEquals(TaskListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(houseId, all.getStringExtra("houseId"));
    }

    @Test
    public void listsPendingAndDoneByMonthAndAnExpiryTapFinishesItAndOpensTheContract() {
        login();
        String houseId = house();
        TaskListActivity page = start(list(houseId));
        DataListView undone = (DataListView) page.findViewById(R.id.undo_task_list);
        DataListView done = (DataListView) page.findViewById(R.id.did_task_list);
        loaded(undone);
        loaded(done);
        assertEquals("待处理任务空空如也", empty(undone));

        String contractId = contract(houseId, "16002", BEG, END, "付3");
        View screen = page.findViewById(android.R.id.content);
        pull(screen, R.id.swipe_refreshlayout, undone);
        assertNull(empty(undone));
        assertEquals(4, undone.getDataCount());
        assertEquals(month(BEG), text(row(undone, 0), R.id.item_title));
        assertEquals(BEG.toString().substring(5) + " 向张三收租(第1期)", text(row(undone, 1), R.id.item_content));
        assertEquals(month(REMIND), text(row(undone, 2), R.id.item_title));
        assertEquals(REMIND.toString().substring(5) + " 张三的租客合同到期", text(row(undone, 3), R.id.item_content));

        undone.performItemClick(null, 1, 0);
        Intent detail = nextStarted(page);
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(undone.getDataItem(1).getString("taskId"), detail.getStringExtra("taskId"));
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

        click(page, R.id.right_selection);
        assertEquals("已处理任务空空如也", empty(done));
        pull(screen, R.id.swipe_refreshlayout2, done);
        assertNull(empty(done));
        assertEquals(2, done.getDataCount());
        assertEquals(month(REMIND), text(row(done, 0), R.id.item_title));
        assertEquals(REMIND.toString().substring(5) + " 张三的租客合同到期", text(row(done, 1), R.id.item_content));
        pull(screen, R.id.swipe_refreshlayout2, done);
        assertEquals(month(REMIND), text(row(done, 0), R.id.item_title));
        click(page, R.id.left_selection);
        pull(screen, R.id.swipe_refreshlayout, undone);
        assertEquals(2, undone.getDataCount());
        assertEquals(BEG.toString().substring(5) + " 向张三收租(第1期)", text(row(undone, 1), R.id.item_content));
    }

    /**
     * A landlord contract paid monthly for two years and a tenant contract starting a month later: every month
     * but the first has two tasks, so the first page of 20 ends inside a month.
     */
    @Test
    public void groupsByMonthOnceAcrossPagesAndStartsOverOnRefresh() {
        login();
        String houseId = house();
        LocalDate beg = LocalDate.now(), end = beg.plusMonths(24).minusDays(1);
        contract(houseId, "16001", beg, end, "付1");
        contract(houseId, "16002", beg.plusMonths(1), end, "付1");
        TaskListActivity page = start(list(houseId));
        DataListView undone = (DataListView) page.findViewById(R.id.undo_task_list);
        loaded(undone);
        assertEquals(20 + 11, undone.getDataCount());
        assertEquals(month(beg.plusMonths(10)), undone.getDataItem(29).getString("title"));
        row(undone, 31);
        loaded(undone);
        assertFalse(undone.getDataItem(31).getBool("isTitle"));
        assertEquals(beg.plusMonths(10).toString().substring(0, 7), undone.getDataItem(31).getString("dueDate").substring(0, 7));
        row(undone, undone.getDataCount());
        loaded(undone);
        assertEquals(49 + 24, undone.getDataCount());
        assertFalse(undone.getDataAdapter().getDataLoadControl().hasMore);
        List<String> titles = new ArrayList<>(), months = new ArrayList<>();
        for (int i = 0; i < undone.getDataCount(); i++) {
            if (undone.getDataItem(i).getBool("isTitle")) {
                titles.add(undone.getDataItem(i).getString("title"));
                assertEquals(undone.getDataItem(i).getString("title"), month(LocalDate.parse(
                        undone.getDataItem(i + 1).getString("dueDate").substring(0, 10))));
            }
        }
        for (int k = 0; k < 24; k++) {
            months.add(month(beg.plusMonths(k)));
        }
        assertEquals(months, titles);

        pull(page.findViewById(android.R.id.content), R.id.swipe_refreshlayout, undone);
        assertEquals(20 + 11, undone.getDataCount());
        assertEquals(month(beg), text(row(undone, 0), R.id.item_title));
        assertTrue(undone.getDataAdapter().getDataLoadControl().hasMore);
    }

    static Intent list(String houseId) {
        return new Intent(RuntimeEnvironment.application, TaskListActivity.class).putExtra("houseId", houseId);
    }

    /** The text of the list's empty state when it shows, else null. */
    private static String empty(DataListView list) {
        View noData = ((ViewGroup) list.getParent()).getChildAt(1);
        return noData.getVisibility() == View.VISIBLE ? text(noData, R.id.no_data_tips) : null;
    }

    static String month(LocalDate day) {
        return day.getYear() + "年" + day.toString().substring(5, 7) + "月";
    }

    static void loaded(final DataListView list) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getDataAdapter().getDataLoadControl().loadedPage > 0
                        && !list.getDataAdapter().getDataLoadControl().loading;
            }
        });
    }

    /** The house's tasks to do (or done), as the task list asks for them. */
    static DataResult tasks(String houseId, boolean done) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pageIndex", "1");
        params.put("pageSize", "20");
        params.put("houseId", houseId);
        return YYnetUtils.doSyncGet(done ? "YouyouService/task/done" : "YouyouService/task/undone", params);
    }

    static DataItem task(String houseId, boolean done, int i) {
        return tasks(houseId, done).getItem(i);
    }

    /** A whole-rent house 银杏苑1号101, through house/addHouse as NewHouseActivity sends it; its id. */
    static String house() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("estateName", "银杏苑");
        params.put("cityNo", new NewHouseModel().cityNo);
        params.put("districtNo", "310104");
        params.put("areaNo", "31010401");
        params.put("buildingNo", "1号");
        params.put("cell", "");
        params.put("floor", "1");
        params.put("houseNo", "101");
        params.put("countF", "1");
        params.put("countT", "1");
        params.put("countW", "1");
        params.put("houseEntireState", "pub_roomState_00002");
        params.put("houseSharedState", "pub_roomState_00002");
        DataResult result = YYnetUtils.doSyncPost("YouyouService/house/addHouse", params);
        assertEquals(result.message, 200, result.statusCode);
        return result.value;
    }

    /**
     * A whole-house contract with 张三 (rent 3000 and 物业费 100 a month, deposit 3000), through contract/add with
     * InputContractInfoActivity's model; its id. The server makes its rent tasks and expiry reminder.
     */
    static String contract(String houseId, String type, LocalDate beg, LocalDate end, String every) {
        LandlordContractModel model = new LandlordContractModel();
        model.houseId = houseId;
        model.roomId = "";
        model.contractType = type;
        model.begTime = beg + " 00:00:00";
        model.endTime = end + " 00:00:00";
        model.rental = "3000";
        model.deposit = "3000";
        model.payDay = "";
        model.rentalTypeName = every;
        model.depositTypeName = "押1";
        model.customer = new LandlordContractModel.CustomerBean();
        model.customer.name = "张三";
        model.customer.mobile = "13800001111";
        LandlordContractModel.LstIncidentalsBean fee = new LandlordContractModel.LstIncidentalsBean();
        fee.feeType = "fees_06";
        fee.feeTypeName = "物业费";
        fee.feeValue = "100";
        model.lstIncidentals = Collections.singletonList(fee);
        final DataResult[] reply = new DataResult[1];
        YYnetUtils.doPost("YouyouService/contract/add", model, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult result, int id) {
                reply[0] = result;
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        assertEquals(reply[0].message, 200, reply[0].statusCode);
        return reply[0].value;
    }
}
