/*
 * A popup that shows a short text in a large centred box over a parent view and closes itself one
 * second after the last text. Callers obtain an instance through with, give it a parent with
 * setParentView, then call showPopUpText. Each call replaces the pending timer, and the timer
 * thread hands the dismissal back to the view's thread. The public methods and the timer callbacks
 * synchronise on the instance to guard mPopupWindowTimer.
 */
package com.zalvoria.libsv1.list.pinyin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvoria.libsv1.device.DeviceUtil;
import com.zalvoria.libsv1.misc.ViewUtil;
import com.youyou.product.libsv1.R;

import java.util.Timer;
import java.util.TimerTask;

public class PinYinPopupWindow extends PopupWindow {
    private TextView mTextView;
    private View mParentView;
    /**
     * Timer for the pending dismissal, or null when none is pending; compared by identity to tell
     * a stale timer from the current one.
     */
    private Timer mPopupWindowTimer;

    private PinYinPopupWindow(Context context, int widht, int height) {
        super(widht, height);
        initSubView(context);
    }

    public static PinYinPopupWindow with(Context context) {
        return with(context, null);
    }

    /**
     * Returns the given window when it is non-null and creates a new wrap-sized one otherwise, so
     * a caller can pass its own field back in on every call.
     */
    public static PinYinPopupWindow with(Context context, PinYinPopupWindow floatingView) {
        if (floatingView == null) {
            return new PinYinPopupWindow(context, AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        }
        return floatingView;
    }

    private void initSubView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewUtil.with(layout).setBackground(R.drawable.base_pinyin_popup_window_bg);
        layout.setGravity(Gravity.CENTER);

        mTextView = new TextView(context);
        // The text sits in a fixed box of 85 by 53 dp.
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(DeviceUtil.dip2px(85), DeviceUtil.dip2px(53)));
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(35);

        layout.addView(mTextView);

        setContentView(layout);

        // Focusable and outside-touchable, with a background drawable set, so a touch outside the
        // popup can close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public synchronized PinYinPopupWindow setParentView(View parentView) {
        // A null parent is ignored and the previous parent is kept.
        if (parentView != null) {
            mParentView = parentView;
        }
        return this;
    }

    public synchronized PinYinPopupWindow showPopUpText(String text) {
        // Nothing happens without a parent, or when the text is null or empty.
        if (mParentView != null && !TextUtils.isEmpty(text)) {
            mTextView.setText(text);
            // The popup is shown only once; later calls while it is open just replace the text.
            if (!isShowing()) {
                int[] location = new int[2];
                mParentView.getLocationOnScreen(location);
                showAtLocation(mParentView, Gravity.CENTER, 0, 0);
            }
            // The earlier pending dismissal is cancelled, so it can't close the popup before the
            // new second has passed.
            if (mPopupWindowTimer != null) {
                mPopupWindowTimer.cancel();
                mPopupWindowTimer = null;
            }
            final Timer timer = new Timer();
            mPopupWindowTimer = timer;
            // dismiss after one second unless a newer text has replaced the timer
            mPopupWindowTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A fired timer is done; cancelling it ends its thread.
                    timer.cancel();
                    synchronized (PinYinPopupWindow.this) {
                        if (timer == mPopupWindowTimer) {
                            mPopupWindowTimer = null;
                            // The dismissal is posted to the view's thread because the timer runs
                            // on its own thread; text shown in between has set a new timer and
                            // keeps the window up.
                            mTextView.post(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (PinYinPopupWindow.this) {
                                        if (mPopupWindowTimer == null) {
                                            dismiss();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }, 1000);
        }
        return this;
    }
}
