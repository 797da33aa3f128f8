/*
 * Wraps one View in a chainable helper: with() binds a new instance to that view, and every
 * instance setter changes the view and returns the same helper, so calls can be chained. Setters
 * branch on OsUtil version checks so each release gets a platform method it has. Size and margin
 * setters edit the view's existing layout params. Static builders produce the pressed-state
 * drawables and color lists that the selector and background setters reuse, and generateViewId
 * hands out IDs from a process-wide atomic counter.
 */
package com.zalvoria.libsv1.misc;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoria.libsv1.device.DeviceUtil;
import com.zalvoria.libsv1.device.OsUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtil {
	/**
	 * The view that every instance method acts on; it is fixed at construction.
	 */
	private View mView;

	protected ViewUtil(View view) {
		this.mView = view;
	}

	public static ViewUtil with(View view){
		return new ViewUtil(view);
	}

	/**
	 * Applies a specified alpha value to the view, or to its background before Honeycomb.
	 * @param alpha The alpha value to set, clamped to the range of 0-1
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public ViewUtil setAlpha(float alpha) {
		// Out-of-range values are clamped first, so 1.5 becomes 1 and -0.2 becomes 0.
		if (alpha > 1f) {
			alpha = 1f;
		} else if (alpha < 0f) {
			alpha = 0f;
		}

		if (OsUtil.isHoneycombPlus()) {
			mView.setAlpha(alpha);
		} else {
			// Before Honeycomb the background's 0-255 alpha is scaled instead of the view's: 0.5
			// gives (int)127.5 = 127. The drawable is then set again through whichever background
			// setter the running release supports.
			Drawable background = mView.getBackground();
			background.setAlpha((int) (255 * alpha));
			if (OsUtil.isJellyBeanPlus()) {
				mView.setBackground(background);
			} else {
				mView.setBackgroundDrawable(background);
			}
		}
		return this;
	}

	/**
	 * Specifies an alpha value for the image. 0 means fully transparent,
	 * and 1 means fully opaque.
	 * @param alpha
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public ViewUtil setImageAlpha(float alpha) {
		// Views other than ImageView are left untouched, and the call still returns this.
		if (mView instanceof ImageView) {
			if (alpha > 1f) {
				alpha = 1f;
			} else if (alpha < 0f) {
				alpha = 0f;
			}
			// From API 16 only the image is faded, on the 0-255 scale; below that the whole view's
			// alpha is set.
			if (OsUtil.isApi16Plus()) {
				((ImageView)mView).setImageAlpha((int)(255*alpha));
			} else {
				mView.setAlpha(alpha);
			}
		}
		return this;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public ViewUtil setBackground(Drawable bg) {
		// Uses setBackground from API 16 and the older setBackgroundDrawable below it.
		if (OsUtil.isApi16Plus()) {
			mView.setBackground(bg);
		} else {
			mView.setBackgroundDrawable(bg);
		}
		return this;
	}

	/**
	 * True only for a TextView whose text is neither null nor zero-length; any other view type
	 * gives false.
	 */
	public static boolean notEmptyTextView(View view){
		return view instanceof TextView
				&& !TextUtils.isEmpty(((TextView) view).getText());
	}

	public ViewUtil setBackground(int resId ) {
		setBackground(mView.getContext().getResources().getDrawable(resId));
		return this;
	}

	public ViewUtil setBackgroundColor(int color ) {
		mView.setBackgroundColor(color);
		return this;
	}

	/**
	 * The string goes through Color.parseColor, which throws IllegalArgumentException for text it
	 * cannot parse.
	 */
	public ViewUtil setBackgroundColor(String color ) {
		return setBackgroundColor(Color.parseColor(color));
	}

	/**
	 * The single-side setters pass -1 for the other three sides, which setMargin treats as "keep
	 * unchanged".
	 */
	public ViewUtil setMarginLeft(int marginLeft) {
		return setMargin(marginLeft, -1, -1,-1);
	}

	public ViewUtil setMarginTop(int marginTop) {
		return setMargin(-1, marginTop, -1,-1);
	}

	public ViewUtil setMarginTopDp(int marginTopDp) {
		return setMarginTop(DeviceUtil.dip2px(marginTopDp));
	}

	public ViewUtil setMarginRight(int marginRight) {
		return setMargin(-1, -1, marginRight,-1);
	}

	public ViewUtil setMarginBottom(int marginBottom) {
		return setMargin(-1, -1, -1,marginBottom);
	}


	/**
	 * Any value of -1 or below leaves that side as it is, while 0 and above overwrite it. For
	 * example, setMarginTop(8) calls setMargin(-1, 8, -1, -1) and changes only topMargin. When the
	 * view has no layout params, nothing happens.
	 */
	public ViewUtil setMargin(int marginLeft, int marginTop, int marginRight,
			int marginBottom) {
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		if (lp != null) {
			ViewGroup.MarginLayoutParams lpm;
			boolean marginChanged = false;
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				lpm = (ViewGroup.MarginLayoutParams) lp;
			} else {
				// Params without margin support are copied into a new MarginLayoutParams, and that
				// copy reaches the view only if some side was changed.
				lpm = new ViewGroup.MarginLayoutParams(lp);
			}
			if (marginLeft > -1) {
				marginChanged = true;
				lpm.leftMargin = marginLeft;
			}
			if (marginTop > -1) {
				marginChanged = true;
				lpm.topMargin = marginTop;
			}
			if (marginRight > -1) {
				marginChanged = true;
				lpm.rightMargin = marginRight;
			}
			if (marginBottom > -1) {
				marginChanged = true;
				lpm.bottomMargin = marginBottom;
			}
			// Layout params are reassigned only on a real change; reassigning asks the view to lay
			// out again.
			if(marginChanged){
				mView.setLayoutParams(lpm);
			}
		}
		return this;
	}
	/**
	 * The width, height and size setters write into the view's current params in place and
	 * reassign them so layout reruns; with null params they do nothing.
	 */
	public ViewUtil setWidth(int pixelWidth) {
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		if(lp!=null){
			lp.width = pixelWidth;
			mView.setLayoutParams(lp);
		}
		return this;
	}

	public ViewUtil setWidthDp(float dpWidth) {
		return this.setWidth(DeviceUtil.dip2px(dpWidth));
	}
	public ViewUtil setHeight(int pixelHeight) {
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		if (lp != null) {
			lp.height = pixelHeight;
			mView.setLayoutParams(lp);
		}
		return this;
	}

	public ViewUtil setHeightDp(float dpHeight) {
		return this.setHeight(DeviceUtil.dip2px(dpHeight));
	}
	public ViewUtil setSize(int pixelWidth,int pixelHeight){
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		if (lp != null) {
			lp.width=pixelWidth;
			lp.height = pixelHeight;
			mView.setLayoutParams(lp);
		}
		return this;
	}

	/**
	 * Both dp values go through DeviceUtil.dip2px before setSize.
	 */
	public ViewUtil setSizeDp(int dpWidth,float dpHeight){
		return this.setSize(DeviceUtil.dip2px(dpWidth), DeviceUtil.dip2px(dpHeight));
	}

	/**
	 * Only list views are affected: the selector becomes a single transparent state, so pressed or
	 * focused rows show no highlight.
	 */
	public ViewUtil setNoneSelector() {
		if ((mView instanceof AbsListView)) {
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
			((AbsListView) mView).setSelector(drawable);
		}
		return this;
	}

	/**
	 * The list selector comes from buildPressedListDrawable and is transparent when not pressed.
	 */
	public ViewUtil setColorSelector(String pressedBgColor) {
		if ((mView instanceof AbsListView)) {
			((AbsListView) mView)
					.setSelector(buildPressedListDrawable(Color
							.parseColor(pressedBgColor)));
		}
		return this;
	}

	public ViewUtil setColorSelector(int pressedBgColor) {
		if ((mView instanceof AbsListView)) {
			((AbsListView) mView)
					.setSelector(buildPressedListDrawable(pressedBgColor));
		}
		return this;
	}

	public ViewUtil setPressedBgColor(String pressedBgColor){
		return setPressedBgColor(Color.parseColor(pressedBgColor));
	}

	/**
	 * Sets the view's own background, unlike setColorSelector, which sets a list's selector.
	 */
	public ViewUtil setPressedBgColor(int pressedBgColor){
		return setBackground(buildPressedListDrawable(pressedBgColor));
	}

	public ViewUtil setPressedBgColor(String pressedBgColor,String defaultColor){
		return setPressedBgColor(Color.parseColor(pressedBgColor), Color.parseColor(defaultColor));
	}

	public ViewUtil setPressedBgColor(int pressedBgColor,int defaultColor){
		return setBackground(buildPressedListDrawable(pressedBgColor,defaultColor));
	}


	public static StateListDrawable buildPressedListDrawable(int pressedColor) {
		return buildPressedListDrawable(pressedColor, Color.TRANSPARENT);
	}

	/**
	 * Order matters: StateListDrawable uses the first state set that matches. The pressed entry
	 * must come before the empty set, which matches every state and acts as the default.
	 */
	public static StateListDrawable buildPressedListDrawable(int pressedColor, int defaultColor) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(pressedColor));
		drawable.addState(new int[] {}, new ColorDrawable(defaultColor));
		return drawable;
	}

	public static ColorStateList buildPressedListColor( int pressedColor) {
		return buildPressedListColor(pressedColor, Color.BLACK);
	}

	public static ColorStateList buildPressedListColor(String pressedColorStr, String defaultColorStr) {
		return buildPressedListColor(Color.parseColor(pressedColorStr),Color.parseColor(defaultColorStr));
	}

	/**
	 * The same first-match rule applies: index 0 pairs with the pressed state and index 1 with the
	 * empty catch-all state, so the colors must stay in that order.
	 */
	public static ColorStateList buildPressedListColor(int pressedColor, int defaultColor) {
		int[][] states = {{android.R.attr.state_pressed},{}};
		int[] colors = { pressedColor, defaultColor};
		return new ColorStateList(states, colors);
	}

	/**
	 * Starts at 1, so 0 is never returned.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * Generate a value suitable for use in {@link View#setId(int)}.
	 * This value will not collide with ID values generated at build time by aapt for R.id.
	 *
	 * @return a generated ID value
	 */
	public static int generateViewId() {
		// Retries until compareAndSet succeeds, so concurrent callers each get a distinct value.
		// When the counter holds 0x00FFFFFF, the call returns that value and stores 1, so the next
		// call returns 1.
		for (;;) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
