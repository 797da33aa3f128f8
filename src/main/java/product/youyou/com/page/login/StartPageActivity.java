/*
 * A launch router with no screen work of its own. It reads two stored flags and opens the guide on
 * a first run; otherwise it opens the main page if the "login" flag is "1", or the login page if
 * it is not. It then finishes so it stays out of the back stack. UserLoginActivity sets the
 * "login" flag after a successful login and comes back here.
 */
package product.youyou.com.page.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.R;
import product.youyou.com.page.MainActivity;
import product.youyou.com.page.uesrCenter.GuideActivity;

public class StartPageActivity extends BaseActivity {

    @Override
    protected void onInitParams(@NonNull Bundle parms) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_start_page;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        if ("1".equals(UserInfoUtils.getStringValue("guide"))) {                         //是否第一次进入app
            if ("1".equals(UserInfoUtils.getStringValue("login"))) {
                showActivity(MainActivity.class);            //已登录,进入首页
            } else {
                showActivity(UserLoginActivity.class);
            }
        } else {                              //第一次进入,则进入引导页
            showActivity(GuideActivity.class);
        }
        finish();
    }
}
