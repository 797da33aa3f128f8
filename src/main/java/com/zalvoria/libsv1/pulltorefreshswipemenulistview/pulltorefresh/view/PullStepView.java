/*
 * A view that draws one drawable bitmap, scaled and centred horizontally on the screen.
 * setCurrentHeight sets the scale and top offset from a pull height, and the next onDraw uses
 * them. The drawable is decoded again on each draw.
 */
package com.zalvoria.libsv1.pulltorefreshswipemenulistview.pulltorefresh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.zalvoria.libsv1.device.DeviceUtil;
import com.youyou.product.libsv1.R;

public class PullStepView extends View {

	/**
	 * Scale used until setCurrentHeight is first called with a height below the maximum.
	 */
	private float mRatio = 0.1f;
	private int mScreenCentre = DeviceUtil.getScreenPixelsWidth() / 2;
	private int mBitmapTop = 30;

	public PullStepView(Context context) {
		super(context);
	}

	public PullStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullStepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void drawBitmapPostScale(Canvas pCanvas) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.anim_list_view_head_ref);
		Matrix m = new Matrix();
		m.postScale(mRatio, mRatio);
		// Nothing is drawn while the top offset is zero or negative, which happens when the pull
		// is too short.
		if (mScreenCentre > 0 && mBitmapTop > 0) {
			Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			pCanvas.drawBitmap(scaledBitmap, mScreenCentre - scaledBitmap.getWidth() / 2, mBitmapTop, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBitmapPostScale(canvas);
	}

	public void setCurrentHeight(int currentHeight, int maxHeight, int screenHeight) {
		if (currentHeight < maxHeight)
			mRatio = (float) currentHeight / maxHeight / 2f + 0.2f;
		int initLine = currentHeight / 7 + 10;
		// The offset is measured up from screenHeight. For example, height 70 gives initLine 20,
		// so the top is 70 minus 20sp in pixels.
		mBitmapTop = screenHeight - DeviceUtil.sp2px(initLine);
	}
}
