package product.youyou.com.utils;

import android.view.View;
import android.widget.TextView;

/**
 * TextView helpers.
 */
public class TextViewUtils {

    /**
     * Sets the text (null shows as empty) and makes the view visible, even for empty text.
     */
    public static void setText_visble(TextView textView, String text) {
        // textView must not be null.
        textView.setText(text == null ? "" : text);
        textView.setVisibility(View.VISIBLE);
    }
}
