/*
 * Checks the My employees page for a user who owns a company. openAsManager logs in a fresh user
 * and creates a company for him over the server. It stores the companyId and waits for the Mine
 * tab to show the employee row before opening the page. rows waits until the list has exactly the
 * expected number of laid-out rows and reads them as name|mobile|state strings. add returns only
 * the toast caused by its own tap.
 */
package product.youyou.com.page.uesrCenter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;

import static org.junit.Assert.assertEquals;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.newMobile;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.text;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.toastAfter;
import static product.youyou.com.TestSupport.type;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * My employees, from the Mine tab of a company's manager.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeListActivityTest {

    /** Logs in a new user who makes a company of his own (so he manages it) and opens his employees. */
    private static EmployeeListActivity openAsManager() {
        // login() waits for this flag, so a user logged in before must not leave it set.
        UserInfoUtils.putStringKey("login", "");
        // This second login gives a new user, so the company below is his alone and any employees
        // an earlier test made are not in his list.
        login();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserInfoUtils.getStringValue("userId"));
        // newMobile() keeps the company name different between runs.
        params.put("cname", "员工测试公司" + newMobile());
        params.put("brand", "");
        params.put("cityName", UserInfoUtils.getStringValue("cityName"));
        // The company is created over the server and its companyId is stored before MainActivity
        // is built, so the Mine tab sees it on its first load.
        UserInfoUtils.putStringKey("companyId",
                YYnetUtils.doSyncPost("YouyouService/user/addCompany", params).detailinfo.getString("companyId"));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        // my_employee is tapped only after its row ll_my_emp is visible, which happens once the
        // tab has learned this user manages a company.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.ll_my_emp).getVisibility() == View.VISIBLE;
            }
        });
        click(main, R.id.my_employee);
        return start(nextStarted(main));
    }

    /** The rows shown, each as its texts joined by "|", once there are count rows. */
    private static List<String> rows(final EmployeeListActivity page, final int count) {
        final ListView list = page.findViewById(R.id.employee_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count and the laid-out child count must both equal count because
                // rows are read from child views; with count 0 it waits for an empty list.
                return list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count;
            }
        });
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // A row reads as, for example, "张三  经纪人|<mobile>|已确认"; the name cell can carry the
            // position.
            rows.add(text(row, R.id.employee_item_name) + "|" + text(row, R.id.employee_item_mobile) + "|"
                    + text(row, R.id.employee_item_state));
        }
        return rows;
    }

    /** Fills the form and taps 添加, returning the toast it leads to. */
    private static String add(EmployeeListActivity page, String name, String mobile, String position) {
        // Counting toasts before the tap lets toastAfter return the toast this tap caused, not an
        // older one.
        final int shown = ShadowToast.shownToastCount();
        type(page, R.id.employee_name, name);
        type(page, R.id.employee_mobile, mobile);
        type(page, R.id.employee_position, position);
        click(page, R.id.employee_add);
        return toastAfter(shown);
    }

    @Test
    public void listsInvitesWithTheirStateAddsAndDeletes() {
        // The first login's mobile belongs to a registered user, who is then invited by the
        // manager that openAsManager logs in.
        String user = login();
        EmployeeListActivity page = openAsManager();
        rows(page, 0);
        String stranger = newMobile();
        assertEquals("邀请成功", add(page, "张三", user, "经纪人"));
        assertEquals("邀请成功", add(page, "李四", stranger, ""));
        // The registered user shows 已确认 and the unknown mobile stays 邀请中; a position is shown
        // after the name with two spaces, and an empty position adds nothing.
        assertEquals(Arrays.asList("张三  经纪人|" + user + "|已确认", "李四|" + stranger + "|邀请中"), rows(page, 2));
        // A successful add empties the name field.
        assertEquals("", ((TextView) page.findViewById(R.id.employee_name)).getText().toString());

        ListView list = page.findViewById(R.id.employee_list);
        // The long-click listener is called directly on row 0, which starts a confirmation page
        // instead of deleting at once.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Intent confirm = nextStarted(page);
        // The confirmation's content extra names the employee from the row that was pressed.
        assertEquals("确定删除员工张三?", confirm.getStringExtra("content"));
        // Tapping OK on the started confirmation page performs the delete, and the list reloads
        // with only 李四.
        click(start(confirm), R.id.base_dialog_activity_button_ok);
        assertEquals(Arrays.asList("李四|" + stranger + "|邀请中"), rows(page, 1));
        assertEquals("删除成功", toast());
    }

    @Test
    public void addChecksTheNameTheMobileAndRepeats() {
        EmployeeListActivity page = openAsManager();
        rows(page, 0);
        // A name of only spaces counts as empty.
        assertEquals("请输入员工姓名", add(page, "  ", newMobile(), ""));
        // A 10-digit mobile is refused.
        assertEquals("请输入正确的手机号", add(page, "王五", "1390000123", ""));
        // 11 digits that start with 2 are refused too.
        assertEquals("请输入正确的手机号", add(page, "王五", "23900001234", ""));
        String mobile = newMobile();
        assertEquals("邀请成功", add(page, "王五", mobile, ""));
        rows(page, 1);
        // The same mobile under another name is refused, and the list keeps its single row.
        assertEquals("该员工已添加", add(page, "王六", mobile, ""));
        assertEquals(Arrays.asList("王五|" + mobile + "|邀请中"), rows(page, 1));
    }
}
