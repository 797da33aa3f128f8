package product.youyou.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.misc.dialog.BaseDialogActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import product.youyou.com.Model.NewHouseModel;
import product.youyou.com.Model.house.LandlordContractModel;
import product.youyou.com.Model.sub.SubscribeCfgItemDetailModel;
import product.youyou.com.Model.sub.SubscribeCfgModel;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.house.HouseDetailsActivity;
import product.youyou.com.page.house.contract.TenantInfoActivity;
import product.youyou.com.page.house.mission.TaskListActivity;
import product.youyou.com.page.login.UserLoginActivity;
import product.youyou.com.page.tabs.SubscribeFragment;
import product.youyou.com.utils.DateUtil;
import product.youyou.com.widget.ArrowItemView;
import product.youyou.com.widget.pullToRefreshListview.PullToRefreshView;
import stubserver.YouyouServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: one stand-in server for the test run (the app pointed at it), waiting for the app's
 * replies on the main looper, and reading what the app shows (alerts, toasts, started pages); then the helpers
 * several test classes use: reading screens, lists, the picker sheet, the house and contract pages, and the
 * user's data made through the app's own net calls (houses, contracts, tasks, subscriptions).
 */
public final class TestSupport {
    private static YouyouServer sServer;
    private static final AtomicInteger sMobiles = new AtomicInteger();

    /** The city number of Shanghai. */
    public static final String SHANGHAI = "AAAD4421-21B1-46FD-9DE4-D5A3183CE260";

    /** The dates of the rent contract the task tests make: begun 10 days ago, one rent period of 3 months. */
    public static final LocalDate RENT_BEG = LocalDate.now().minusDays(10);
    public static final LocalDate RENT_END = RENT_BEG.plusMonths(3).minusDays(1);

    private TestSupport() {
    }

