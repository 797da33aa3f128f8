/*
 * A pull-to-refresh header whose container starts at zero height and is grown by
 * setVisiableHeight. Bottom gravity keeps the content pinned to the lower edge as it grows.
 * updateHeaderSize passes the pull distance to the step view for rescaling. setState switches
 * between the step view and a progress view.
 */
package com.zalvoria.libsv1.pulltorefreshswipemenulistview.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvoria.libsv1.device.DeviceUtil;
import com.youyou.product.libsv1.R;

public class PullToRefreshListHeader extends LinearLayout {

	private LinearLayout mContainer;
	private PullStepView mArrowImageView;
	/**
	 * Starts at STATE_NORMAL, so an initial setState(STATE_NORMAL) changes nothing.
	 */
	private int mState = 0;
	private View mProgressBar;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private final int ROTATE_ANIM_DURATION = 180;

	public PullToRefreshListHeader(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);
		mArrowImageView = findViewById(R.id.xlistview_header_stepView);
		mProgressBar = findViewById(R.id.gif);
	}

	public void setState(int state) {
		if (state == mState)
			return;

		// Only the refreshing state shows the progress view; STATE_NORMAL and STATE_READY look the
		// same.
		if (state == STATE_REFRESHING) { // 显示进度
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else { // 显示箭头图片
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		mState = state;
	}

	private final int mMaxHeight = DeviceUtil.dip2px(60.0f);

	public void updateHeaderSize(int yHeight) {
		if (yHeight > 0) {
			// The same height is used as the pull amount and as the baseline the bitmap's top is
			// measured from.
			mArrowImageView.setCurrentHeight(yHeight, mMaxHeight, yHeight);
			mArrowImageView.postInvalidate();
		}
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped so the header collapses to zero instead of failing.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, which can lag behind a height just set until the next
		// layout pass.
		return mContainer.getHeight();
	}
}
