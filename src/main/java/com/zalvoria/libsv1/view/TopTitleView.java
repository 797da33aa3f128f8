/*
 * Builds a title bar from the base_top_title layout and exposes its back button, its main and sub
 * titles, and the text button and two image buttons on the right. Setters that show a right-side
 * widget also place the title background layout to the left of that widget by adding a LEFT_OF
 * rule to its cached layout params. Each such call replaces the single LEFT_OF anchor, so the
 * widget set last decides where the title ends. Click setters use the hosting context as the
 * listener when it implements View.OnClickListener; otherwise they only log a message.
 */
package com.zalvoria.libsv1.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.app.AppActivities;
import com.zalvoria.libsv1.app.AppUtil;
import com.zalvoria.libsv1.device.DeviceUtil;
import com.zalvoria.libsv1.misc.ViewUtil;
import com.youyou.product.libsv1.R;

public class TopTitleView extends RelativeLayout {
	private RelativeLayout mTopView;
	private ImageButton mBtnBack;
	private ImageButton mImageBtnRight;
	private Button mBtnRight;
	private TextView mMainTextView;
	private TextView mSubTextView;
	private LinearLayout mMainTitleBgLayout ;
	/**
	 * Layout params of the title background, cached once; every LEFT_OF change goes through this
	 * object and is reapplied with setLayoutParams.
	 */
	private RelativeLayout.LayoutParams mParams ;
	private ImageButton mImageBtnRightOther;
	/**
	 * Context the view was created with; click setters use it as the listener, and string
	 * resources are resolved through it.
	 */
	private Context mContext;
	
