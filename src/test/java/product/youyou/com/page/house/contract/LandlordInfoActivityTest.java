/*
 * Seeds a landlord contract on a house, opens the house page and taps the owner's name. It then
 * checks the full text of the contract page and that the photo counter is hidden. The page passes
 * through contractLoaded before its text is read.
 */
package product.youyou.com.page.house.contract;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import product.youyou.com.Model.house.LandlordContractModel;
import product.youyou.com.R;
import product.youyou.com.page.house.HouseDetailsActivity;

import static org.junit.Assert.assertEquals;
import static product.youyou.com.TestSupport.addContract;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.contract;
import static product.youyou.com.TestSupport.contractLoaded;
import static product.youyou.com.TestSupport.dateTime;
import static product.youyou.com.TestSupport.housePage;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.texts;
import static product.youyou.com.TestSupport.wangjiangHouse;

/**
 * The landlord contract, opened from the owner's name on the house page.
 */
@RunWith(RobolectricTestRunner.class)
public class LandlordInfoActivityTest {

    @Test
    public void landlordContractFromTheOwnerName() {
        login();
        String houseId = wangjiangHouse("1");
        // The contract starts 30 days ago and ends 335 days ahead; dateTime turns these offsets
        // into the dates asserted below.
        LandlordContractModel contract = contract(houseId, "", "16001", -30, 335);
        contract.customer.name = "张三";
        contract.customer.mobile = "13800002222";
        contract.customer.cid = "330106198001010011";
        contract.customer.bankCardNo = "6222020000001111";
        addContract(contract);

        HouseDetailsActivity house = housePage(houseId);
        click(house, R.id.landlord_name_txt);
        // The tap only records an intent: nextStarted takes it and start runs the page it names.
        LandlordInfoActivity page = contractLoaded(start(nextStarted(house)));
        // texts joins every shown text, each followed by a bar. Dates keep only their first ten
        // characters, the part the page shows. Fields with nothing set, such as the free period
        // and fees, appear as a label with no value.
        assertEquals("房东合同详情|房源|望江小区12301|房东|张三 13800002222|身份证号|330106198001010011|银行卡号|6222020000001111|"
                + "起租日期|" + dateTime(-30).substring(0, 10) + "|到期日期|" + dateTime(335).substring(0, 10) + "|租金|3000 元/月|"
                + "押金|3000元|支付方式|押1付1|固定交租日|5号|免租期|杂费|备注|续租|退租|", texts(page, android.R.id.content));
        // The seeded contract has no photos, so the photo counter is expected to be gone.
        assertEquals(View.GONE, page.findViewById(R.id.tenant_pic_number).getVisibility());
    }
}
