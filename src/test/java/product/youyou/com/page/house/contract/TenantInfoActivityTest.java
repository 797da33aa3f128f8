/*
 * Seeds tenant contracts on a house through the test server and walks the app from the house page.
 * The rent row and the expiry reminder both open the tenant contract page, whose text, photo pager
 * and fee list are checked. Opening the page from the reminder marks that task done. A second test
 * renews from the contract page and from the house page and reads the stored contracts back; a
 * third opens an unknown id.
 */
package product.youyou.com.page.house.contract;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.TreeMap;

import product.youyou.com.Model.house.LandlordContractModel;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.house.HouseDetailsActivity;
import product.youyou.com.page.house.ShowFeesActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.addContract;
import static product.youyou.com.TestSupport.addFee;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.contract;
import static product.youyou.com.TestSupport.contractFromRentRow;
import static product.youyou.com.TestSupport.contractLoaded;
import static product.youyou.com.TestSupport.dateTime;
import static product.youyou.com.TestSupport.housePage;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.texts;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.waitUntil;
import static product.youyou.com.TestSupport.wangjiangHouse;

/**
 * A tenant contract seen from the house page, its photos, fees and reminder, and its renewal.
 */
@RunWith(RobolectricTestRunner.class)
public class TenantInfoActivityTest {

