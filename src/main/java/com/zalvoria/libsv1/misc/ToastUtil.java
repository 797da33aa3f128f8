package com.zalvoria.libsv1.misc;

import com.zalvoria.libsv1.app.AppMain;
import com.zalvoria.libsv1.misc.dialog.BaseToast;

/**
 * Short messages through one BaseToast on the application context, reused for each message.
 */
public class ToastUtil {
    private static BaseToast mToast;

    public static void showShort(String content) {
        // Created on the first message and kept for the rest of the process; every later call
        // reuses the same toast.
        if (mToast == null)
            mToast = new BaseToast(AppMain.getApp());
        mToast.showShort(content);
    }
}
