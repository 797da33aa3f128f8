package product.youyou.com.page.tabs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.cache.manager.UserStringManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.finance.AddRevenuesActivity;
import product.youyou.com.page.house.NewHouseActivity;
import product.youyou.com.page.house.contract.SelectHouseActivity;
import product.youyou.com.page.uesrCenter.JoinCompanyActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * Job 8: the home tab's quick-action tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    /** The names of the tiles the user sees. */
    private static List<String> tiles(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.ll_parent).getVisibility() == View.VISIBLE) {
                names.add(((TextView) grid.getChildAt(i).findViewById(R.id.textview)).getText().toString());
            }
        }
        return names;
    }

    private static Intent tap(MainActivity main, int position) {
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return nextStarted(main);
    }

    private static void waitForTiles(final GridView grid, final int count) {
        waitUntil(() -> tiles(grid).size() == count);
    }

    /** Waits until every call the app made has had its reply handled (a hidden tile shows no change). */
    private static void repliesIn() {
        waitUntil(() -> {
            Field client = YYnetUtils.class.getDeclaredField("sClient");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sixTilesAndTheFirstFiveOpenTheirScreens() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForTiles((GridView) main.findViewById(R.id.gridview), 6);
        assertEquals(asList("添加房源", "租客合同", "房东合同", "收入", "支出", "加入公司"),
                tiles((GridView) main.findViewById(R.id.gridview)));

        // Tile 0 sets the contract flag only, the others also the hide flag.
        UserStringManager.removeStringKey("contract_jump_flag");
        UserStringManager.removeStringKey("hide_contract_jump_flag");
        assertEquals(NewHouseActivity.class.getName(), tap(main, 0).getComponent().getClassName());
        assertEquals("1", UserStringManager.getStringValue("contract_jump_flag"));
        assertNull(UserStringManager.getStringValue("hide_contract_jump_flag"));
        Intent tenant = tap(main, 1);
        assertEquals(SelectHouseActivity.class.getName(), tenant.getComponent().getClassName());
        assertEquals("租客合同", tenant.getStringExtra(""));
        assertEquals("1", UserStringManager.getStringValue("hide_contract_jump_flag"));
        assertEquals("房东合同", tap(main, 2).getStringExtra(""));
        Intent income = tap(main, 3);
        assertEquals(AddRevenuesActivity.class.getName(), income.getComponent().getClassName());
        assertEquals("收入", income.getStringExtra("001"));
        assertEquals("支出", tap(main, 4).getStringExtra("001"));
    }

    @Test
    public void theJoinCompanyTileFollowsItsUrlAndGoesOnceInACompany() {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        waitForTiles(grid, 6);
        assertEquals(JoinCompanyActivity.class.getName(), tap(main, 5).getComponent().getClassName());

        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserInfoUtils.getStringValue("userId"));
        params.put("cname", "公司" + UserInfoUtils.getStringValue("mobile"));
        assertEquals(200, YYnetUtils.doSyncPost("YouyouService/user/addCompany", params).statusCode);
        controller.pause().resume();
        repliesIn();
        assertEquals(asList("添加房源", "租客合同", "房东合同", "收入", "支出"), tiles(grid));
    }
}
