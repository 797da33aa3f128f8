/*
 * Adds tenant and landlord contracts in three steps and checks what the server stores through
 * contract/list and contract/detail. Step one picks the house, step two takes the customer, and
 * step three takes the terms. The terms are checked in order, the rent-free period comes back,
 * fees of zero are dropped, and a photo is uploaded. Each step is started from the previous page's
 * next intent. Results from the sub pages are handed back with reply, and each save's outcome is
 * read from the toast.
 */
package product.youyou.com.page.house.contract;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserStringManager;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

import product.youyou.com.R;
import product.youyou.com.TestSupport;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.house.AddFeesActivity;
import product.youyou.com.page.house.HouseDetailsActivity;
import product.youyou.com.page.house.view.ContractTextView;
import product.youyou.com.page.house.view.InputContractView;
import product.youyou.com.page.house.view.InputContractView2;
import product.youyou.com.widget.AddImageListView.FormAddImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.RENT_BEG;
import static product.youyou.com.TestSupport.RENT_END;
import static product.youyou.com.TestSupport.addRentContract;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.confirmPicker;
import static product.youyou.com.TestSupport.housePage;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.pick;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.turnWheels;
import static product.youyou.com.TestSupport.type;
import static product.youyou.com.TestSupport.waitUntil;
import static product.youyou.com.TestSupport.wheels;

/**
 * A tenant or landlord contract added in three steps, its terms, rent-free period, fees and photos.
 */
@RunWith(RobolectricTestRunner.class)
public class InputContractInfoActivityTest {

    /** A house added the way NewHouseActivity sends it; answers its id. */
    private static String addHouse(String estate, String rooms) {
        // Sends the same fixed location for every house; only the estate name and the room count
        // (countF) change.
        return TestSupport.addHouse("estateName", estate, "districtNo", "330106", "areaNo", "33010601",
                "buildingNo", "1", "cell", "1", "floor", "3", "houseNo", "301", "countF", rooms, "countT", "1", "countW", "1",
                "houseEntireState", "pub_roomState_00002", "houseSharedState", "pub_roomState_00002");
    }

    /** The contract the server keeps for the house (its only one), as contract/detail answers it. */
    private static DataItem savedContract(String houseId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", houseId);
        DataResult list = YYnetUtils.doSyncGet("YouyouService/contract/list", params);
        // The house must hold exactly one contract; only then is that contract read back in full.
        assertEquals(1, list.getItemsCount());
        params.clear();
        params.put("contractId", list.getItem(0).getString("contractId"));
        return YYnetUtils.doSyncGet("YouyouService/contract/detail", params).detailinfo;
    }

