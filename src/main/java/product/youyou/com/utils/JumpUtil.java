package product.youyou.com.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvoria.libsv1.app.AppUtil;

/**
 * Opens the page named by a jump URL. A jump URL is the full class name of an activity, e.g.
 * "product.youyou.com.page.uesrCenter.JoinCompanyActivity".
 */
public class JumpUtil {

    public static void commonClick(String jumpUrl, Activity activity) {
        if (TextUtils.isEmpty(jumpUrl) || activity == null) {
            return;
        }
        try {
            // trim() drops spaces around the class name; a name that is no class is only logged
            // and nothing opens.
            Intent intent = new Intent(activity, Class.forName(jumpUrl.trim()));
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            AppUtil.print(e);
        }
    }
}
