/*
 * Moves its content children down as the finger pulls and draws the refresh header in the space
 * above them. onInterceptTouchEvent watches for a downward move past the touch slop while the
 * scroll target is at its top and no refresh is running. From then on, onTouchEvent turns the
 * distance into an offset and a percent for the drawable. Releasing past the drag distance calls
 * setRefreshing(true, true), which animates the content to that distance and calls the listener. A
 * shorter release, or setRefreshing(false), animates it back to 0. All movement goes through
 * setTargetOffsetTop, which keeps mCurrentOffsetTop in step with the children and the drawable.
 */
package product.youyou.com.widget.pullToRefreshListview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * Pull-to-refresh container. The children from XML (e.g. a DataListView and a NoDataView, or a
 * FrameLayout holding both) fill the view and are moved down together while pulled; a
 * RocketRefreshView shows in the uncovered space. Pulling further than getTotalDragDistance()
 * and letting go starts the refresh and calls OnRefreshListener; setRefreshing(false) ends it.
 * A pull starts only when the scroll target (setmScrollTarget; by default the first list or
 * scroll view inside) is at its top.
 */
public class PullToRefreshView extends ViewGroup {

    /**
     * Converted to pixels once in the constructor as mTotalDragDistance, the distance that
     * triggers a refresh.
     */
    private static final int DRAG_MAX_DISTANCE = 120;//dp
    /**
     * The content moves half as far as the finger, so a refresh needs a finger move of more than
     * twice mTotalDragDistance.
     */
    private static final float DRAG_RATE = .5f;
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;
    private static final int MAX_OFFSET_ANIMATION_DURATION = 700;
    private static final int INVALID_POINTER = -1;

    /**
     * Laid out over the whole view and never offset; only its drawable is moved, by
     * setTargetOffsetTop.
     */
    private final ImageView mRefreshView;
    private final BaseRefreshView mBaseRefreshView;
    private final Interpolator mDecelerateInterpolator;
    private final int mTouchSlop;
    private final int mTotalDragDistance;

    private View mScrollTarget;
    // True while the scroll target is a NoDataView, which never scrolls.
    private boolean mIsImage;

