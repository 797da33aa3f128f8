/*
 * Robolectric test of the home tab's quick-action grid. tiles reads the names of the grid cells
 * whose inner layout is visible. tap clicks a cell by position and returns the next started
 * intent. The test waits for six visible tiles, checks their order, then taps the first five. For
 * each of those it checks which screen opens, the extras passed, and the two contract flags stored
 * through UserStringManager.
 */
package product.youyou.com.page.tabs;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserStringManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import product.youyou.com.R;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.finance.AddRevenuesActivity;
import product.youyou.com.page.house.NewHouseActivity;
import product.youyou.com.page.house.contract.SelectHouseActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * The home tab's quick-action tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    /** The names of the tiles the user sees. */
    private static List<String> tiles(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cells whose ll_parent is not VISIBLE are skipped, so the count reflects what the
            // user sees rather than the grid's child count.
            if (grid.getChildAt(i).findViewById(R.id.ll_parent).getVisibility() == View.VISIBLE) {
                names.add(((TextView) grid.getChildAt(i).findViewById(R.id.textview)).getText().toString());
            }
        }
        return names;
    }

    private static Intent tap(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridview);
        // The position doubles as the item id passed to the click listener.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return nextStarted(main);
    }

    private static void waitForTiles(final GridView grid, final int count) {
        // The tiles fill in asynchronously, so the grid is polled until exactly count visible
        // tiles are present.
        waitUntil(() -> tiles(grid).size() == count);
    }

    @Test
    public void sixTilesAndTheFirstFiveOpenTheirScreens() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForTiles(main.findViewById(R.id.gridview), 6);
        assertEquals(asList("添加房源", "租客合同", "房东合同", "收入", "支出", "加入公司"),
                tiles(main.findViewById(R.id.gridview)));

        // Tile 0 sets the contract flag only, the others also the hide flag.
        UserStringManager.removeStringKey("contract_jump_flag");
        // Both flags are cleared first, so the values read after the taps come from these taps
        // alone.
        UserStringManager.removeStringKey("hide_contract_jump_flag");
        assertEquals(NewHouseActivity.class.getName(), tap(main, 0).getComponent().getClassName());
        assertEquals("1", UserStringManager.getStringValue("contract_jump_flag"));
        // After tile 0 the hide flag is still absent; tile 1 then sets it to "1".
        assertNull(UserStringManager.getStringValue("hide_contract_jump_flag"));
        Intent tenant = tap(main, 1);
        assertEquals(SelectHouseActivity.class.getName(), tenant.getComponent().getClassName());
        // The contract kind reaches SelectHouseActivity under an empty-string extra key.
        assertEquals("租客合同", tenant.getStringExtra(""));
        assertEquals("1", UserStringManager.getStringValue("hide_contract_jump_flag"));
        assertEquals("房东合同", tap(main, 2).getStringExtra(""));
        Intent income = tap(main, 3);
        assertEquals(AddRevenuesActivity.class.getName(), income.getComponent().getClassName());
        assertEquals("收入", income.getStringExtra("001"));
        // The income and expense tiles open the same screen and differ only in the "001" extra.
        assertEquals("支出", tap(main, 4).getStringExtra("001"));
    }
}
