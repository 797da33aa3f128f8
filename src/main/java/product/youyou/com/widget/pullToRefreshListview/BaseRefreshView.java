package product.youyou.com.widget.pullToRefreshListview;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Header drawable of PullToRefreshView. The view moves it with offsetTopAndBottom while the
 * content is pulled, reports the pull with setPercent, and starts / stops it with the
 * refreshing state.
 */
public abstract class BaseRefreshView extends Drawable implements Animatable {

    private final Context mContext;

    /**
     * @param layout the view that shows this drawable (subclasses keep it themselves)
     */
    public BaseRefreshView(Context context, PullToRefreshView layout) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * @param percent pulled distance / total drag distance (1 = far enough to refresh)
     */
    public abstract void setPercent(float percent, boolean invalidate);

    /**
     * Moves the drawing by offset pixels, together with the pulled content.
     */
    public abstract void offsetTopAndBottom(int offset);

    /**
     * Sets up the sizes for the given width of the refresh view.
     */
    protected abstract void initialDimens(int width);

    /**
     * Builds the animations run while refreshing.
     */
    protected abstract void setupAnimations();

    /**
     * Alpha and color filter are ignored; all drawing is left to the subclass.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT tells the view that what lies behind may show through.
        return PixelFormat.TRANSLUCENT;
    }
}
