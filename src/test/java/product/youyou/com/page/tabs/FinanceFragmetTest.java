package product.youyou.com.page.tabs;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import product.youyou.com.Model.NewHouseModel;
import product.youyou.com.Model.house.LandlordContractModel;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.finance.AddRevenuesActivity;
import product.youyou.com.widget.CircleImage;
import product.youyou.com.widget.NoDataView;
import product.youyou.com.widget.pullToRefreshListview.PullToRefreshView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * Job 37: the finance tab of the main page, its log and budget grouped by date, pull to refresh and the
 * empty states.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceFragmetTest {

    @Test
    public void showsTheLogAndTheBudgetByDateEmptyFirstThenAfterAPull() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_finance);
        View tab = finance(main).getView();
        DataListView log = (DataListView) tab.findViewById(R.id.finance_turnover_list);
        DataListView budget = (DataListView) tab.findViewById(R.id.finance_budget_list);
        loaded(log);
        loaded(budget);

        NoDataView emptyLog = noData(tab, R.id.swipe_refreshlayout);
        assertEquals(View.VISIBLE, emptyLog.getVisibility());
        assertEquals("流水记录空空如也，赶紧来记一笔！", text(emptyLog, R.id.no_data_tips));
        assertEquals("立即添加", text(emptyLog, R.id.no_data_button));
        NoDataView emptyBudget = noData(tab, R.id.swipe_refreshlayout2);
        assertEquals("预算记录空空如也", text(emptyBudget, R.id.no_data_tips));
        assertEquals(View.GONE, emptyBudget.findViewById(R.id.no_data_button).getVisibility());
        emptyLog.getmButton().performClick();
        Intent add = nextStarted(main);
        assertEquals(AddRevenuesActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("收入", add.getStringExtra("001"));

        String houseId = house("银杏苑");
        String yesterday = day(-1) + " 09:30:00";
        bill(houseId, "银杏苑1号101", "fees_01", "水费", "85.5", yesterday);
        contract(houseId, "张三", "13800001111", day(3) + " 00:00:00", day(3 + 365) + " 00:00:00");

        pull(tab, R.id.swipe_refreshlayout, log);
        assertEquals(View.GONE, emptyLog.getVisibility());
        assertEquals(2, log.getDataCount());
        assertEquals(yesterday.substring(0, 4) + "年" + yesterday.substring(5, 7) + "月", text(row(log, 0), R.id.item_title));
        View bill = row(log, 1);
        assertEquals("昨天", text(bill, R.id.item_week));
        assertEquals("09:30", text(bill, R.id.item_date));
        assertEquals("水费", text(bill, R.id.bill_type));
        assertEquals("银杏苑1号101 ", text(bill, R.id.item_bill_address));
        assertEquals("-85.5", text(bill, R.id.item_bill_content));
        assertEquals(View.GONE, bill.findViewById(R.id.item_bill_people_detail).getVisibility());
        assertEquals(0xFF4DD0E1, dot(bill));

        click(main, R.id.right_selection);
        assertEquals(View.GONE, tab.findViewById(R.id.base_top_right_imagebutton).getVisibility());
        pull(tab, R.id.swipe_refreshlayout2, budget);
        View rent = row(budget, 1);
        assertEquals("租金", text(rent, R.id.bill_type));
        assertEquals(week(3), text(rent, R.id.item_week));
        assertEquals(day(3).substring(5), text(rent, R.id.item_date));
        assertEquals("张三 13800001111", text(rent, R.id.item_bill_people_detail));
        assertEquals("+3000", text(rent, R.id.item_bill_content));
        assertEquals(0xFFFFC108, dot(rent));
        click(main, R.id.left_selection);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.base_top_right_imagebutton).getVisibility());
    }

    @Test
    public void groupsTheLogByMonthAcrossPagesAndNamesTheDays() {
        login();
        String houseId = house("银杏苑");
        String old = day(-40) + " 18:05:00";
        bill(houseId, "银杏苑1号101", "fees_13", "其他", "7", old);
        for (int i = 0; i < 21; i++) {
            bill(houseId, "银杏苑1号101", "fees_02", "电费", "1", day(0) + " 08:00:00");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_finance);
        DataListView log = (DataListView) finance(main).getView().findViewById(R.id.finance_turnover_list);
        loaded(log);
        assertEquals(21, log.getDataCount());
        row(log, 21);
        loaded(log);
        assertEquals(24, log.getDataCount());
        for (int i = 0; i < 24; i++) {
            assertEquals(i == 0 || i == 22, log.getDataItem(i).getBool("isTitle"));
        }
        assertEquals(old.substring(0, 4) + "年" + old.substring(5, 7) + "月", text(row(log, 22), R.id.item_title));
        assertEquals("今天", text(row(log, 21), R.id.item_week));
        assertEquals("08:00", text(row(log, 21), R.id.item_date));
        assertEquals(week(-40), text(row(log, 23), R.id.item_week));
        assertEquals(old.substring(5, 10), text(row(log, 23), R.id.item_date));
    }

    public static FinanceFragmet finance(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FinanceFragmet) {
                return (FinanceFragmet) f;
            }
        }
        throw new AssertionError("no finance tab");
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

    /** Pulls the refresh view down past its drag distance and lets go, then waits for the list. */
    public static void pull(View tab, int refreshId, DataListView list) {
        PullToRefreshView view = (PullToRefreshView) tab.findViewById(refreshId);
        float far = view.getTotalDragDistance() * 3;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {20, 20 + far / 2, 20 + far, 20 + far};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 50, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        loaded(list);
    }

    private static NoDataView noData(View tab, int refreshId) {
        View frame = ((android.view.ViewGroup) tab.findViewById(refreshId)).getChildAt(1);
        return (NoDataView) ((android.view.ViewGroup) frame).getChildAt(1);
    }

    public static View row(DataListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The colour of a row's dot. */
    private static int dot(View row) {
        try {
            Field color = CircleImage.class.getDeclaredField("mColor");
            color.setAccessible(true);
            return color.getInt(row.findViewById(R.id.circle_image));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String week(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** A whole-rent house of one room, through house/addHouse as NewHouseActivity sends it; returns its id. */
    public static String house(String estate) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("estateName", estate);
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
        DataResult result = YYnetUtils.doSyncPost("YouyouService/bill/add", params);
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
        model.rental = "3000";
        model.deposit = "3000";
        model.payDay = "";
        model.rentalTypeName = "付一";
        model.depositTypeName = "押一";
        model.customer = new LandlordContractModel.CustomerBean();
        model.customer.name = name;
        model.customer.mobile = mobile;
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
    }
}
