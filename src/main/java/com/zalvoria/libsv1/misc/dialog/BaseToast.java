/*
 * Builds a toast whose view is created in code: a full-size centred root holding a padded box with
 * a background drawable, which holds one white text view. The constructor builds this view once.
 * After that, showLong and showShort reuse the same text view and only swap its text and the
 * duration before calling show.
 */
package com.zalvoria.libsv1.misc.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvoria.libsv1.app.AppMain;
import com.zalvoria.libsv1.device.DeviceUtil;
import com.youyou.product.libsv1.R;

public class BaseToast extends Toast {
    /**
     * Created in setupView, which the constructor always runs, so the show methods can use it
     * without a null check.
     */
    private TextView mContentTextView;

    public BaseToast(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // Sizes are in dp and converted to pixels here: the root is at least 34 dp tall, and the
        // box keeps 26 dp side margins and 10 dp padding.
        int viewHeight = DeviceUtil.dip2px(34);
        int padding = DeviceUtil.dip2px(10);
        int layoutMargins = DeviceUtil.dip2px(26);

        LinearLayout rootLayout = new LinearLayout(AppMain.getApp());
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setMinimumHeight(viewHeight);

        LinearLayout contentLayout = new LinearLayout(AppMain.getApp());
        LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParam.setMargins(layoutMargins, 0, layoutMargins, 0);
        contentLayout.setLayoutParams(contentLayoutParam);
        contentLayout.setBackgroundResource(R.drawable.base_progress_dialog_bg);
        contentLayout.setPadding(padding, padding, padding, padding);
        contentLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(contentLayout);

        mContentTextView = new TextView(AppMain.getApp());
        mContentTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentTextView.setTextColor(Color.WHITE);
        mContentTextView.setTextSize(14);
        // Caps the text at 200 dp tall. Together with the scrolling movement method set next,
        // longer text scrolls inside the box instead of stretching the toast.
        mContentTextView.setMaxHeight(DeviceUtil.dip2px(200));
        mContentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentLayout.addView(mContentTextView);

        // Centres the toast with no x or y offset.
        this.setGravity(Gravity.CENTER, 0, 0);
        this.setView(rootLayout);
    }

    /**
     * Text is set before show so the shared text view is current when it is displayed. Calling
     * again on the same instance replaces the earlier text and duration.
     */
    public void showLong(String content) {
        mContentTextView.setText(content);
        this.setDuration(Toast.LENGTH_LONG);
        show();
    }

    public void showShort(String content) {
        mContentTextView.setText(content);
        this.setDuration(Toast.LENGTH_SHORT);
        show();
    }

}