    /** A photo uploaded as the contract form uploads it. */
    private static LandlordContractModel.FilesBean photo(String name) throws Exception {
        // The file is written to the app cache dir so the upload reads a real file. It holds only
        // the four signature bytes that open a PNG.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("fileTypeCode", "contract");
        // The reply arrives on a callback, so a one-element array carries it out of the anonymous
        // class. waitUntil then polls until the array is set.
        final DataResult[] reply = new DataResult[1];
        YYnetUtils.doUploadFile("YouyouService/fileInfo/uploadFile", params, file, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                reply[0] = dataResult;
            }
        });
        waitUntil(() -> reply[0] != null);
        LandlordContractModel.FilesBean bean = new LandlordContractModel.FilesBean();
        // The bean keeps only the number and name from the first reply item; these are what the
        // contract's file list holds.
        bean.fileNo = reply[0].getItem(0).getString("fileNo");
        bean.fileName = reply[0].getItem(0).getString("fileName");
        return bean;
    }

    /** The page of the class the page opens next (also after a reply), started. */
    private static <T extends Activity> T opened(final Activity from, final Class<T> page) {
        waitUntil(() -> {
            // The intent is only peeked, so it stays queued until one for the wanted class shows
            // up; nextStarted then takes it. This covers pages started only after a network reply.
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(page.getName());
        });
        return page.cast(start(nextStarted(from)));
    }

    @Test
    public void tenantContractFromTheHousePageAndItsReminder() throws Exception {
        login();
        String houseId = wangjiangHouse("1");
        // The contract runs from today to 20 days ahead. The test expects the house page to list
        // an expiry reminder for it.
        LandlordContractModel contract = contract(houseId, "", "16002", 0, 20);
        addFee(contract, "fees_01", "水费", "50");
        addFee(contract, "fees_02", "电费", "30.5");
        // A five-day free period at zero rent. The details page still shows the free-period label
        // with no value.
        contract.freeBegTime = dateTime(0);
        contract.freeEndTime = dateTime(5);
        contract.freeRental = "0";
        contract.comment = "朝南";
        contract.files = new ArrayList<>();
        // Two uploaded photos give the pager two pages, so the counter reads 1/2 at first.
        contract.files.add(photo("a.png"));
        contract.files.add(photo("b.png"));
        String contractId = addContract(contract);

        HouseDetailsActivity house = housePage(houseId);
        // The rent row must open the contract page with the id that addContract returned.
        assertEquals(contractId, contractFromRentRow(house).getIntent().getStringExtra(TenantInfoActivity.CONTRACT_ID));

        ListView tasks = house.findViewById(R.id.house_contract_list);
        // The reminder is row index 1 of the task list, built through the adapter with no parent
        // view to recycle.
        View reminder = tasks.getAdapter().getView(1, null, tasks);
        assertTrue(texts(reminder).endsWith("李四的租客合同到期|"));
        reminder.performClick();
        TenantInfoActivity page = contractLoaded(start(nextStarted(house)));
        // The fees are listed here by name only, 水费,电费. Their amounts appear on the fee page
        // opened below.
        assertEquals("租客合同详情|1/2|房源|望江小区12301|出租类型|整租|租客|李四13800001111|起租日期|" + dateTime(0).substring(0, 10)
                + "|到期日期|" + dateTime(20).substring(0, 10) + "|租金|3000 元/月|押金|3000元|支付方式|押1付1|固定交租日|5号|"
                + "免租期|杂费|水费,电费|备注|朝南|续租|退租|", texts(page, android.R.id.content));
        ContractViewPageView photos = page.findViewById(R.id.tenant_view_page);
        assertEquals(2, photos.getAdapter().getCount());
        // Moving to the second photo updates the counter from 1/2 to 2/2.
        photos.setCurrentItem(1);
        assertEquals("2/2|", texts(page, R.id.tenant_pic_number));

        click(page, R.id.tenant_property_cost);
        ShowFeesActivity fees = start(nextStarted(page));
        ListView feeRows = fees.findViewById(R.id.list);
        // Each fee row shows its monthly amount as it was stored, 50 and 30.5, with no rounding.
        assertEquals("水费|50元/月|", texts(feeRows.getAdapter().getView(0, null, feeRows)));
        assertEquals("电费|30.5元/月|", texts(feeRows.getAdapter().getView(1, null, feeRows)));

        // the reminder is done now
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", houseId);
        // Opening the contract from the reminder is expected to mark that task done on the server.
        // The list is polled until exactly one done task exists.
        waitUntil(() -> YYnetUtils.doSyncGet("YouyouService/task/done", params).getItemsCount() == 1);
        assertEquals("李四的租客合同到期", YYnetUtils.doSyncGet("YouyouService/task/done", params).getItem(0).getString("taskName"));
    }

    /** The newest contract of the type the server keeps for the whole house, as contract/detail answers it. */
    private static DataItem newest(String houseId, String type, int count) {
        // Lists the house's contracts of the given type and asserts how many there are. It then
        // loads the detail of the first one listed.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", houseId);
        params.put("type", type);
        DataResult list = YYnetUtils.doSyncGet("YouyouService/contract/list", params);
        assertEquals(count, list.getItemsCount());
        params.clear();
        params.put("contractId", list.getItem(0).getString("contractId"));
        return YYnetUtils.doSyncGet("YouyouService/contract/detail", params).detailinfo;
    }

    /**
     * Every save must end in the success toast. Toasts are reset first so an earlier toast cannot
     * satisfy the check.
     */
    private static void save(InputContractInfoActivity input) {
        ShadowToast.reset();
        click(input, R.id.base_top_right_button);
        assertEquals("保存成功", toast());
    }

    @Test
    public void renewFromTheTenantContractAndTheHousePage() {
        login();
        String houseId = wangjiangHouse("1");
        // The contract starts 30 days ago and ends in 335 days. The renewal form is expected to
        // show these same dates and terms.
        LandlordContractModel tenant = contract(houseId, "", "16002", -30, 335);
        addFee(tenant, "fees_01", "水费", "50");
        tenant.comment = "朝南";
        String tenantId = addContract(tenant);
        // A second contract on the same house, of type 16001 and ending in 700 days. The house
        // page's renew button later fills the form from it.
        String landlordId = addContract(contract(houseId, "", "16001", -30, 700));

        HouseDetailsActivity house = housePage(houseId);
        TenantInfoActivity page = contractFromRentRow(house);
        click(page, R.id.xu_zu_contract);
        InputContractInfoActivity input = start(nextStarted(page));
        // The form is prefilled from the tenant contract. The payment mode reads 付1押1 here,
        // against 押1付1 on the details page.
        assertTrue(texts(input, android.R.id.content).contains("|起租日期|" + dateTime(-30).substring(0, 10) + "|到期日期|"
                + dateTime(335).substring(0, 10) + "|租金|3000|押金|3000|支付方式|付1押1|固定交租日|5号|免租期|杂费|水费|备注|朝南|"));
        save(input);
        // After the save there are two 16002 contracts, and the first one listed must have a new
        // id.
        DataItem renewed = newest(houseId, "16002", 2);
        assertTrue(!tenantId.equals(renewed.getString("contractId")));
        assertEquals("李四", renewed.getDataItem("customer").getString("name"));
        assertEquals("水费", renewed.getDataItemArray("lstIncidentals").getItem(0).getString("feeTypeName"));

        click(house, R.id.rent_renew_txt);
        // The house page may start the form only after a reply, so opened polls for the intent.
        input = opened(house, InputContractInfoActivity.class);
        assertTrue(texts(input, android.R.id.content)
                .contains("|到期日期|" + dateTime(700).substring(0, 10) + "|租金|3000|"));
        save(input);
        // The renewed 16001 contract must point back to the old one through preContractId.
        assertEquals(landlordId, newest(houseId, "16001", 2).getString("preContractId"));
    }

    @Test
    public void anUnknownContractShowsItCannotBeHadNorRenewed() {
        login();
        // The id "none" matches no contract, so loading fails with a toast.
        TenantInfoActivity page = start(new Intent(RuntimeEnvironment.getApplication(), TenantInfoActivity.class)
                .putExtra(TenantInfoActivity.CONTRACT_ID, "none"));
        assertEquals("无法获取合同信息", toast());
        ShadowToast.reset();
        // With no contract loaded, tapping renew shows a failure toast instead of opening the
        // form.
        click(page, R.id.xu_zu_contract);
        assertEquals("续租失败,请稍后重试", toast());
    }
}
