package product.youyou.com.page.uesrCenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.R;
import product.youyou.com.page.login.UserLoginActivity;

/**
 * 引导页, shown on the first start. Going on marks the guide as seen, so later starts skip it, and
 * continues to login.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onInitParams(@NonNull Bundle paramBundle) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button sets the flag. Leaving the guide any other way shows it again
                // on the next start.
                UserInfoUtils.putStringKey("guide", "1");
                showActivity(UserLoginActivity.class);
                // finish() removes the guide from the back stack, so Back from login does not
                // return to it.
                finish();
            }
        });
    }
}
