package com.zalvoria.libsv1.misc;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zalvoria.libsv1.app.AppActivities;
import com.zalvoria.libsv1.app.AppUtil;
import com.zalvoria.libsv1.misc.dialog.BaseDialogActivity;
import com.zalvoria.libsv1.misc.dialog.BaseProgressDialog;
import com.zalvoria.libsv1.task.BasicTask;

/**
 * Alerts and confirms (BaseDialogActivity), short messages (ToastUtil) and one waiting indicator
 * at a time (BaseProgressDialog). OK reaches the listener as BUTTON_POSITIVE, cancel as
 * BUTTON_NEGATIVE; listeners may be null.
 */
public class Tips {
    /**
     * Only one waiting dialog exists at a time. Being static, it holds its activity until it is
     * hidden.
     */
    private static BaseProgressDialog mWaitingDialog;

    /**
     * One-button info dialog with the default title.
     */
    public static void showAlert(Activity activity, String content, DialogInterface.OnClickListener listener) {
        showAlert(activity, null, content, listener);
    }

    public static void showAlert(Activity activity, String title, String content, DialogInterface.OnClickListener listener) {
        // false gives the one-button form; the nulls take the default button texts and no key
        // listener.
        BaseDialogActivity.showButtonDialog(activity, false, title, content, null, null, null, listener, null, false);
    }

    /**
     * Two-button dialog with the default title and button texts.
     */
    public static void showConfirm(Activity activity, String content, DialogInterface.OnClickListener listener) {
        showConfirm(activity, null, content, null, null, listener, null);
    }

    /**
     * A key listener that returns true takes every key, including back.
     */
    public static void showConfirm(Activity activity, String title, String content, String sureText, String cancelText,
                                   DialogInterface.OnClickListener listener, DialogInterface.OnKeyListener keyListener) {
        BaseDialogActivity.showButtonDialog(activity, true, title, content, sureText, null, cancelText, listener, keyListener, false);
    }

    /**
     * Short transient message; an empty one is not shown.
     */
    public static void showTips(Activity activity, String content) {
        if (!TextUtils.isEmpty(content))
            ToastUtil.showShort(content);
    }

    /**
     * Shows the waiting indicator over activity, replacing any shown before.
     */
    public static void showWaitingTips(Activity activity) {
        // Hidden first, so the earlier dialog is not left showing with nothing holding it.
        hiddenWaitingTips();
        mWaitingDialog = BaseProgressDialog.build(activity);
    }

    /**
     * Shows the waiting indicator over the current activity for task; cancelling the indicator
     * (back key) cancels the task.
     */
    public static void showWaitingTips(String content, final BasicTask task) {
        hiddenWaitingTips();
        mWaitingDialog = BaseProgressDialog.build(AppActivities.getCurrentActivity());
        // build can give null, for example with no current activity. Then nothing shows and the
        // task gets no cancel hook.
        if (mWaitingDialog != null) {
            mWaitingDialog.setMessage(content);
            if (task != null) {
                mWaitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Any cancel of the dialog, such as the back key, also cancels the task.
                        task.cancel(true);
                    }
                });
            }
        }
    }

    public static void hiddenWaitingTips() {
        if (mWaitingDialog != null) {
            // A failed dismiss is only logged. The field is cleared anyway, so the next tip starts
            // fresh.
            try {
                mWaitingDialog.dismiss();
            } catch (Throwable e) {
                AppUtil.print(e);
            }
            mWaitingDialog = null;
        }
    }

    /**
     * Hides the waiting indicator if it belongs to activity.
     */
    public static void hiddenWaitingTips(Activity activity) {
        // A dialog owned by another activity is left alone, so destroying a background page does
        // not hide the current page's indicator.
        if (mWaitingDialog != null && mWaitingDialog.getOwnerActivity() == activity)
            hiddenWaitingTips();
    }
}
