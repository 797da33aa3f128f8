/*
 * Checks the rent-free page reached from a contract's section row. A contract with a free period
 * opens the page, which shows the period's two dates and its rent. A contract without one does not
 * open it.
 */
package product.youyou.com.page.house.contract;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import product.youyou.com.Model.house.LandlordContractModel;
import product.youyou.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.addContract;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.contract;
import static product.youyou.com.TestSupport.contractLoaded;
import static product.youyou.com.TestSupport.dateTime;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.texts;
import static product.youyou.com.TestSupport.wangjiangHouse;

/**
 * A contract's rent-free period, opened from its row on the contract page (only when it has one).
 */
@RunWith(RobolectricTestRunner.class)
public class ContractFreeRentActivityTest {

    private static TenantInfoActivity contractPage(String contractId) {
        // Starts the contract page for this id and returns it once contractLoaded passes.
        return contractLoaded(start(new Intent(RuntimeEnvironment.getApplication(),
                TenantInfoActivity.class).putExtra(TenantInfoActivity.CONTRACT_ID, contractId)));
    }

    @Test
    public void rentFreePeriodFromItsRow() {
        login();
        String houseId = wangjiangHouse("2");
        LandlordContractModel free = contract(houseId, "", "16002", 0, 365);
        // The free period runs from dateTime(0) to dateTime(10), and the same calls build the
        // expected text.
        free.freeBegTime = dateTime(0);
        free.freeEndTime = dateTime(10);
        free.freeRental = "500";
        TenantInfoActivity page = contractPage(addContract(free));
        click(page, R.id.tenant_section_contract);
        ContractFreeRentActivity period = start(nextStarted(page));
        // Only the first ten characters of each value are shown, the date part without the time.
        assertEquals("免租期|开始日期|" + dateTime(0).substring(0, 10) + "|结束日期|" + dateTime(10).substring(0, 10) + "|租金|500|",
                texts(period, android.R.id.content));

        // This contract has no free-rent fields set.
        page = contractPage(addContract(contract(houseId, "", "16002", 400, 700)));
        click(page, R.id.tenant_section_contract);
        Intent next = shadowOf(page).getNextStartedActivity();
        // Tapping the row may start nothing or another screen, but never the rent-free page.
        assertTrue(next == null || !next.getComponent().getClassName().equals(ContractFreeRentActivity.class.getName()));
    }
}
