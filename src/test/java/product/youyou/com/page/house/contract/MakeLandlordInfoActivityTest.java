/*
 * Drives the customer step of the contract flow for a tenant contract and a landlord contract. It
 * fills name, phone and ID, taps 下一步, and reads either the toast or the extras of the next step.
 * The cases are ordered so each one fails only the next check in line. This shows which check runs
 * first and which checks apply to each contract type.
 */
package product.youyou.com.page.house.contract;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import product.youyou.com.R;
import product.youyou.com.page.house.view.InputContractView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.pick;
import static product.youyou.com.TestSupport.server;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.texts;
import static product.youyou.com.TestSupport.toast;

/**
 * The customer step's checks, in order, for a tenant and for a landlord.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeLandlordInfoActivityTest {

    /**
     * The house id "none" is used for every page here. The title flag 1 marks the first step; the
     * next step is expected to carry 2.
     */
    private static MakeLandlordInfoActivity customerStep(String contractType) {
        Bundle bundle = new Bundle();
        bundle.putString("house_id", "none");
        bundle.putString("", contractType);
        bundle.putInt("house_title_flag", 1);
        return start(new Intent(RuntimeEnvironment.getApplication(), MakeLandlordInfoActivity.class).putExtras(bundle));
    }

    /** Taps 下一步 with the fields filled so: the message shown, or the next step's extras as "step N". */
    private static String next(MakeLandlordInfoActivity page, String name, String phone, String id) {
        ((InputContractView) page.findViewById(R.id.make_landlord_name)).setEditContent(name);
        ((InputContractView) page.findViewById(R.id.make_landlord_phone)).setEditContent(phone);
        ((InputContractView) page.findViewById(R.id.make_bank_identity)).setEditContent(id);
        // Toasts from the previous tap are cleared so toast returns only this tap's message.
        ShadowToast.reset();
        click(page, R.id.base_top_right_button);
        // Taking the next intent also removes it, so each call sees only the page its own tap
        // started.
        Intent started = shadowOf(page).getNextStartedActivity();
        if (started == null) {
            return toast();
        }
        assertEquals(InputContractInfoActivity.class.getName(), started.getComponent().getClassName());
        // The contract type, the rent mode and the step flag are joined, for example "租客合同 整租 step
        // 2".
        return started.getStringExtra("") + " " + started.getStringExtra("rent_house_room") + " step "
                + started.getIntExtra("house_title_flag", 0);
    }

    @Test
    public void customerDetailsAreCheckedInOrder() {
        server();
        MakeLandlordInfoActivity tenant = customerStep("租客合同");
        assertEquals("房东姓名不能为空", next(tenant, "", "", ""));
        assertEquals("手机号不能为空", next(tenant, "王五", "", ""));
        // A ten-digit number and an eleven-digit one starting with 2 both fail the format check.
        // Each gets past the empty check because a number is present.
        assertEquals("手机号格式不正确", next(tenant, "王五", "1380000111", ""));
        assertEquals("手机号格式不正确", next(tenant, "王五", "23800001111", ""));
        // A 19-character ID is rejected, while the 18-character ID below passes.
        assertEquals("身份证号码不正确", next(tenant, "王五", "13800001111", "3301061990010112345"));
        assertEquals("租客合同 整租 step 2", next(tenant, "王五", "13800001111", "330106199001011234"));

        MakeLandlordInfoActivity landlord = customerStep("房东合同");
        // For a landlord the name check still comes first. A 12-digit phone then fails the format
        // check.
        assertEquals("房东姓名不能为空", next(landlord, "", "13800001111", ""));
        assertEquals("手机号格式不正确", next(landlord, "张三", "138000011112", ""));
        // no ID check for a landlord
        assertEquals("房东合同 整租 step 2", next(landlord, "张三", "13800001111", "3301061990010112345"));
    }

    @Test
    public void sharedRentWithNoRoomsToOfferPicksNoRoom() {
        server();
        MakeLandlordInfoActivity tenant = customerStep("租客合同");
        // Picks the second rent type. Since no choice is taken, the field still shows only its
        // label.
        pick(tenant, R.id.select_rent_type_txt, 1);
        assertEquals("出租类型|", texts(tenant, R.id.select_rent_type_txt));
    }
}
