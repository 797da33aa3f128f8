/*
 * Checks where the contract flow sends the user after a save. A helper opens a fixed stack of six
 * screens, stores a jump flag, lets JumpContractUtils act from the top screen, and then reports
 * which screens are not finishing. The test compares those leftover screens for three flag values.
 */
package product.youyou.com.page.house.contract;

import android.app.Activity;
import android.content.Intent;

import com.zalvoria.libsv1.cache.manager.UserStringManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import product.youyou.com.page.MainActivity;
import product.youyou.com.page.house.HouseDetailsActivity;
import product.youyou.com.page.house.RoomDetailActivity;

import static org.junit.Assert.assertEquals;
import static product.youyou.com.TestSupport.server;

/**
 * After a save the contract flow returns to the screen the stored flag names.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpContractUtilsTest {

    /** The screens still open after a save with the flag, from home > house > room > the three steps. */
    private static List<Class<?>> leftOpen(String flag) {
        // Screens are only created, not resumed. Each gets the landlord-contract type extra so the
        // contract steps build as they do in the real flow.
        List<Activity> opened = new ArrayList<>();
        for (Class<? extends Activity> page : Arrays.asList(MainActivity.class, HouseDetailsActivity.class,
                RoomDetailActivity.class, SelectHouseActivity.class, MakeLandlordInfoActivity.class,
                InputContractInfoActivity.class)) {
            opened.add(Robolectric.buildActivity(page, new Intent().putExtra("", "房东合同")).create().get());
        }
        // The flag is stored before the jump call, because the jump is decided from it. It is
        // overwritten on each call, so one run does not carry into the next.
        UserStringManager.putStringKey("contract_jump_flag", flag);
        // The jump starts from the last screen opened, the third contract step, as it would after
        // a save there.
        JumpContractUtils.onJumpActivity(opened.get(opened.size() - 1));
        List<Class<?>> open = new ArrayList<>();
        for (Activity page : opened) {
            // isFinishing shows which screens the jump closed. The screens still open keep their
            // order of opening.
            if (!page.isFinishing()) {
                open.add(page.getClass());
            }
        }
        return open;
    }

    @Test
    public void returnsToTheScreenTheFlagNames() {
        server();
        // With flag "3" everything but home closes. With "4" home, house and room stay, so only
        // the three contract steps close.
        assertEquals(Arrays.<Class<?>>asList(MainActivity.class), leftOpen("3"));
        assertEquals(Arrays.<Class<?>>asList(MainActivity.class, HouseDetailsActivity.class, RoomDetailActivity.class),
                leftOpen("4"));
        // no starting screen: only the contract flow's own screens close
        assertEquals(Arrays.<Class<?>>asList(MainActivity.class, HouseDetailsActivity.class, RoomDetailActivity.class),
                leftOpen("100"));
    }
}
