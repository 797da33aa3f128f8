/*
 * Paints a filled, anti-aliased circle in the colour given to setColor, centred in the view, with
 * a radius of half the width.
 */
package product.youyou.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleImage extends View {
    public CircleImage(Context context) {
        super(context);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defaults to 0, which is fully transparent ARGB, so nothing shows until setColor is called.
     */
    private int mColor;

    /**
     * invalidate schedules a redraw with the new colour; returning this allows chained calls.
     */
    public CircleImage setColor(int color) {
        mColor = color;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        // The radius depends on width only. For a 40x20 view the centre is (20,10) and the radius
        // is 20, so the top and bottom of the circle are clipped.
        int radius = getWidth() / 2;
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(mColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
