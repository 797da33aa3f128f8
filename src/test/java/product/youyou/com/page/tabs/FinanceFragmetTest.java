/*
 * Robolectric tests for the finance tab's log list and budget list. Records are created through
 * the server API: a house, a bill and a tenant contract. The tests then read the list rows, which
 * are grouped under year-month header rows, each entry showing a day label, a time or date, a
 * type, an amount and a coloured dot. The left and right selections switch between the log and the
 * budget. Expected day labels and dates are computed with the day and week helpers from the
 * current clock, so they follow the test machine's date.
 */
package product.youyou.com.page.tabs;

import android.content.Intent;
import android.view.View;

import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeMap;

import product.youyou.com.Model.house.LandlordContractModel;
import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.finance.AddRevenuesActivity;
import product.youyou.com.widget.CircleImage;
import product.youyou.com.widget.NoDataView;

import static org.junit.Assert.assertEquals;
import static product.youyou.com.TestSupport.addContract;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.fragment;
import static product.youyou.com.TestSupport.house101;
import static product.youyou.com.TestSupport.listLoaded;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.pull;
import static product.youyou.com.TestSupport.row;
import static product.youyou.com.TestSupport.text;

/**
 * The finance tab of the main page, its log and budget grouped by date, pull to refresh and the
 * empty states.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceFragmetTest {

    @Test
    public void showsTheLogAndTheBudgetByDateEmptyFirstThenAfterAPull() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_finance);
        View tab = fragment(main, FinanceFragmet.class).getView();
        DataListView log = tab.findViewById(R.id.finance_turnover_list);
        DataListView budget = tab.findViewById(R.id.finance_budget_list);
        // Both lists must finish their first load before their empty states can be checked.
        listLoaded(log);
        listLoaded(budget);

        // The log's empty view is expected to be showing, and its add button is expected to open
        // the income screen.
        NoDataView emptyLog = noData(tab, R.id.swipe_refreshlayout);
        assertEquals(View.VISIBLE, emptyLog.getVisibility());
        assertEquals("流水记录空空如也，赶紧来记一笔！", text(emptyLog, R.id.no_data_tips));
        assertEquals("立即添加", text(emptyLog, R.id.no_data_button));
        NoDataView emptyBudget = noData(tab, R.id.swipe_refreshlayout2);
        assertEquals("预算记录空空如也", text(emptyBudget, R.id.no_data_tips));
        // The budget's empty state shows a hint but hides its button.
        assertEquals(View.GONE, emptyBudget.findViewById(R.id.no_data_button).getVisibility());
        emptyLog.getmButton().performClick();
        Intent add = nextStarted(main);
        assertEquals(AddRevenuesActivity.class.getName(), add.getComponent().getClassName());
        // The add screen is told which kind of entry to create under extra "001".
        assertEquals("收入", add.getStringExtra("001"));

        String houseId = house101("银杏苑");
        String yesterday = day(-1) + " 09:30:00";
        bill(houseId, "银杏苑1号101", "fees_01", "水费", "85.5", yesterday);
        // The contract starts three days from now and runs 365 days, so its first rent falls three
        // days ahead in the budget.
        contract(houseId, "张三", "13800001111", day(3) + " 00:00:00", day(3 + 365) + " 00:00:00");

        // A pull on the log's refresh layout reloads it with the new bill.
        pull(tab.findViewById(R.id.swipe_refreshlayout), log);
        assertEquals(View.GONE, emptyLog.getVisibility());
        // Two entries: a year-month header row and the bill row beneath it.
        assertEquals(2, log.getDataCount());
        // The header is the deal time's year followed by 年, then its two-digit month followed by
        // 月.
        assertEquals(yesterday.substring(0, 4) + "年" + yesterday.substring(5, 7) + "月", text(row(log, 0), R.id.item_title));
        View bill = row(log, 1);
        assertEquals("昨天", text(bill, R.id.item_week));
        assertEquals("09:30", text(bill, R.id.item_date));
        assertEquals("水费", text(bill, R.id.bill_type));
        // The address text carries a trailing space after the house name.
        assertEquals("银杏苑1号101 ", text(bill, R.id.item_bill_address));
        // An expense shows its amount with a leading minus sign.
        assertEquals("-85.5", text(bill, R.id.item_bill_content));
        assertEquals(View.GONE, bill.findViewById(R.id.item_bill_people_detail).getVisibility());
        assertEquals(0xFF4DD0E1, dot(bill));

        click(main, R.id.right_selection);
        // On the budget side the top-right image button is hidden, and it returns when the log
        // side is selected again.
        assertEquals(View.GONE, tab.findViewById(R.id.base_top_right_imagebutton).getVisibility());
        pull(tab.findViewById(R.id.swipe_refreshlayout2), budget);
        // Row 0 is the month header, so the contract's first rent is row 1.
        View rent = row(budget, 1);
        assertEquals("租金", text(rent, R.id.bill_type));
        assertEquals(week(3), text(rent, R.id.item_week));
        // substring(5) of a yyyy-MM-dd day leaves MM-dd.
        assertEquals(day(3).substring(5), text(rent, R.id.item_date));
        assertEquals("张三 13800001111", text(rent, R.id.item_bill_people_detail));
        // The plus amount equals the contract's monthly rental of 3000.
        assertEquals("+3000", text(rent, R.id.item_bill_content));
        assertEquals(0xFFFFC108, dot(rent));
        click(main, R.id.left_selection);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.base_top_right_imagebutton).getVisibility());
    }

    @Test
    public void namesTodayAndOlderDaysByTheirWeekday() {
        login();
        String houseId = house101("银杏苑");
        String old = day(-40) + " 18:05:00";
        bill(houseId, "银杏苑1号101", "fees_13", "其他", "7", old);
        bill(houseId, "银杏苑1号101", "fees_02", "电费", "1", day(0) + " 08:00:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_finance);
        DataListView log = fragment(main, FinanceFragmet.class).getView()
                .findViewById(R.id.finance_turnover_list);
        listLoaded(log);
        // Today's bill is row 1, under its month header. The bill from 40 days back falls in an
        // earlier month, so it sits at row 3 after a second header.
        assertEquals("今天", text(row(log, 1), R.id.item_week));
        assertEquals("08:00", text(row(log, 1), R.id.item_date));
        assertEquals(week(-40), text(row(log, 3), R.id.item_week));
        // For days other than today and yesterday, the row shows the weekday label and the MM-dd
        // part of the deal time.
        assertEquals(old.substring(5, 10), text(row(log, 3), R.id.item_date));
    }

    private static NoDataView noData(View tab, int refreshId) {
        // The NoDataView is reached by position: the second child of the refresh layout's second
        // child.
        View frame = ((android.view.ViewGroup) tab.findViewById(refreshId)).getChildAt(1);
        return (NoDataView) ((android.view.ViewGroup) frame).getChildAt(1);
    }

    /** The colour of a row's dot. */
    private static int dot(View row) {
        try {
            // CircleImage keeps its colour in a private field, read here by reflection.
            Field color = CircleImage.class.getDeclaredField("mColor");
            color.setAccessible(true);
            return color.getInt(row.findViewById(R.id.circle_image));
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field becomes an AssertionError, so the test fails rather
            // than needing a checked exception.
            throw new AssertionError(e);
        }
    }

    private static String week(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the -1 into a Sunday-first
        // array; for a Wednesday, 4 maps to index 3.
        return new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Uses the default time zone, the same clock as week, so both helpers agree on which day
        // is today.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** An expense, through bill/add with the fields AddRevenuesActivity sends. */
    private static void bill(String houseId, String houseName, String type, String name, String amount, String dealTime) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("billType", "17302");
        params.put("houseId", houseId);
        params.put("houseName", houseName);
        params.put("roomId", "");
        params.put("roomName", "");
        params.put("type", type);
        params.put("name", name);
        params.put("amount", amount);
        params.put("dealTime", dealTime);
        // The request is sent synchronously, so the bill exists before the test pulls the list.
        DataResult result = YYnetUtils.doSyncPost("YouyouService/bill/add", params);
        // The server's message is used as the failure text when the status is not 200.
        assertEquals(result.message, 200, result.statusCode);
    }

    /** A whole-rent tenant contract paid monthly, through contract/add with InputContractInfoActivity's model. */
    private static void contract(String houseId, String name, String mobile, String begTime, String endTime) {
        LandlordContractModel model = new LandlordContractModel();
        model.houseId = houseId;
        model.contractType = "16002";
        model.rentType = "15501";
        model.rentTypeName = "整租";
        model.begTime = begTime;
        model.endTime = endTime;
        // This rental is the amount that shows as the budget's plus entry.
        model.rental = "3000";
        model.deposit = "3000";
        model.payDay = "";
        model.rentalTypeName = "付一";
        model.depositTypeName = "押一";
        model.customer = new LandlordContractModel.CustomerBean();
        model.customer.name = name;
        model.customer.mobile = mobile;
        addContract(model);
    }
}
