/*
 * Sets the title and writes the build's version name, read from BuildConfig, into the
 * about_version text.
 */
package product.youyou.com.page.uesrCenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.BuildConfig;
import product.youyou.com.R;

/**
 * 关于我们: the app name and its version.
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * Nothing is read from the launching intent.
     */
    @Override
    protected void onInitParams(@NonNull Bundle paramBundle) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle("关于我们");
        ((TextView) findViewById(R.id.about_version)).setText("版本号:" + BuildConfig.VERSION_NAME);
    }
}