    private float mCurrentDragPercent;
    /**
     * Pixels the content children are currently moved down. onLayout re-applies this value, so a
     * layout pass during a pull or a refresh keeps them in place.
     */
    private int mCurrentOffsetTop;
    private boolean mRefreshing;
    private int mActivePointerId = INVALID_POINTER;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    /**
     * Offset and percent captured when an animation starts; both animations interpolate from them.
     */
    private int mFrom;
    private float mFromDragPercent;
    /**
     * Set only through setRefreshing(boolean, boolean). It is true when a release starts the
     * refresh and false when code calls setRefreshing, so the listener hears only of user pulls.
     */
    private boolean mNotify;
    private OnRefreshListener mListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDecelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTotalDragDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DRAG_MAX_DISTANCE, context.getResources().getDisplayMetrics());
        mRefreshView = new ImageView(context);
        mBaseRefreshView = new RocketRefreshView(getContext(), this);
        mRefreshView.setImageDrawable(mBaseRefreshView);
        // Index 0, so the content children from XML draw over it.
        addView(mRefreshView);
        setWillNotDraw(false);
    }

    public int getTotalDragDistance() {
        return mTotalDragDistance;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * @param isImage true while the scroll target is a NoDataView (pulling is always allowed then)
     */
    public void setmIsImage(boolean isImage) {
        mIsImage = isImage;
    }

    /**
     * The view whose scroll position decides whether a downward move pulls.
     */
    public void setmScrollTarget(View scrollTarget) {
        mScrollTarget = scrollTarget;
    }

    /**
     * true shows the refresh header and runs its animation (without calling the listener),
     * false ends the refresh and moves the content back up.
     */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshing != refreshing) {
            setRefreshing(refreshing, false);
        }
    }

    private void setRefreshing(boolean refreshing, boolean notify) {
        if (mRefreshing != refreshing) {
            mNotify = notify;
            mRefreshing = refreshing;
            if (mRefreshing) {
                // Shows the drawable fully pulled, also when refreshing starts from code without a
                // pull.
                mBaseRefreshView.setPercent(1f, true);
                animateOffsetToCorrectPosition();
            } else {
                animateOffsetToStartPosition();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child, the header view included, gets exactly the space inside the padding, so the
        // header and the content overlap.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        mRefreshView.layout(left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshView) {
                child.layout(left, top + mCurrentOffsetTop, right, bottom + mCurrentOffsetTop);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a child can still scroll up, or during a refresh, every event goes to the
        // children, so the list scrolls normally.
        if (!isEnabled() || canChildScrollUp() || mRefreshing) {
            return false;
        }
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;
                mInitialMotionY = ev.getY(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId == INVALID_POINTER) {
                    return false;
                }
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                // Only a downward move of more than the touch slop starts the pull; upward moves
                // never do.
                if (ev.getY(index) - mInitialMotionY > mTouchSlop && !mIsBeingDragged) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // Returning true takes the rest of the gesture from the child; the next events go to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture no child takes (the empty state: nothing there scrolls) comes here from its down:
        // the down is kept, so that the moves come too and start the pull as in onInterceptTouchEvent.
        if (!mIsBeingDragged && !onInterceptTouchEvent(ev)) {
            return (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN && isEnabled() && !mRefreshing)
                    || super.onTouchEvent(ev);
        }
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                // Half the finger's travel: 300px below the start gives 150px.
                float scrollTop = (ev.getY(index) - mInitialMotionY) * DRAG_RATE;
                mCurrentDragPercent = scrollTop / mTotalDragDistance;
                // A finger back above its starting point does not move the content.
                if (mCurrentDragPercent < 0) {
                    return false;
                }
                // Up to the drag distance the content follows the finger at half speed; past it,
                // it moves less and less (at most half the drag distance more).
                float boundedDragPercent = Math.min(1f, mCurrentDragPercent);
                // With mTotalDragDistance 240px and scrollTop 360, extraOS is 120 and
                // tensionSlingshotPercent is 0.5. tensionPercent is then (0.125 - 0.015625) * 2 =
                // 0.21875, extraMove is 26.25 and targetY is 266. The tension stops growing at a
                // slingshot percent of 2, where extraMove is 60, a quarter of the distance. Below
                // the distance, extraOS is negative and extraMove is 0.
                float extraOS = scrollTop - mTotalDragDistance;
                float slingshotDist = mTotalDragDistance;
                float tensionSlingshotPercent = Math.max(0,
                        Math.min(extraOS, slingshotDist * 2) / slingshotDist);
                float tensionPercent = (float) ((tensionSlingshotPercent / 4)
                        - Math.pow(tensionSlingshotPercent / 4, 2)) * 2f;
                float extraMove = slingshotDist * tensionPercent / 2;
                int targetY = (int) (slingshotDist * boundedDragPercent + extraMove);
                // The drawable gets the unbounded percent, which passes 1 beyond the drag
                // distance.
                mBaseRefreshView.setPercent(mCurrentDragPercent, true);
                // setTargetOffsetTop takes a change, not a position, hence the subtraction.
                setTargetOffsetTop(targetY - mCurrentOffsetTop);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // The new finger becomes the active one; its moves are still measured against the
                // same mInitialMotionY.
                mActivePointerId = ev.getPointerId(MotionEventCompat.getActionIndex(ev));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Without a known active pointer, the content just goes back up.
                int index = mActivePointerId == INVALID_POINTER ? -1 : ev.findPointerIndex(mActivePointerId);
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                if (index < 0) {
                    animateOffsetToStartPosition();
                    return false;
                }
                float overScrollTop = (ev.getY(index) - mInitialMotionY) * DRAG_RATE;
                // Compared with the half-speed distance, so with 240px the finger must travel more
                // than 480px.
                if (overScrollTop > mTotalDragDistance) {
                    setRefreshing(true, true);
                } else {
                    mRefreshing = false;
                    animateOffsetToStartPosition();
                }
                return false;
            }
        }
        return true;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = MotionEventCompat.getActionIndex(ev);
        if (ev.getPointerId(pointerIndex) == mActivePointerId) {
            // When the active finger lifts, the other of the first two pointers takes over: index
            // 0 hands over to 1, and any other index hands over to 0.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private boolean canChildScrollUp() {
        if (mIsImage) {
            return false;
        }
        // The search result is not stored, so each call looks again and follows changes in which
        // child is visible.
        View target = mScrollTarget != null ? mScrollTarget : findScrollTarget(this);
        // Direction -1 asks whether the target can still scroll toward its top, that is, whether
        // it is not at its top yet.
        return target != null && ViewCompat.canScrollVertically(target, -1);
    }

    // The first list or scroll view among the content children and their children.
    private View findScrollTarget(ViewGroup group) {
        // Visible direct children are checked before any deeper level, so a list placed directly
        // inside wins over one nested in a FrameLayout; hidden branches are skipped.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE
                    && (child instanceof AbsListView || child instanceof ScrollView)) {
                return child;
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE && child instanceof ViewGroup) {
                View found = findScrollTarget((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void animateOffsetToStartPosition() {
        mFrom = mCurrentOffsetTop;
        mFromDragPercent = mCurrentDragPercent;
        // Duration follows how far the content is down: percent 0.5 gives 350 ms. At 0 the
        // animation takes no time, and onAnimationEnd snaps the offset.
        long duration = Math.abs((long) (MAX_OFFSET_ANIMATION_DURATION * mFromDragPercent));
        mAnimateToStartPosition.reset();
        mAnimateToStartPosition.setDuration(duration);
        mAnimateToStartPosition.setInterpolator(mDecelerateInterpolator);
        mAnimateToStartPosition.setAnimationListener(mToStartListener);
        // The animations run on the header view only as a clock; their applyTransformation moves
        // the content through setTargetOffsetTop.
        mRefreshView.clearAnimation();
        mRefreshView.startAnimation(mAnimateToStartPosition);
    }

    private void animateOffsetToCorrectPosition() {
        mFrom = mCurrentOffsetTop;
        mFromDragPercent = mCurrentDragPercent;
        mAnimateToCorrectPosition.reset();
        mAnimateToCorrectPosition.setDuration(MAX_OFFSET_ANIMATION_DURATION);
        mAnimateToCorrectPosition.setInterpolator(mDecelerateInterpolator);
        // No end listener here, so the drawable keeps running and the content stays at the drag
        // distance until setRefreshing(false).
        mAnimateToCorrectPosition.setAnimationListener(null);
        mRefreshView.clearAnimation();
        mRefreshView.startAnimation(mAnimateToCorrectPosition);
        mBaseRefreshView.start();
        // The listener is called as the animation starts, not when it ends.
        if (mNotify && mListener != null) {
            mListener.onRefresh();
        }
    }

    // Moves the content to the drag distance, where it stays while refreshing.
    private final Animation mAnimateToCorrectPosition = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Goes from the release offset to the drag distance: from 266 toward 240, halfway
            // gives 266 + (int) (-13) = 253.
            int targetTop = mFrom + (int) ((mTotalDragDistance - mFrom) * interpolatedTime);
            // The percent moves toward 1 in step with the interpolated time: from 1.5 at release
            // to 1.25 halfway and 1 at the end.
            mCurrentDragPercent = mFromDragPercent - (mFromDragPercent - 1.0f) * interpolatedTime;
            mBaseRefreshView.setPercent(mCurrentDragPercent, false);
            setTargetOffsetTop(targetTop - mCurrentOffsetTop);
        }
    };

    // Moves the content back to the top.
    private final Animation mAnimateToStartPosition = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Offset and percent shrink to 0 together: an offset of 240 is 180 at a quarter of the
            // interpolated time.
            int targetTop = mFrom - (int) (mFrom * interpolatedTime);
            mCurrentDragPercent = mFromDragPercent * (1.0f - interpolatedTime);
            mBaseRefreshView.setPercent(mCurrentDragPercent, true);
            setTargetOffsetTop(targetTop - mCurrentOffsetTop);
        }
    };

    private final Animation.AnimationListener mToStartListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Stops the drawable's refresh animation once the content is back up.
            mBaseRefreshView.stop();
            // A zero-length animation may leave a pixel or two; the content ends exactly at 0.
            setTargetOffsetTop(-mCurrentOffsetTop);
        }
    };

    private void setTargetOffsetTop(int offset) {
        // A zero change skips the moves and the redraw.
        if (offset == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshView) {
                child.offsetTopAndBottom(offset);
            }
        }
        // The drawable moves by the same amount, so it stays with the top of the content.
        mBaseRefreshView.offsetTopAndBottom(offset);
        mCurrentOffsetTop += offset;
        invalidate();
    }
}
