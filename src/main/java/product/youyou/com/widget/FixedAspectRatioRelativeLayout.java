/*
 * Forces this RelativeLayout to a fixed aspect ratio. The side chosen in XML is taken from the
 * parent's measure spec, and the other side is derived from the ratio. Both sizes are then handed
 * to RelativeLayout as exact sizes, so the children lay out inside that box.
 */
package product.youyou.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import product.youyou.com.R;

/**
 * Description:根據比例進行拉伸的布局
 */
public class FixedAspectRatioRelativeLayout extends RelativeLayout {
    private final static int FIX_WIDTH = 0;//以寬度為準
    private final static int FIX_HEIGHT = 1;//以高度為準
    private final static float DEFAULT_ASPECT_RATIO = 1f;
    private float mAspectRatio = DEFAULT_ASPECT_RATIO;
    private int mOrientation = FIX_WIDTH;

    public FixedAspectRatioRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FixedAspectRatio);
        // The fixed side is 0 for width, 1 for height; the ratio is width to height.
        mOrientation = typedArray.getInt(R.styleable.FixedAspectRatio_far_fixed_side, FIX_WIDTH);
        mAspectRatio = typedArray.getFloat(R.styleable.FixedAspectRatio_far_aspect_ratio,
                DEFAULT_ASPECT_RATIO);
        typedArray.recycle();

        setWillNotDraw(true);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int fixedWidthMeasureSpec = widthMeasureSpec;
        int fixedHeightMeasureSpec = heightMeasureSpec;
        int mWidth, mHeight;
        // A ratio of zero or less skips the resizing and passes the parent's specs on unchanged.
        if (mAspectRatio > 0) {
            mWidth = mHeight = 0;
            switch (mOrientation) {
                case FIX_WIDTH:
                    mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                    // Width 300 with ratio 1.5 gives height 200; the cast drops any fraction.
                    mHeight = (int) (mWidth / mAspectRatio);
                    break;
                case FIX_HEIGHT:
                    mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                    // Height 200 with ratio 1.5 gives width 300.
                    mWidth = (int) (mHeight * mAspectRatio);
                    break;
            }
            // Both sides become EXACTLY, whatever the parent's modes were. A fixed-side value
            // other than 0 or 1 leaves both sizes at 0.
            fixedWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY);
            fixedHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(fixedWidthMeasureSpec, fixedHeightMeasureSpec);
    }
}
