package product.youyou.com.utils;

import android.support.v4.content.ContextCompat;

import com.zalvoria.libsv1.app.AppMain;

/**
 * Resource look-ups through the application context, usable before a view or fragment is attached.
 */
public class UiUtils {

    public static int getColor(int colorRes) {
        // ContextCompat also works below API 23, where Context.getColor(int) does not exist.
        return ContextCompat.getColor(AppMain.getApp(), colorRes);
    }

    public static String[] getStringArr(int arrayRes) {
        // An unknown id throws Resources.NotFoundException.
        return AppMain.getApp().getResources().getStringArray(arrayRes);
    }
}