    /** The stand-in server, started on a free port the first time; the app's base URL points at it. */
    public static synchronized YouyouServer server() {
        if (sServer == null) {
            try {
                sServer = YouyouServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("youyou.server", "http://127.0.0.1:" + sServer.port());
        return sServer;
    }

    /** A mobile number no other test has used. */
    public static String newMobile() {
        return String.format("139%08d", sMobiles.incrementAndGet());
    }

    /** Runs the main looper until the condition holds (the app's network replies come back there). */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for the app");
    }

    /** The next page the activity started, waiting for it. */
    public static Intent nextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Starts the page the intent names, as Android would. */
    public static <T extends Activity> T start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> page = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(page, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the alert (Tips dialog) the activity opened next. */
    public static String alertOf(Activity activity) {
        Intent dialog = nextStarted(activity);
        assertEquals(BaseDialogActivity.class.getName(), dialog.getComponent().getClassName());
        return dialog.getStringExtra("content");
    }

    /** The text of the latest toast, waiting for one. */
    public static String toast() {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : textIn(toast.getView());
    }

    /** The first text found in a view tree. */
    public static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the page at the centre of where the view lies: what the page shows on top there takes it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * A new user registered on the server with the app's own net calls, then logged in through the login
     * page; returns the mobile. The app then holds the user's data as after a real login.
     */
    public static String login() {
        server();
        String mobile = newMobile();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("isRegister", "1");
        assertEquals(200, YYnetUtils.doSyncPost("YouyouService/user/getPhoneCode", params).statusCode);
        params.clear();
        params.put("mobile", mobile);
        params.put("randomCode", server().smsCode(mobile));
        params.put("password", "secret1");
        DataResult registered = YYnetUtils.doSyncPost("YouyouService/user/userRegister", params);
        assertEquals(registered.message, 200, registered.statusCode);
        UserInfoUtils.putStringKey("guide", "1");
        UserInfoUtils.putStringKey("login", "");
        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(page, R.id.user_name, mobile);
        type(page, R.id.user_password, "secret1");
        click(page, R.id.confirm_button);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(UserInfoUtils.getStringValue("login"));
            }
        });
        // What the login itself showed and opened is not what the test after it looks for.
        shadowOf(page).clearNextStartedActivities();
        ShadowToast.reset();
        return mobile;
    }

    /** A new user with the password "secret1", logged out again: no login data kept, nothing shown or started. */
    public static String loggedOutUser() {
        String mobile = login();
        UserInfoUtils.putStringKey("login", "");
        UserInfoUtils.putStringKey("userId", "");
        UserInfoUtils.putStringKey("mobile", "");
        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return mobile;
    }

    /** The login page, the mobile and password typed and 登录 tapped. */
    public static UserLoginActivity logIn(String mobile, String password) {
        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(page, R.id.user_name, mobile);
        type(page, R.id.user_password, password);
        click(page, R.id.confirm_button);
        return page;
    }

    /** The Home page of a fresh user once the pickers' dictionary has loaded, the login's pages forgotten. */
    public static ActivityController<MainActivity> home() {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForDict(DictType.dict_house_f);
        shadowOf(main.get()).clearNextStartedActivities();
        return main;
    }

    /** The main page's tab page of the class. */
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the page to close. */
    public static void finished(Activity page) {
        waitUntil(page::isFinishing);
    }

    /** The text of the next toast after the count of toasts shown before, waiting for it. */
    public static String toastAfter(int shown) {
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return toast();
    }

    // ---- reading screens

    /** The text of the TextView with the id under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the page's TextView with the id. */
    public static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The right-hand text of the page's ArrowItemView row with the id. */
    public static String rightText(Activity page, int id) {
        return ((ArrowItemView) page.findViewById(id)).getRightTextView().getText().toString();
    }

    /** The visible texts under the view, each followed by "|". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            return text.isEmpty() ? "" : text + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The visible texts under the page's view with the id, each followed by "|". */
    public static String texts(Activity page, int id) {
        return texts(page.findViewById(id));
    }

    /** The visible texts of every row the list shows, each followed by "|". */
    public static String rowTexts(ListView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return texts.toString();
    }

    /** The label and value rows of a part of the page, as "label value". */
    public static List<String> lines(Activity page, int id) {
        ViewGroup part = page.findViewById(id);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < part.getChildCount(); i++) {
            lines.add(text(part.getChildAt(i), R.id.title) + text(part.getChildAt(i), R.id.content));
        }
        return lines;
    }

    // ---- lists

    /** Waits until the list has loaded a page and loads no more. */
    public static void listLoaded(final DataListView list) {
        waitUntil(() -> list.getDataAdapter().getDataLoadControl().loadedPage > 0
                && !list.getDataAdapter().getDataLoadControl().loading);
    }

    /** The view the list makes for the row at the position. */
    public static View row(DataListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The first text of each row the list holds (a house row's estate name). */
    public static List<String> rowTitles(DataListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getDataCount(); i++) {
            rows.add(textIn(row(list, i)));
        }
        return rows;
    }

    /** Pulls the PullToRefreshView down past its drag distance and lets go, then waits for the list to load. */
    public static void pull(View refresh, DataListView list) {
        PullToRefreshView view = (PullToRefreshView) refresh;
        float far = view.getTotalDragDistance() * 3;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        float[] ys = {20, 20 + far / 2, 20 + far, 20 + far};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 50, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        listLoaded(list);
    }

    // ---- the picker sheet (com.bigkoo.pickerview)

    /** The visible views of the type under the view, in order. */
    private static <T extends View> List<T> visible(View view, Class<T> type, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            visible(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** The visible views of the type in the picker sheet shown last, in order. */
    private static <T extends View> List<T> inPicker(Class<T> type) {
        return visible(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, new ArrayList<T>());
    }

    /** The wheels of the picker sheet shown last. */
    public static List<NumberPicker> wheels() {
        return inPicker(NumberPicker.class);
    }

    /** Turns the wheel to the value as a swipe would, telling its listener. */
    public static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, value);
        }
    }

    /** Turns the wheel to the label it shows. */
    public static void turn(NumberPicker wheel, String label) {
        int value = Arrays.asList(wheel.getDisplayedValues()).indexOf(label);
        assertTrue(label, value >= 0);
        turn(wheel, value);
    }

    /** Turns the wheels of the picker sheet shown last to the values, in order. */
    public static void turnWheels(int... values) {
        List<NumberPicker> wheels = wheels();
        for (int i = 0; i < values.length; i++) {
            turn(wheels.get(i), values[i]);
        }
    }

    /** Taps 确定 on the picker sheet shown last. */
    public static void confirmPicker() {
        for (TextView view : inPicker(TextView.class)) {
            if ("确定".equals(view.getText().toString())) {
                view.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheels of the picker sheet showing to the values and taps 确定. */
    public static void pick(int... values) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        turnWheels(values);
        confirmPicker();
    }

    /** Opens the row's picker sheet, turns its wheels to the values and taps 确定. */
    public static void pick(Activity page, int row, int... values) {
        click(page, row);
        turnWheels(values);
        confirmPicker();
    }

    /** Turns the first wheel of the picker sheet shown last to the label and taps 确定. */
    public static void pickLabel(String label) {
        turn(wheels().get(0), label);
        confirmPicker();
    }

    // ---- the user's data, through the app's own net calls

    /** Waits until the dictionary of the type has loaded. */
    public static void waitForDict(DictType type) {
        waitUntil(() -> DictInfo.getInstanceAndInit().getDictByType(type).getItemsCount() > 0);
    }

    /** The dicValue of the name in the dictionary of the type, as the pickers read it. */
    public static String dictValue(DictType type, String name) {
        DataResult dict = DictInfo.getInstanceAndInit().getDictByType(type);
        for (int i = 0; i < dict.getItemsCount(); i++) {
            if (name.equals(dict.getItem(i).getString("dicName"))) {
                return dict.getItem(i).getString("dicValue");
            }
        }
        throw new AssertionError(name);
    }

    /** A house added through house/addHouse as NewHouseActivity posts it, the fields as name, value pairs; its id. */
    public static String addHouse(String... fields) {
        TreeMap<String, String> params = new TreeMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        DataResult added = YYnetUtils.doSyncPost("YouyouService/house/addHouse", params);
        assertEquals(added.message, 200, added.statusCode);
        return added.value;
    }

    /** A whole-rent 待出租 house 1号101 of one room in the estate; its id. */
    public static String house101(String estate) {
        return addHouse("estateName", estate, "cityNo", new NewHouseModel().cityNo, "districtNo", "310104",
                "areaNo", "31010401", "buildingNo", "1号", "cell", "", "floor", "1", "houseNo", "101", "countF", "1",
                "countT", "1", "countW", "1", "houseEntireState", "pub_roomState_00002",
                "houseSharedState", "pub_roomState_00002");
    }

    /** A house 望江小区 1幢2单元301 with the rooms; its id. */
    public static String wangjiangHouse(String rooms) {
        return addHouse("estateName", "望江小区", "districtNo", "310115", "areaNo", "31011501", "buildingNo", "1",
                "cell", "2", "floor", "3", "houseNo", "301", "countF", rooms, "countT", "1", "countW", "1");
    }

    /** A 待出租 house 1号楼1单元601 of 90㎡ facing 南 with the rooms in the estate; its id. */
    public static String house601(String estate, String rooms) {
        String waiting = dictValue(DictType.dict_house_status, "待出租");
        return addHouse("estateName", estate, "cityNo", new NewHouseModel().cityNo, "districtNo", "310115",
                "areaNo", "31011501", "buildingNo", "1号楼", "cell", "1单元", "floor", "6", "houseNo", "601",
                "countF", rooms, "countT", "1", "countW", "1", "houseEntireState", waiting, "houseSharedState", waiting,
                "square", "90", "aspect", dictValue(DictType.dict_house_cx, "南"));
    }

    /** A Shanghai house of 80㎡ let at the rent by a landlord contract: what the Subscribe tab lists. */
    public static void letShanghaiHouse(String estate, String districtNo, String areaNo, String rent) {
        String houseId = addHouse("estateName", estate, "cityNo", SHANGHAI, "districtNo", districtNo, "areaNo", areaNo,
                "buildingNo", "1", "cell", "2", "floor", "3", "houseNo", "301", "countF", "2", "countT", "1",
                "countW", "1", "houseEntireState", "pub_roomState_00002", "houseSharedState", "pub_roomState_00002",
                "square", "80");
        TreeMap<String, Object> contract = new TreeMap<>();
        contract.put("houseId", houseId);
        contract.put("contractType", "16001");
        contract.put("begTime", "2020-01-01");
        contract.put("endTime", "2030-01-01");
        contract.put("rental", rent);
        DataResult signed = YYnetUtils.doSyncJsonGet("YouyouService/contract/add", contract);
        assertEquals(signed.message, 200, signed.statusCode);
    }

    /** Loads and saves the subscription as the settings screen does: areas {name, typeId}, then the prices. */
    public static void subscribe(List<SubscribeCfgItemDetailModel> areas, String... prices) {
        TreeMap<String, Object> load = new TreeMap<>();
        load.put("userId", UserInfoUtils.getStringValue("userId"));
        load.put("cityNo", UserInfoUtils.getStringValue("cityNo"));
        assertEquals(200, YYnetUtils.doSyncJsonGet("YouyouService/subscribeCfg/subscribeList", load).statusCode);
        SubscribeCfgModel cfg = new SubscribeCfgModel(2);
        cfg.subscribeCfg.get(0).value.addAll(areas);
        for (String price : prices) {
            cfg.subscribeCfg.get(1).value.add(new SubscribeCfgItemDetailModel(price, ""));
        }
        TreeMap<String, Object> body = new TreeMap<>();
        body.put("subscribeCfg", cfg.subscribeCfg);
        assertEquals(200, YYnetUtils.doSyncJsonGet("YouyouService/subscribeCfg/subscribeSettings", body).statusCode);
    }

    /** The Subscribe tab's view, after a tap on its tab button once the dictionary the settings read is in. */
    public static View subscribeTab(MainActivity main) {
        waitForDict(DictType.dict_area);
        click(main, R.id.tab_subscribe);
        return fragment(main, SubscribeFragment.class).getView();
    }

    /** Posts the contract with the app's net call contract/add, as InputContractInfoActivity does; its id. */
    public static String addContract(LandlordContractModel contract) {
        final DataResult[] reply = new DataResult[1];
        YYnetUtils.doPost("YouyouService/contract/add", contract, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                reply[0] = dataResult;
            }
        });
        waitUntil(() -> reply[0] != null);
        assertEquals(reply[0].message, 200, reply[0].statusCode);
        return reply[0].value;
    }

    /** The date and time the days after today, as the contract terms page sends it. */
    public static String dateTime(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return DateUtil.format_MONTH_DAY_HOUR_MIN_Sec(day.getTime());
    }

    /** An unposted contract with 李四: 3000 a month paid on the 5th, deposit 3000, from and to the days after today. */
    public static LandlordContractModel contract(String houseId, String roomId, String type, int from, int to) {
        LandlordContractModel contract = new LandlordContractModel();
        contract.houseId = houseId;
        contract.roomId = roomId;
        contract.contractType = type;
        contract.begTime = dateTime(from);
        contract.endTime = dateTime(to);
        contract.rental = "3000";
        contract.deposit = "3000";
        contract.rentalTypeName = "付1";
        contract.depositTypeName = "押1";
        contract.payDay = "5";
        contract.customer = new LandlordContractModel.CustomerBean();
        contract.customer.name = "李四";
        contract.customer.mobile = "13800001111";
        contract.lstIncidentals = new ArrayList<>();
        return contract;
    }

    /** Adds a monthly fee to the contract. */
    public static void addFee(LandlordContractModel contract, String type, String name, String value) {
        LandlordContractModel.LstIncidentalsBean fee = new LandlordContractModel.LstIncidentalsBean();
        fee.feeType = type;
        fee.feeTypeName = name;
        fee.feeValue = value;
        contract.lstIncidentals.add(fee);
    }

    /** A posted whole-house contract with 张三 (3000 + 物业费 100 a month, deposit 3000) and so its tasks; its id. */
    public static String addRentContract(String houseId, String type, LocalDate beg, LocalDate end, String every) {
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
        return addContract(model);
    }

    /** The house's tasks to do (or done), as the task list asks for them. */
    public static DataResult tasks(String houseId, boolean done) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pageIndex", "1");
        params.put("pageSize", "20");
        params.put("houseId", houseId);
        return YYnetUtils.doSyncGet(done ? "YouyouService/task/done" : "YouyouService/task/undone", params);
    }

    /** The house's task to do (or done) at the index. */
    public static DataItem task(String houseId, boolean done, int i) {
        return tasks(houseId, done).getItem(i);
    }

    /** The intent that opens the house's task list. */
    public static Intent taskList(String houseId) {
        return new Intent(RuntimeEnvironment.application, TaskListActivity.class).putExtra("houseId", houseId);
    }

    /** The title of the day's month in the task list. */
    public static String monthTitle(LocalDate day) {
        return day.getYear() + "年" + day.toString().substring(5, 7) + "月";
    }

    // ---- the house page and the contract page

    /** The house page started from the intent, once its last call (the rent rows) has answered. */
    private static HouseDetailsActivity housePage(Intent intent) {
        HouseDetailsActivity page = start(intent);
        final ListView rows = page.findViewById(R.id.house_rent_list);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        return page;
    }

    /** The house's page, once its rent rows have come. */
    public static HouseDetailsActivity housePage(String houseId) {
        return housePage(new Intent(RuntimeEnvironment.getApplication(), HouseDetailsActivity.class)
                .putExtra("house_id", houseId));
    }

    /** The house page shown again, as on coming back to it. */
    public static HouseDetailsActivity reopen(HouseDetailsActivity page) {
        return housePage(new Intent(page.getIntent()));
    }

    /** Opens the house (the user's only one) from the house tab, once its rent rows have come. */
    public static HouseDetailsActivity openHouse(MainActivity main, String estate) {
        click(main, R.id.tab_house);
        ListView houses = main.findViewById(R.id.listview);
        waitUntil(() -> rowTexts(houses).startsWith(estate + "|"));
        houses.performItemClick(null, 0, 0);
        return housePage(nextStarted(main));
    }

    /** The texts of the house page's rent rows. */
    public static String rentRows(HouseDetailsActivity page) {
        return rowTexts(page.findViewById(R.id.house_rent_list));
    }

    /** The house page's rent row as its list shows it. */
    public static View rentRow(HouseDetailsActivity page, int row) {
        ListView rents = page.findViewById(R.id.house_rent_list);
        return rents.getAdapter().getView(row, null, rents);
    }

    /** Taps the whole/shared switch and waits for the rent rows to show the text first. */
    public static void switchRent(HouseDetailsActivity page, String shows) {
        click(page, R.id.select_house_rent_type);
        waitUntil(() -> rentRows(page).startsWith(shows));
    }

    /** The contract page once its detail has come. */
    public static <T extends TenantInfoActivity> T contractLoaded(final T page) {
        waitUntil(() -> !texts(page, R.id.tenant_house_name).equals("房源|"));
        return page;
    }

    /** The contract page the current contract of the house page's whole-rent row opens, loaded. */
    public static TenantInfoActivity contractFromRentRow(HouseDetailsActivity house) {
        rentRow(house, 0).findViewById(R.id.current_contract_txt).performClick();
        return contractLoaded(start(nextStarted(house)));
    }
}
