/*
 * Base for screens built on YYBasicActivity. onCreate runs a fixed order: beforeSetupViews, then
 * onInitParams with the intent extras, then, for a non-zero layout id, window flags and bar
 * tinting, inflating and setting the content view, ButterKnife binding and wiring the top title's
 * back button, and finally setupViews. Helpers start other activities, or start this object's
 * runtime class from a given parent activity with a bundle. setNoData strips the content root down
 * to its top bar, and onResume takes the title text as the tag when none is set.
 */
package product.youyou.com.Base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.zalvoria.libsv1.view.TopTitleView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import product.youyou.com.R;

public abstract class BaseActivity extends YYBasicActivity {
    /**
     * Created only on KITKAT and later, and only when the layout id is non-zero; otherwise it
     * stays null.
     */
    protected SystemBarTintManager tintManager;
    public static String TITLE = "tiltle";
    protected boolean mHadStatusBar = true;
    protected TopTitleView mTopTitleView;
    /**
     * Holds the root inflated in onCreate. It stays null when setLayoutResId returns 0, and
     * setNoData then does nothing.
     */
    private View mContentView;
    //是否监听Activty
    public String monitorTAG;
    public boolean isMonitorActivty = true;


    /**
     * 如果还想在下边添加上状态栏可以通过设置这个值来设置颜色
     */
    public SystemBarTintManager getTintManager() {
        return tintManager;
    }

    public void showActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void showActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //用标题作为统计标识
        if (mTopTitleView != null && TextUtils.isEmpty(monitorTAG)) {
            monitorTAG = mTopTitleView.getAppTitle().getText().toString();
        }
        if (isMonitorActivty) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isMonitorActivty) {
        }
    }

    /**
     * 父类跳转
     */
    public void showFYActivity(Activity parent, @NonNull Bundle bundle) {
        Intent intent = new Intent();
        // getClassName is called on this instance, so the target is its runtime class, or whatever
        // a subclass returns, launched from parent's context.
        intent.setClass(parent, getClassName());
        intent.putExtras(bundle);
        parent.startActivity(intent);
    }

    public void showFYActivityForResult(Activity parent, @NonNull Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(parent, getClassName());
        intent.putExtras(bundle);
        parent.startActivityForResult(intent, requestCode);
    }

    public Class<?> getClassName() {
        return getClass();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetupViews(savedInstanceState);
        // Parameters are read before any layout exists, so onInitParams cannot touch views. It is
        // skipped when the intent carries no extras.
        if (getIntent() != null && getIntent().getExtras() != null)
            onInitParams(getIntent().getExtras());
        // A zero layout id skips all window and view setup. setupViews still runs, with
        // mTopTitleView left null.
        if (setLayoutResId() != 0) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // Translucent status and navigation bars let content draw behind them, and the
                // tint manager then colours the status bar.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintResource(R.color.common_main_blue);//通知栏所需颜色
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
            } else {
                // Before KITKAT the window is made fullscreen instead.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            mContentView = View.inflate(this, setLayoutResId(), null);
            setContentView(mContentView);
            // Binding happens after setContentView so the annotated views can be found in the
            // layout.
            ButterKnife.bind(this);
            // The title bar is optional. Without a view with this id there is no back-button
            // wiring and no tag taken from the title.
            mTopTitleView = findViewById(R.id.topView);
            if (mTopTitleView != null)
                mTopTitleView.getGoBackButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes the activity unless a subclass overrides backToParentActivity.
                        backToParentActivity();
                    }
                });
        }
        setupViews(savedInstanceState);

    }

    public void beforeSetupViews(Bundle arg0) {

    }


    public void setStatusBarTintColor(int colorId) {
    }


    protected abstract void setupViews(Bundle savedInstanceState);

    protected abstract int setLayoutResId();

    protected abstract void onInitParams(@NonNull Bundle paramBundle);


    protected void gobackButtonClick() {
        backToParentActivity();
    }


    @Override
    public void backToParentActivity() {
        finish();
    }

    /**
     * 为空是,删除除了Top以外的view
     */
    public void setNoData() {
        // Acts only when the content root is a ViewGroup, and it turns that root gray.
        if (mContentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) mContentView;
            mContentView.setBackgroundResource(R.color.gray);
            if (viewGroup != null) {
                int count = viewGroup.getChildCount();
                if (count > 0) {
                    // Children are visited from last to first so each removal does not shift the
                    // indices still to come. With children [top, list, footer], indices 2 and 1
                    // are removed and index 0, the top bar, stays.
                    for (int i = count - 1; i >= 0; i--) {
                        View tempView = viewGroup.getChildAt(i);
                        if (tempView.getId() != R.id.topView)
                            viewGroup.removeView(tempView);
                    }
                }
            }
        }
    }

    /**
     * 得到内容区域View
     */
    public View getmContentView() {
        View contentView = null;
        // Returns the decor view's only child, otherwise its tallest child, with the first child
        // winning ties. Before layout every height is 0, so the first child is returned; the decor
        // view itself comes back when it has no children.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            if (viewGroup.getChildCount() == 1) {
                return viewGroup.getChildAt(0);
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View targetView = viewGroup.getChildAt(i);
                if (contentView == null) {
                    contentView = targetView;
                } else if (targetView.getHeight() > contentView.getHeight()) {
                    contentView = targetView;
                }
            }
        }
        if (contentView != null) {
            return contentView;
        } else {
            return viewGroup;
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        Log.e("exit", "退出app");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        Log.e("exit", "启动app");
        super.onRestoreInstanceState(savedInstanceState);
    }
}
