package product.youyou.com.Base;

import com.zalvoria.libsv1.misc.BasicActivity;

/**
 * App-side base of every screen, between the library's BasicActivity (which registers the activity)
 * and BaseActivity. The layout, ButterKnife and title set-up are left to BaseActivity.onCreate.
 */
public abstract class YYBasicActivity extends BasicActivity {
}
