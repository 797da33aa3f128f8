/*
 * Draws the pull-to-refresh header as a white band with one of four loading frames centred in it,
 * picking the frame from the progress of a burn animation. The constructor builds the animation
 * and then posts a size check to the parent, so the frames are loaded only once the parent has a
 * real width. The parent's drag moves the drawing through offsetTopAndBottom. start and stop run
 * and reset the animation, and each animation step stores its progress and redraws.
 */
package product.youyou.com.widget.pullToRefreshListview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zalvoria.libsv1.device.DeviceUtil;

import product.youyou.com.R;

/**
 * Refresh drawable that shows one of four loading frames, chosen by the
 * progress of the burn animation.
 */
public class RocketRefreshView extends BaseRefreshView {

    /**
     * Vertical offset of the frame inside the header. It centres the frame in the total drag
     * distance.
     */
    private  float mTopMargin;  //顶部边距
    /**
     * Horizontal offset of the frame, centred on the device screen width rather than on the view
     * width.
     */
    private   float mLeftMargin = 0; // 左部边距
    private final PullToRefreshView mParent;

    private Context mContext;

    /**
     * Header height as a fraction of the width. For a width of 1080 the height is 702.
     */
    private static final float SKY_RATIO = 0.65f;

    private int mScreenWidth;
    /**
     * Vertical translation of the canvas. It starts at minus the total drag distance and is
     * shifted by each drag offset.
     */
    private int mTop;
    private int mSkyHeight;
    /**
     * Current progress of the burn animation. It selects which frame drawFire paints.
     */
    private float mFireScale;
    private boolean isRefreshing = false;

    private Bitmap  mFire1;
    private Bitmap  mFire2;
    private Bitmap  mFire3;
    private Bitmap  mFire4;

    private Animation mFireBurnAnimation;

    public RocketRefreshView(Context context, PullToRefreshView layout) {
        super(context, layout);
        mParent = layout;
        mContext = getContext();
        setupAnimations();
        refreshWidth();
    }

    /**
     * Posting the work to the parent delays the width read until the parent has been laid out.
     * Before layout the width is 0, and initialDimens ignores a width of 0.
     */
    public void refreshWidth() {
        mParent.post(new Runnable() {
            @Override
            public void run() {
                initialDimens(mParent.getWidth());
            }
        });
    }

    @Override
    protected void initialDimens(int width) {
        // Runs only for a new positive width, so the bitmaps are loaded once for each width
        // change. A zero width leaves mScreenWidth at 0, and draw skips drawing until this runs.
        if (width > 0 && width != mScreenWidth) {
            mScreenWidth = width;
            mSkyHeight = (int) (mScreenWidth * SKY_RATIO);
             mTop = -(mParent.getTotalDragDistance());
            createBitmaps();
            int fireBitmapWidth = mFire1.getWidth();
            // Centres the frame vertically in the drag distance. With a distance of 120 and a
            // frame 40 high, the offset is 60 - 20 = 40.
            mTopMargin = mParent.getTotalDragDistance() / 2 - mFire1.getHeight() / 2;
            mLeftMargin = DeviceUtil.getScreenPixelsWidth()/2 - mFire1.getWidth()/2;
        }
    }

    private void createBitmaps() {


          mFire1 =CreateBitmapFactory.getBitmapFromImage(R.drawable.loading_1,mContext);
          mFire2 =CreateBitmapFactory.getBitmapFromImage(R.drawable.loading_2,mContext);
          mFire3 =CreateBitmapFactory.getBitmapFromImage(R.drawable.loading_3,mContext);
          mFire4 =CreateBitmapFactory.getBitmapFromImage(R.drawable.loading_4,mContext);

    }


    @Override
    public void draw(Canvas c) {
        // The bitmaps exist only after initialDimens has accepted a width, so drawing is skipped
        // until then.
        if(mScreenWidth>0){
            final int saveCount
                    = c.save();
            // After the translate, the clip from -mTop to the drag distance covers device rows 0
            // to distance + mTop. With a distance of 120 and mTop at -120 nothing shows. After a
            // 60px pull, mTop is -60 and rows 0 to 60 show.
            c.translate(0, mTop);
            c.clipRect(0, -mTop, mScreenWidth, mParent.getTotalDragDistance());
            c.drawColor(this.getContext().getResources().getColor(R.color.white));
            drawFire(c);
            c.restoreToCount(saveCount);
        }

    }


    private void drawFire(Canvas c) {
        Paint paint = new Paint();
        // 按动画进度选择要绘制的帧
       int  scaleInt = (int) Math.round(mFireScale * 100 / 33.3);
        Log.e("xhx_drawFire",scaleInt+"");
        switch (scaleInt){
            case 0:
                c.drawBitmap(mFire1, mLeftMargin, mTopMargin, paint);
                break;
            case 1:
                c.drawBitmap(mFire2, mLeftMargin, mTopMargin, paint);
                break;
            case 2:
                c.drawBitmap(mFire3, mLeftMargin, mTopMargin, paint);
                break;
            case 3:
                c.drawBitmap(mFire4, mLeftMargin, mTopMargin, paint);
                break;
        }

    }


    @Override
    public void setPercent(float percent, boolean invalidate) {
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        // Accumulates the drag so that draw shifts and clips the header to match.
        mTop += offset;
        invalidateSelf();
    }

    @Override
    public void start() {
        // Resetting first lets the animation replay from the start on each refresh.
        mFireBurnAnimation.reset();
        isRefreshing = true;
        mParent.startAnimation(mFireBurnAnimation);
        mFireBurnAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    @Override
    public void stop() {
        // Clearing the parent's animation stops further progress updates. resetOrigins then puts
        // the progress back to 0, so frame 1 is shown again.
        mParent.clearAnimation();
        isRefreshing = false;
        resetOrigins();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Ignores the given bottom and makes the height mSkyHeight, which is 0 until a width has
        // been accepted.
        super.setBounds(left, top, right, top + mSkyHeight);
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    protected void setupAnimations() {
        AnimationFactory animationFactory = new AnimationFactory();


        // The anonymous animation writes its interpolated time into mFireScale on every step. It
        // is handed to the factory's getFireBurn, and the animation that call returns is the one
        // that start runs.
        mFireBurnAnimation = animationFactory.getFireBurn(new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mFireScale = setVariable(interpolatedTime);
                Log.e("xhx_interpolatedTime","mFireScale:"+mFireScale);
            }
        });
    }

    /**
     * Requests a redraw for every new value, so each animation step repaints the frame.
     */
    private float setVariable(float value) {
        invalidateSelf();
        return value;
    }

    private void resetOrigins() {
        mFireScale = setVariable(0f);
    }
}
