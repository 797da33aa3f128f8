package product.youyou.com.widget.pullToRefreshListview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the bitmaps drawn by the refresh drawables.
 */
public class CreateBitmapFactory {

    /**
     * @param drawableRes a bitmap resource (R.drawable / R.mipmap)
     */
    public static Bitmap getBitmapFromImage(int drawableRes, Context context) {
        // decodeResource scales the bitmap for the screen density and returns null when the
        // resource cannot be decoded.
        return BitmapFactory.decodeResource(context.getResources(), drawableRes);
    }
}