    /** Picks the date the months after today on the date row's picker. */
    private static void pickDate(Activity page, int row, int months) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, months);
        // The year wheel index is the year minus 1900, the month is Calendar's 0-based month, and
        // the day index is the day of the month minus 1, so the 15th gives 14.
        pick(page, row, date.get(Calendar.YEAR) - 1900, date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private static void enter(Activity page, int id, String text) {
        // Contract fields use one of two view types, which share only the setEditContent name, so
        // the type is checked before each cast.
        View view = page.findViewById(id);
        if (view instanceof InputContractView) {
            ((InputContractView) view).setEditContent(text);
        } else {
            ((InputContractView2) view).setEditContent(text);
        }
    }

    private static String shown(Activity page, int id) {
        return ((ContractTextView) page.findViewById(id)).getTextViewValue();
    }

    /** The customer step's name and phone, then 下一步: the terms step. */
    private static InputContractInfoActivity termsStep(MakeLandlordInfoActivity make, String name) {
        // The name and a fixed phone are entered, and the top-right button moves on to the terms
        // page.
        enter(make, R.id.make_landlord_name, name);
        enter(make, R.id.make_landlord_phone, "13800001111");
        click(make, R.id.base_top_right_button);
        return start(nextStarted(make));
    }

    /** The terms: from today for a year, rent and deposit 3000, paid on the 5th. */
    private static InputContractInfoActivity fillTerms(InputContractInfoActivity input) {
        pickDate(input, R.id.input_start_date_txt, 0);
        pickDate(input, R.id.input_end_date_txt, 12);
        enter(input, R.id.input_rent_price, "3000");
        enter(input, R.id.input_mortgage_price, "3000");
        // Pay-day index 4 is the 5th; the index is the day minus one, as index 30 shows 31号
        // further down.
        pick(input, R.id.input_rent_pay_type, 4);
        return input;
    }

    /** The terms step of a tenant contract for the house, reached as from the house search (flag "1"). */
    private static InputContractInfoActivity tenantTerms(String houseId) {
        // The flag is stored before the page starts, and the contract pages read it there.
        UserStringManager.putStringKey("contract_jump_flag", "1");
        Bundle bundle = new Bundle();
        bundle.putString("house_id", houseId);
        bundle.putString("", "租客合同");
        bundle.putInt("house_title_flag", 2);
        return termsStep(start(new Intent(RuntimeEnvironment.getApplication(),
                MakeLandlordInfoActivity.class).putExtras(bundle)), "李四");
    }

    /** Hands the page the reply of the page it started with the intent, as Android would. */
    private static void reply(Activity page, Intent started, Activity child) {
        // Robolectric does not pass a finished child's result back, so the child's code and intent
        // are given to the parent here.
        shadowOf(page).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void save(InputContractInfoActivity input, String expected) {
        // Earlier toasts are cleared, so the check reads this save's own message.
        ShadowToast.reset();
        click(input, R.id.base_top_right_button);
        assertEquals(expected, toast());
    }

    @Test
    public void tenantContractFromHomeTileThroughThreeSteps() {
        login();
        String houseId = addHouse("望江小区", "2");
        addHouse("翠苑小区", "1");
        // A house let whole, with nothing free to let, is not offered.
        addRentContract(addHouse("桂花苑", "1"), "16002", RENT_BEG, RENT_END, "付3");
        // Home is built directly here, so it stays open underneath the contract pages.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        SelectHouseActivity select = start(nextStarted(main));
        final ListView houses = select.findViewById(R.id.select_house_list);
        // Only two of the three houses are listed, because the house let whole has no room free.
        waitUntil(() -> houses.getAdapter().getCount() == 2);
        type(select, R.id.select_house_edit, "望江");
        click(select, R.id.iv_search);
        waitUntil(() -> houses.getAdapter().getCount() == 1);
        View row = houses.getAdapter().getView(0, null, houses);
        // The location joins estate, building, cell and house number: 望江小区, 1, 1 and 301 give
        // 望江小区11301.
        assertEquals("望江小区11301", ((TextView) row.findViewById(R.id.house_location_txt)).getText().toString());
        assertEquals("2居", ((TextView) ((ViewGroup) row.findViewById(R.id.house_info_tag)).getChildAt(0)).getText().toString());
        row.performClick();

        MakeLandlordInfoActivity make = start(nextStarted(select));
        // 合租, room 01卧 once the house's rooms have come
        waitUntil(() -> {
            // The picker is opened again on each try, because the rooms may not have loaded yet.
            click(make, R.id.select_rent_type_txt);
            turnWheels(1);
            return wheels().get(1).getDisplayedValues().length == 2;
        });
        confirmPicker();
        assertEquals("合租01卧", shown(make, R.id.select_rent_type_txt));
        pick(make, R.id.house_rent_owner_sex, 1);
        enter(make, R.id.house_rent_owner_job, "教师");
        InputContractInfoActivity input = fillTerms(termsStep(make, "王五"));
        save(input, "保存成功");
        // A save closes every contract page back to Home.
        assertTrue(input.isFinishing() && make.isFinishing() && select.isFinishing());
        assertFalse(main.isFinishing());

        // Once its own loads are over, so that their replies don't come after the switch's.
        HouseDetailsActivity detail = housePage(houseId);
        final TextView switchType = detail.findViewById(R.id.select_house_rent_type);
        // The wait lasts until the page has loaded on whole rent, so the switch that follows is
        // not overtaken by an earlier reply.
        waitUntil(() -> "切换为合租".equals(switchType.getText().toString()));
        click(detail, R.id.select_house_rent_type);
        final ListView rows = detail.findViewById(R.id.house_rent_list);
        // Shared rent shows the house's two rooms, and the first now carries the tenant.
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        View room = rows.getAdapter().getView(0, null, rows);
        assertEquals("已出租", ((TextView) room.findViewById(R.id.house_rent_state)).getText().toString());
        assertEquals("王五13800001111", ((TextView) room.findViewById(R.id.already_rent_owner_info)).getText().toString());
    }

    @Test
    public void landlordContractFromHouseDetails() {
        login();
        String houseId = addHouse("望江小区", "1");
        ActivityController<HouseDetailsActivity> page = Robolectric.buildActivity(HouseDetailsActivity.class,
                new Intent().putExtra("house_id", houseId)).setup();
        final HouseDetailsActivity detail = page.get();
        // The add-landlord link appears only after the house has loaded.
        waitUntil(() -> detail.findViewById(R.id.add_landlord_contract).getVisibility() == View.VISIBLE);
        click(detail, R.id.add_landlord_contract);
        MakeLandlordInfoActivity make = start(nextStarted(detail));
        // A landlord contract asks for a bank card and no rent type.
        assertEquals(View.VISIBLE, make.findViewById(R.id.make_bank_card).getVisibility());
        assertEquals(View.GONE, make.findViewById(R.id.select_rent_type_txt).getVisibility());
        enter(make, R.id.make_bank_card, "6222020000001111");
        InputContractInfoActivity input = fillTerms(termsStep(make, "张三"));
        save(input, "保存成功");
        assertTrue(input.isFinishing() && make.isFinishing());
        assertFalse(detail.isFinishing());

        // Pausing and resuming reloads the page, which then shows the landlord's name.
        page.pause().resume();
        final TextView owner = detail.findViewById(R.id.landlord_name_txt);
        waitUntil(() -> "张三".equals(owner.getText().toString()));
        DataItem saved = savedContract(houseId);
        // The stored type code and bank card come from this flow.
        assertEquals("16001", saved.getString("contractType"));
        assertEquals("6222020000001111", saved.getDataItem("customer").getString("bankCardNo"));
    }

    @Test
    public void termsAreCheckedInOrderAndARefusalKeepsTheForm() {
        login();
        String houseId = addHouse("望江小区", "1");
        InputContractInfoActivity input = tenantTerms(houseId);
        // The pay type starts filled as 付3押1 without any picking.
        assertEquals("付3押1", shown(input, R.id.input_pay_type));

        save(input, "起租日期不能为空");
        // The start is set a year ahead and the end today, so the local checks pass and the order
        // is left for the server to check.
        pickDate(input, R.id.input_start_date_txt, 12);
        save(input, "到期日期不能为空");
        pickDate(input, R.id.input_end_date_txt, 0);
        save(input, "租金不能为空");
        enter(input, R.id.input_rent_price, "3000");
        save(input, "押金不能为空");
        enter(input, R.id.input_mortgage_price, "6000");
        save(input, "固定交租日不能为空");
        pick(input, R.id.input_rent_pay_type, 30);
        // Index 30 shows 31号.
        assertEquals("31号", shown(input, R.id.input_rent_pay_type));
        UserStringManager.putStringKey("contract_jump_flag", "100");
        // With the flag at "100", the save fails with 保存合同出错.
        save(input, "保存合同出错");

        // the end before the start: the server refuses, the form stays as it was
        UserStringManager.putStringKey("contract_jump_flag", "1");
        // With the flag back to "1", the save reaches the server, which refuses the dates.
        save(input, "到期日期须晚于起租日期");
        assertFalse(input.isFinishing());
        assertEquals("3000", ((InputContractView2) input.findViewById(R.id.input_rent_price)).getEditContent());
        // An end 24 months ahead now falls after the start 12 months ahead, so the save passes.
        pickDate(input, R.id.input_end_date_txt, 24);
        save(input, "保存成功");
        DataItem saved = savedContract(houseId);
        // The stored rent type, deposit and pay day come from this form.
        assertEquals("15501", saved.getString("rentType"));
        assertEquals("6000", saved.getString("deposit"));
        assertEquals("31", saved.getString("payDay"));
    }

    @Test
    public void rentFreePeriodComesBackAndIsSaved() {
        login();
        String houseId = addHouse("望江小区", "1");
        InputContractInfoActivity input = fillTerms(tenantTerms(houseId));
        // This row opens the rent-free page.
        click(input, R.id.input_section_contract);
        Intent started = nextStarted(input);
        SubContractActivity sub = start(started);
        pickDate(sub, R.id.sub_start_date_txt, 0);
        pickDate(sub, R.id.sub_end_date_txt, 1);
        enter(sub, R.id.input_sub_rent_price, "500");
        // The free period is returned on back; no save button is used.
        sub.onBackPressed();
        reply(input, started, sub);

        click(input, R.id.input_section_contract);
        // Opening the page again carries the rent already entered.
        assertEquals("500", nextStarted(input).getStringExtra(SubContractActivity.SUB_CONTRACT_RENT_PRICE));
        save(input, "保存成功");
        DataItem saved = savedContract(houseId);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Only the date part is compared, so the time the server adds does not matter.
        assertTrue(saved.getString("freeBegTime").startsWith(day.format(new Date())));
        assertTrue(saved.getString("freeEndTime").startsWith(day.format(end.getTime())));
        assertEquals("500", saved.getString("freeRental"));
    }

    @Test
    public void nonZeroFeesComeBackJoinedAndAreSaved() {
        login();
        String houseId = addHouse("望江小区", "1");
        // The test needs at least three fee types, and the fee dictionary loads asynchronously.
        waitUntil(() -> DictInfo.getInstanceAndInit().getDictByType(DictType.dict_fee).getItemsCount() > 2);
        InputContractInfoActivity input = fillTerms(tenantTerms(houseId));
        click(input, R.id.input_property_cost);
        Intent started = nextStarted(input);
        AddFeesActivity fees = start(started);
        ListView rows = fees.findViewById(R.id.list);
        String[] values = {"50", "0", "30.5"};
        String[] names = new String[3];
        View row = null;
        for (int i = 0; i < values.length; i++) {
            // one row view, scrolled off and shown again for each next fee
            row = rows.getAdapter().getView(i, row, rows);
            // The fees are 50, 0 and 30.5; the zero one is dropped, so only the names of the first
            // and third come back.
            names[i] = ((TextView) row.findViewById(R.id.tv_left)).getText().toString();
            ((EditText) row.findViewById(R.id.et_right)).setText(values[i]);
        }
        click(fees, R.id.base_top_right_button);
        assertTrue(fees.isFinishing());
        reply(input, started, fees);
        // The kept names are joined with " ,", so names A and C would read "A ,C".
        assertEquals(names[0] + " ," + names[2], shown(input, R.id.input_property_cost));

        save(input, "保存成功");
        DataItem saved = savedContract(houseId);
        // Two fees are saved, and the second is the 30.5 one.
        assertEquals(2, saved.getDataItemArray("lstIncidentals").size());
        assertEquals(names[2], saved.getDataItemArray("lstIncidentals").getItem(1).getString("feeTypeName"));
        assertEquals("30.5", saved.getDataItemArray("lstIncidentals").getItem(1).getString("feeValue"));
    }

    @Test
    public void feesAllClearedOnReopeningAreDropped() {
        login();
        String houseId = addHouse("望江小区", "1");
        waitUntil(() -> DictInfo.getInstanceAndInit().getDictByType(DictType.dict_fee).getItemsCount() > 2);
        InputContractInfoActivity input = fillTerms(tenantTerms(houseId));
        // a fee entered, then cleared on the page reopened with it
        for (String value : new String[]{"50", ""}) {
            click(input, R.id.input_property_cost);
            Intent started = nextStarted(input);
            AddFeesActivity fees = start(started);
            ListView rows = fees.findViewById(R.id.list);
            ((EditText) rows.getAdapter().getView(0, null, rows).findViewById(R.id.et_right)).setText(value);
            click(fees, R.id.base_top_right_button);
            reply(input, started, fees);
        }
        // A fee cleared to empty leaves no fee, so the row text is empty.
        assertEquals("", shown(input, R.id.input_property_cost));
        save(input, "保存成功");
        // No fees are stored.
        assertEquals(0, savedContract(houseId).getDataItemArray("lstIncidentals").size());
    }

    @Test
    public void photosArePickedUploadedAndSavedWithTheContract() throws Exception {
        login();
        String houseId = addHouse("望江小区", "1");
        InputContractInfoActivity input = fillTerms(tenantTerms(houseId));
        final FormAddImageView images = input.findViewById(R.id.upload_image_list);
        // The first child opens the system content picker.
        images.getChildAt(0).performClick();
        Intent picker = nextStarted(input);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(input.getCacheDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 PNG is written to the cache directory as the chosen file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's URI is returned as the picker's result.
        shadowOf(input).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload is asynchronous, and the list grows to two children once the photo is added.
        waitUntil(() -> images.getChildCount() == 2);

        save(input, "保存成功");
        DataItem file = savedContract(houseId).getDataItemArray("files").getItem(0);
        // The saved contract holds the uploaded file with a file number and its .png name.
        assertNotNull(file.getString("fileNo"));
        assertTrue(file.getString("fileName").endsWith(".png"));
    }
}
