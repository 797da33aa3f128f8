/*
 * Checks the personal info page opened from the Mine tab's header. The first test sets a position
 * over the server before the page opens and checks that the page shows it with the mobile and
 * city. It then saves a name padded with spaces and checks that the trimmed name reaches both the
 * Mine tab and the server. The second test checks that a blank name is refused and that the stored
 * userName stays as it was.
 */
package product.youyou.com.page.uesrCenter;

import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.TreeMap;
import java.util.concurrent.Callable;

import product.youyou.com.R;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.finished;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.text;
import static product.youyou.com.TestSupport.toast;
import static product.youyou.com.TestSupport.type;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * Personal info, from the Mine tab's header.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMsgActivityTest {

    /** The Mine tab's header opens the page. */
    private static UserMsgActivity open(MainActivity main) {
        click(main, R.id.tab_mine);
        click(main, R.id.ll_msg);
        return start(nextStarted(main));
    }

    @Test
    public void showsTheServersDetailsAndTheMineTabShowsASavedName() {
        String mobile = login();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserInfoUtils.getStringValue("userId"));
        params.put("position", "店长");
        // The position is set over the server first, so showing it proves the page reads the
        // server's details, not only stored values.
        assertEquals(200, YYnetUtils.doSyncPost("YouyouService/user/updateDetails", params).statusCode);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final UserMsgActivity page = open(main.get());
        // Waits for the position because it only arrives with the page's reply; the mobile and
        // city are checked after it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "店长".equals(text(page, R.id.user_msg_position));
            }
        });
        assertEquals(mobile, text(page, R.id.user_msg_mobile));
        // 上海 is the city a fresh login leaves stored.
        assertEquals("上海", text(page, R.id.user_msg_city));

        // The padding checks that the save trims the name before it is stored and sent.
        type(page, R.id.user_msg_name, " 王小明 ");
        click(page, R.id.base_top_right_button);
        finished(page);
        assertEquals("保存成功", toast());
        // The resume makes the Mine tab reread the saved name.
        main.pause().resume();
        assertEquals("王小明", ((TextView) main.get().findViewById(R.id.user_name)).getText().toString());
        // Removing position leaves only userId for the details query.
        params.remove("position");
        assertEquals("王小明", YYnetUtils.doSyncGet("YouyouService/user/userDetails", params).detailinfo.getString("name"));
    }

    @Test
    public void anEmptyNameIsNotSaved() {
        login();
        // The name stored before the failed save is kept, to prove that nothing was written.
        String name = UserInfoUtils.getStringValue("userName");
        UserMsgActivity page = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        type(page, R.id.user_msg_name, "  ");
        click(page, R.id.base_top_right_button);
        assertEquals("请输入姓名", toast());
        // The page stays open after the refusal, so the user can correct the name.
        assertFalse(page.isFinishing());
        assertEquals(name, UserInfoUtils.getStringValue("userName"));
    }
}
