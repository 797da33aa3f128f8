package product.youyou.com.utils;

import com.zalvoria.libsv1.app.AppMain;

/**
 * Screen unit conversion on the application's display metrics.
 */
public class DisplayUtils {

    public static int dp2px(int dp) {
        float density = AppMain.getApp().getResources().getDisplayMetrics().density;
        // The + 0.5 rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15 px.
        return (int) (dp * density + 0.5f);
    }
}