	public TopTitleView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public TopTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	public TopTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the returned view is this layout and the lookups search its
		// inflated children.
		View titleLayout = inflater.inflate(R.layout.base_top_title, this, true);
		mTopView = titleLayout.findViewById(R.id.base_top_title_view);
		mBtnBack = titleLayout.findViewById(R.id.base_top_back_button);
		mImageBtnRight = titleLayout.findViewById(R.id.base_top_right_imagebutton);
		mImageBtnRightOther = titleLayout.findViewById(R.id.base_top_right_other_imagebutton);
		mBtnRight = titleLayout.findViewById(R.id.base_top_right_button);
		mMainTextView = titleLayout.findViewById(R.id.base_top_title_main_title);
		mSubTextView = titleLayout.findViewById(R.id.base_top_title_small_title);
		mMainTitleBgLayout  = titleLayout.findViewById(R.id.base_top_title_bg_layout);
		// The cast needs the background layout to sit directly inside a RelativeLayout in
		// base_top_title.
		mParams = (LayoutParams) mMainTitleBgLayout.getLayoutParams();
	}
	
	/**
	 * Lets the bar itself hold focus, also in touch mode.
	 */
	public void setTopViewFocus() {
		mTopView.setFocusable(true);
		mTopView.setFocusableInTouchMode(true);
	}
	
	public RelativeLayout getTopView() {
		return mTopView;
	}

	public ImageButton getGoBackButton() {
		return mBtnBack;
	}

	public ImageButton getRightImageButton() {
		return mImageBtnRight;
	}
	
	public ImageButton getRightOtherImageButton() {
		return mImageBtnRightOther;
	}
	
	public Button getRightButton() {
		return mBtnRight;
	}
	
	/**
	 * Returns the main title view; getCountTitle returns the sub title view.
	 */
	public TextView getAppTitle() {
		return mMainTextView;
	}

	public TextView getCountTitle() {
		return mSubTextView;
	}
	
	/**
	 * Hiding keeps any image already set, so showGoBackButton brings back the same icon.
	 */
	public void hideGoBackButton()
	{
		mBtnBack.setVisibility(View.GONE);
	}
	public void showGoBackButton()
	{
		mBtnBack.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Setting an image also shows the button, so no separate show call is needed.
	 */
	public void setGoBackImageResource(int resourseID)
	{
		mBtnBack.setImageResource(resourseID);
		mBtnBack.setVisibility(View.VISIBLE);
	}
	
	public void setGoBackImageDrawable(Drawable drawable)
	{
		mBtnBack.setImageDrawable(drawable);
		mBtnBack.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Anchors the title left of the image button. Any later right-side setter replaces this rule,
	 * and hiding the button leaves it in place.
	 */
	public void setRightImageResource(int resourseID)
	{
		mImageBtnRight.setImageResource(resourseID);
		mImageBtnRight.setVisibility(View.VISIBLE);
		mParams.addRule(RelativeLayout.LEFT_OF,R.id.base_top_right_imagebutton);
		mMainTitleBgLayout.setLayoutParams(mParams);
	}
	public void hideRightImageButton()
	{
		mImageBtnRight.setVisibility(View.GONE);
	}
	
	public void setRightImageDrawable(Drawable drawable)
	{
		mImageBtnRight.setImageDrawable(drawable);
		mImageBtnRight.setVisibility(View.VISIBLE);
		mParams.addRule(RelativeLayout.LEFT_OF,R.id.base_top_right_imagebutton);
		mMainTitleBgLayout.setLayoutParams(mParams);
	}
	
	/**
	 * true uses the context as the listener only if it implements OnClickListener; otherwise it
	 * logs the current activity path and leaves the listener as it was. false clears the listener.
	 */
	public void setRightImageButtonClick(boolean isClick)
	{
		if ( isClick ) {
			if ( mContext instanceof OnClickListener )
			{
				mImageBtnRight.setOnClickListener((OnClickListener) mContext);
			}
			else
			{
				AppUtil.print(AppActivities.getActivityPath() + ": Activity 缺失点击事件");
			}
		}
		else
		{
			mImageBtnRight.setOnClickListener(null);
		}
	}
	
	/**
	 * Changes only visibility; the title's LEFT_OF anchor is not touched.
	 */
	public void setRightImageButtonVisible(boolean isVisible)
	{
		if ( isVisible ) {
			mImageBtnRight.setVisibility(View.VISIBLE);
		}
		else
		{
			mImageBtnRight.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same effect as setRightImageButtonOtherVisible.
	 */
	public void setOtherRightImageButtonVisible(boolean isVisible)
	{
		if ( isVisible ) {
			mImageBtnRightOther.setVisibility(View.VISIBLE);
		}
		else
		{
			mImageBtnRightOther.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Besides anchoring the title to the secondary button, it gives that button, the primary image
	 * button and the text button a width of 44 dp each; a button whose layout params are null
	 * keeps its width.
	 */
	public void setRightImageOtherResource(int resourseID)
	{
		mImageBtnRightOther.setVisibility(View.VISIBLE);
		mImageBtnRightOther.setImageResource(resourseID);
		mParams.addRule(RelativeLayout.LEFT_OF,R.id.base_top_right_other_imagebutton);
		mMainTitleBgLayout.setLayoutParams(mParams);
		
		//设置宽带
		ViewGroup.LayoutParams lpother = 	mImageBtnRightOther.getLayoutParams();
		if(lpother != null){
			lpother.width = DeviceUtil.dip2px(44.0F);
			mImageBtnRightOther.setLayoutParams(lpother);
		}
		
		ViewGroup.LayoutParams lpImageBtnRight = 	mImageBtnRight.getLayoutParams();
		if(lpImageBtnRight != null){
			lpImageBtnRight.width = DeviceUtil.dip2px(44.0F);
			mImageBtnRight.setLayoutParams(lpImageBtnRight);
		}
		
		ViewGroup.LayoutParams lpBtnRight = 	mBtnRight.getLayoutParams();
		if(lpBtnRight != null){
			lpBtnRight.width = DeviceUtil.dip2px(44.0F);
			mBtnRight.setLayoutParams(lpBtnRight);
		}
	}
	
	
	
	/**
	 * Unlike setRightImageOtherResource, leaves the button widths unchanged.
	 */
	public void setRightImageOtherDrawable(Drawable drawable)
	{
		mImageBtnRightOther.setImageDrawable(drawable);
		mImageBtnRightOther.setVisibility(View.VISIBLE);
		// Anchors the title to the secondary image button, as setRightImageOtherResource does.
		mParams.addRule(RelativeLayout.LEFT_OF,R.id.base_top_right_other_imagebutton);
		mMainTitleBgLayout.setLayoutParams(mParams);
	}
	
	/**
	 * Same listener handling as setRightImageButtonClick, for the secondary image button.
	 */
	public void setRightImageOntherButtonClick(boolean isClick)
	{
		if ( isClick ) {
			if ( mContext instanceof OnClickListener )
			{
				mImageBtnRightOther.setOnClickListener((OnClickListener) mContext);
			}
			else
			{
				AppUtil.print(AppActivities.getActivityPath() + ": Activity 缺失点击事件");
			}
		}
		else
		{
			mImageBtnRightOther.setOnClickListener(null);
		}
	}
	
	public void setRightImageButtonOtherVisible(boolean isVisible)
	{
		if ( isVisible ) {
			mImageBtnRightOther.setVisibility(View.VISIBLE);
		}
		else
		{
			mImageBtnRightOther.setVisibility(View.GONE);
		}
	}
	

	/**
	 * Shows the text button and anchors the title to the left of it.
	 */
	public void setRightButtonText(String rightButtonTitle)
	{
		mBtnRight.setText(rightButtonTitle);
		mBtnRight.setVisibility(View.VISIBLE);
		mParams.addRule(RelativeLayout.LEFT_OF,R.id.base_top_right_button);
		mMainTitleBgLayout.setLayoutParams(mParams);
	}
	
	/**
	 * Shows the text button with its current text and moves the title anchor to it.
	 */
	public void showRightButtom()
	{
		mBtnRight.setVisibility(View.VISIBLE);
		mParams.addRule(RelativeLayout.LEFT_OF,R.id.base_top_right_button);
		mMainTitleBgLayout.setLayoutParams(mParams);
	}
	
	public void setRightButtonText(int resourseID)
	{
		mBtnRight.setText(mContext.getString(resourseID));
		mBtnRight.setVisibility(View.VISIBLE);
		mParams.addRule(RelativeLayout.LEFT_OF,R.id.base_top_right_button);
		mMainTitleBgLayout.setLayoutParams(mParams);
	}
	
	/**
	 * Always makes the main title visible as well.
	 */
	public void setTitle(String appTitle)
	{
		mMainTextView.setText(appTitle);
		mMainTextView.setVisibility(View.VISIBLE);
	}

	public void setTitle(int resourseID)
	{
		mMainTextView.setText(mContext.getString(resourseID));
		mMainTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the sub title even when the text is empty.
	 */
	public void setSubTitle(String subTitle)
	{

		mSubTextView.setText(subTitle);
		mSubTextView.setVisibility(View.VISIBLE);
	}
	
	public void setSubTitleViewVisible(boolean isVisible)
	{
		if ( isVisible ) {
			mSubTextView.setVisibility(View.VISIBLE);
		}
		else
		{
			mSubTextView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same listener handling as setRightImageButtonClick, for the text button.
	 */
	public void setRightButtonClick(boolean isClick)
	{
		if ( isClick ) {
			if ( mContext instanceof OnClickListener )
			{
				mBtnRight.setOnClickListener((OnClickListener) mContext);
			}
			else
			{
				AppUtil.print(AppActivities.getActivityPath() + ": Activity 缺失点击事件");
			}
		}
		else
		{
			mBtnRight.setOnClickListener(null);
		}
	}
	
	public void setRightButtonVisible(boolean isVisible)
	{
		if ( isVisible ) {
			mBtnRight.setVisibility(View.VISIBLE);
		}
		else
		{
			mBtnRight.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets clickability, then passes an image alpha of 255 when clickable and 100 when not. When
	 * clickable, the context becomes the listener as in setRightImageButtonClick; otherwise the
	 * listener is cleared.
	 */
	public void setRightImageButtonClickable(boolean isClick)
	{
		mImageBtnRight.setClickable(isClick);
		if ( isClick ) {
			ViewUtil.with(mImageBtnRight).setImageAlpha(255.0F);
			if ( mContext instanceof OnClickListener )
			{
				mImageBtnRight.setOnClickListener((OnClickListener) mContext);
			}
			else
			{
				AppUtil.print(AppActivities.getActivityPath() + ": Activity 缺失点击事件");
			}
		}
		else
		{
			ViewUtil.with(mImageBtnRight).setImageAlpha(100.0F);
			mImageBtnRight.setOnClickListener(null);
		}
	}
}
