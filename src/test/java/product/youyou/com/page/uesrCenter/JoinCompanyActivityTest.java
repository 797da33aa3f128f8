/*
 * Checks joining a company from two entry points and the rows that follow company_auth. The first
 * test enters from Home tile 5 and uses tile5AfterResume, which counts the grid adapter's change
 * notifications across a resume, to read the tile's visibility only after the server's reply is
 * in. The second test enters from the Mine tab. It checks the refusal messages, and that once the
 * user makes a new company the join row hides and the employee row shows.
 */
package product.youyou.com.page.uesrCenter;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.GridView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.model.DataItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.newMobile;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.toastAfter;
import static product.youyou.com.TestSupport.type;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * Join a company, from Home tile 5 and from the Mine tab, and the rows that follow company_auth.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinCompanyActivityTest {

    /** Resumes the main page and tells whether Home tile 5 shows once company_auth has answered. */
    private static boolean tile5AfterResume(ActivityController<MainActivity> main) {
        final GridView grid = main.get().findViewById(R.id.gridview);
        // Counts the adapter's onChanged calls so the wait below can tell the resume's hide from
        // the reply's update.
        final AtomicInteger changes = new AtomicInteger();
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        };
        grid.getAdapter().registerDataSetObserver(observer);
        // The counter is registered before the resume, so both notifications it causes are
        // counted.
        main.pause().resume();
        // The tile is hidden on resume, then the reply decides.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two changes means the hide on resume and the reply have both arrived; six
                // children means index 5 exists.
                return changes.get() == 2 && grid.getChildCount() == 6;
            }
        });
        // Unregistering lets the next call count from zero with no observer left over from this
        // one.
        grid.getAdapter().unregisterDataSetObserver(observer);
        // Index 5 is the sixth child, which is Home tile 5.
        return grid.getChildAt(5).findViewById(R.id.ll_parent).getVisibility() == View.VISIBLE;
    }

    /** Types the name and taps 完成, waiting for the reply's toast. */
    private static String join(JoinCompanyActivity page, String name) {
        final int shown = ShadowToast.shownToastCount();
        type(page, R.id.join_company_name, name);
        click(page, R.id.base_top_right_button);
        return toastAfter(shown);
    }

    private static void waitFor(final View row, final int visibility) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row.getVisibility() == visibility;
            }
        });
    }

    @Test
    public void tile5JoinsAKnownCompanyAndTheTileGoes() {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(tile5AfterResume(main));
        GridView grid = main.get().findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        JoinCompanyActivity page = start(nextStarted(main.get()));
        // 安居房屋 is a company the server knows, so the user joins it and the page closes.
        assertEquals("加入成功", join(page, "安居房屋"));
        assertTrue(page.isFinishing());
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserInfoUtils.getStringValue("userId"));
        // The server's user record must now carry the company name, and its companyId must match
        // the stored one.
        DataItem me = YYnetUtils.doSyncGet("YouyouService/user/userDetails", params).detailinfo;
        assertEquals("安居房屋", me.getString("cname"));
        assertEquals(me.getString("companyId"), UserInfoUtils.getStringValue("companyId"));
        // Once a company is set, the same resume leaves tile 5 hidden.
        assertFalse(tile5AfterResume(main));
    }

    @Test
    public void refusalsShowTheirMessageAndTheMineRowsFollowTheCompany() {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.tab_mine);
        View joinRow = main.get().findViewById(R.id.ll_jion_company);
        View employeeRow = main.get().findViewById(R.id.ll_my_emp);
        // Without a company, the join row shows and the employee row stays hidden.
        waitFor(joinRow, View.VISIBLE);
        assertEquals(View.GONE, employeeRow.getVisibility());
        click(main.get(), R.id.join_company);
        JoinCompanyActivity page = start(nextStarted(main.get()));

        assertEquals("请输入公司名称", join(page, "  "));
        // A refused name shows the server's message, leaves the page open and stores no companyId.
        assertEquals("黑名单数据", join(page, "速租中介"));
        assertFalse(page.isFinishing());
        assertEquals("", UserInfoUtils.getStringValue("companyId"));

        // A name the server doesn't know makes a new company with this user as its manager.
        assertEquals("加入成功", join(page, "新公司" + newMobile()));
        // The resume reloads the Mine rows: as the new company's manager, the user gets the
        // employee row and loses the join row.
        main.pause().resume();
        waitFor(employeeRow, View.VISIBLE);
        assertEquals(View.GONE, joinRow.getVisibility());
    }
}
