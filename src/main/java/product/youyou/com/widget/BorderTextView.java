/*
 * Draws a rectangular outline in the view's current text colour, then draws the normal TextView
 * content on top. The sizing helpers each replace the layout params with a new
 * LinearLayout.LayoutParams, so they suit a LinearLayout parent and discard earlier params.
 */
package product.youyou.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.device.DeviceUtil;

public class BorderTextView extends TextView {

    /**
     * Replaced on every onDraw by the current text colour, so the outline always matches the text.
     */
    private int borderColor = Color.BLACK; // 默认为黑色

    private int borderWith = 20;
    /**
     * Pixel inset used for the left, right and bottom outline lines.
     */
    private int sroke_width = 1;

    public BorderTextView(Context context) {
        super(context);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        borderColor = this.getCurrentTextColor();
        // A new Paint has stroke width 0, which draws hairlines one device pixel wide.
        Paint paint = new Paint();
        paint.setColor(borderColor);
        // Example: at 100x40 px the sides are drawn at x=1 and x=99, the bottom at y=39, and the
        // top at y=0, which is not inset.
        canvas.drawLine(sroke_width, 0, sroke_width, getHeight(), paint); // 左
        canvas.drawLine(sroke_width, 0, getWidth() - sroke_width, 0, paint); // 上
        canvas.drawLine(getWidth() - sroke_width, 0, getWidth() - sroke_width,
                getHeight(), paint); // 右
        canvas.drawLine(sroke_width, getHeight() - sroke_width, getWidth()
                - sroke_width, getHeight() - sroke_width, paint); // 下
        // super.onDraw runs after the lines so the text is painted over the border.
        super.onDraw(canvas);
    }


    /**
     * Makes the view a square of borderWith pixels, centred in the parent, with a 5dp right
     * margin.
     */
    public void setBorderWith(int borderWith) {
        this.borderWith = borderWith;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = borderWith;
        lp.height = borderWith;
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 0, DeviceUtil.dip2px(5), 0);
        this.setLayoutParams(lp);
    }
    /**
     * Wrap-content size with 2dp left and right margins and no gravity.
     */
    public void setBorderWith() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DeviceUtil.dip2px(2), 0, DeviceUtil.dip2px(2),0);
        this.setLayoutParams(lp);
    }


    /**
     * Sets an explicit pixel width and height, centred, with no margins.
     */
    public void setBorderWithHeight(int width, int hight) {
        this.borderWith = width;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = width;
        lp.height = hight;
        lp.gravity = Gravity.CENTER;
        this.setLayoutParams(lp);
    }
}
