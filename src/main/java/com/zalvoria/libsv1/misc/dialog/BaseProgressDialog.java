/*
 * Builds a loading dialog whose content is a centred horizontal layout holding a 40 dp image that
 * spins continuously. build returns null for a null activity; otherwise it creates the dialog with
 * the library's progress style. The constructor converts its fixed dp sizes to pixels before
 * calling initView. initView shows the dialog when the activity is not finishing, then installs
 * the layout and blocks dismissal by outside touches, so callers usually receive a dialog that is
 * already visible.
 */
package com.zalvoria.libsv1.misc.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.device.DeviceUtil;
import com.youyou.product.libsv1.R;

public class BaseProgressDialog extends AlertDialog {
    private LinearLayout rootLayout;

    private TextView mContentView;
    private int mViewHeight = 0;
    private int mPaddingH = 0;
    private int mPaddingV = 0;
    private int mProgressSize = 0;
    private int mLayoutMargins = 0;

    /**
     * Private, so instances come only from build.
     */
    private BaseProgressDialog(Activity context, int theme) {
        super(context, theme);
        mViewHeight = DeviceUtil.dip2px(34);
        mPaddingH = DeviceUtil.dip2px(24);
        mPaddingV = DeviceUtil.dip2px(10);
        mProgressSize = DeviceUtil.dip2px(26);
        mLayoutMargins = DeviceUtil.dip2px(26);
        // Links the dialog to the activity passed in, which getOwnerActivity then returns.
        this.setOwnerActivity(context);
        initView(context);
    }

    public static BaseProgressDialog build(Activity context) {
        if(context == null)
            return null;
        return new BaseProgressDialog(context,R.style.base_progress_dialog);
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    private void initView(Activity context) {
        this.rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootLayoutLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutLP);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setMinimumHeight(mViewHeight);

        // One full turn around the image centre every 1400 ms at constant speed, repeated without
        // end.
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setInterpolator(new LinearInterpolator()); // 设置插值器
        animation.setRepeatCount(Animation.INFINITE);// 重复执行
        animation.setFillAfter(true);
        animation.setDuration(1400);// 执行时间，单位是ms

        ImageView progressBar = new ImageView(context);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dip2px(40),DeviceUtil.dip2px(40)));
        progressBar.setImageResource(R.drawable.loading_sss);
        progressBar.startAnimation(animation);
        rootLayout.addView(progressBar);

        // show runs before setContentView, so the layout is installed on an already showing
        // dialog.
        if(!context.isFinishing())
            show();
        int width = DeviceUtil.getScreenPixelsWidth() - mLayoutMargins * 2;
        ViewGroup.LayoutParams contentViewLayout = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(rootLayout);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Changes the text only while mContentView is non-null; otherwise the call has no effect.
     */
    public void setMessage(String content){
        if(mContentView != null)
            mContentView.setText(content);
    }
}
