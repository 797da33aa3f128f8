/*
 * Shows a text dialog with up to three buttons as a separate activity. showButtonDialog puts the
 * listeners in ObjectSessionStore and sends only the returned keys as Intent extras; onInitParams
 * pops the listeners back out when the activity is created. A positive or neutral click either
 * finishes and calls the listener directly or, in for-result mode, finishes with a result bundle
 * holding a new store key for the listener. The caller's activity then hands that bundle to
 * processBasicActivityResult, which pops the listener and runs it.
 */
package com.zalvoria.libsv1.misc.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoria.libsv1.app.AppActivities;
import com.zalvoria.libsv1.app.AppUtil;
import com.zalvoria.libsv1.data.ObjectSessionStore;
import com.zalvoria.libsv1.misc.BasicActivity;
import com.youyou.product.libsv1.R;

public class BaseDialogActivity extends BasicActivity {

	/**
	 * Both listeners may be null, and every use of them is guarded.
	 */
	private DialogInterface.OnClickListener mClickListener = null;
	private DialogInterface.OnKeyListener mKeyListener = null;
	private boolean mIsConfirmDialog = false;
	private String mTitle = "", mContent = "", mSureButtonText = "", mCancelButtonText = "",mNeutralButtonText = "";
	/**
	 * When true, positive and neutral clicks return a result instead of calling the listener here.
	 */
	private boolean mIsBackForResult = false;

	public final static String BACK_BUNDLE_KEY_BUTTONINDEX="BaseDialogActivity$BACK_BUNDLE_KEY_BUTTONINDEX";
	public final static String BACK_BUNDLE_KEY_CALLBACK="BaseDialogActivity$BACK_BUNDLE_KEY_CALLBACK";
	public final static String BACK_BUNDLE_KEY_RESULT="BaseDialogActivity$BACK_BUNDLE_KEY_RESULT";
	/**
	 * Used both as the request code for startActivityForResult and as the code that
	 * processBasicActivityResult checks for.
	 */
	public final static int BACK_RET_CODE= BaseDialogActivity.class.hashCode();

	/**
	 * Returns true only when the code matches, both arguments are non-null and the result bundle
	 * says a button was clicked. With a callback key, the stored listener is popped and called
	 * with a null dialog and the saved button index. Without a key, the soft keyboard is hidden
	 * and the given activity itself is finished.
	 */
	public static boolean processBasicActivityResult(Activity activity,
                                                     int retCode, Bundle backParams) {
		boolean clicked = false;
		if (BACK_RET_CODE == retCode && backParams != null && activity!=null) {
			clicked = backParams.getBoolean(BACK_BUNDLE_KEY_RESULT);
			if(clicked){
				String callbackKey = backParams.getString(BACK_BUNDLE_KEY_CALLBACK);
				if(!TextUtils.isEmpty(callbackKey)){
					int buttonIndex = backParams.getInt(BACK_BUNDLE_KEY_BUTTONINDEX);
					DialogInterface.OnClickListener clickListener = (DialogInterface.OnClickListener) ObjectSessionStore.popObject(callbackKey);
					if(clickListener!=null){
						clickListener.onClick(null, buttonIndex);
					}
				}else{
					// Any Throwable while hiding the keyboard is logged, and the finish below
					// still runs.
					try {
						InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (inputMgr.isActive()) {
							inputMgr.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
					} catch (Throwable e) {
						AppUtil.print(e);
					}
					activity.finish();
				}
			}
		} 
		return clicked;
	}

	/**
	 * 
	 * @param ctx
	 *            ，建议尽量传递传递正在前端显示的Activity，个别特殊情况下，如果是service上调用本方法，可传递null
	 */
	public static void showButtonDialog(Activity ctx,
			boolean isConfirmDialog, String title,
			String content, String sure_button_text,String neutral_button_text,
			String cancel_button_text,
			DialogInterface.OnClickListener listener,
			DialogInterface.OnKeyListener keyListener,
			boolean isBackForResult
	) {
		// Empty or null content shows nothing.
		if(TextUtils.isEmpty(content))
			return ;
		// Falls back to AppActivities.getCurrentActivity() when the given activity is null or
		// finishing, and gives up if that result is unusable too.
		Activity activity = (null==ctx || ctx.isFinishing()) ? AppActivities.getCurrentActivity() : ctx;
		if (activity == null || activity.isFinishing())
			return;
		Bundle bundle = new Bundle();
		// The extras carry only store keys; onInitParams pops the listener objects back out of the
		// store.
		bundle.putString("clickListener", ObjectSessionStore.insertObject(listener));
		bundle.putString("keyListener", ObjectSessionStore.insertObject(keyListener));
		bundle.putBoolean("isConfirmDialog", isConfirmDialog);
		// In this launch bundle the result key carries the for-result flag; in the bundle a click
		// returns, the same key means a button was clicked.
		bundle.putBoolean(BACK_BUNDLE_KEY_RESULT, isBackForResult);
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putString("sure_button_text", sure_button_text);
		bundle.putString("neutral_button_text", neutral_button_text);
		bundle.putString("cancel_button_text", cancel_button_text);

		Intent intent = new Intent();
		intent.setClass(activity, BaseDialogActivity.class);
		intent.putExtras(bundle);
		if(isBackForResult){
			activity.startActivityForResult(intent, BACK_RET_CODE);
		}else{
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the dialog do not close it, so only buttons or keys can end it.
		this.setFinishOnTouchOutside(false);
		if (getIntent() != null && getIntent().getExtras() != null)
			onInitParams(getIntent().getExtras());
		setupViews();
	}
	
	/**
	 * The array order, click listener then key listener, must match the indices read back in
	 * onInitParams.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return new Object[]{mClickListener, mKeyListener};
	}

	@Override
	public void finish(){
		super.finish();
		// Turns off the closing transition; it runs after super.finish on every path that finishes
		// this activity.
		overridePendingTransition(0, 0);
	}

	protected void onInitParams(Bundle bundle) {
		// Popping consumes the stored listeners, so they are gone from the store once this has run
		// for an intent.
		mClickListener = (DialogInterface.OnClickListener) ObjectSessionStore.popObject(bundle.getString("clickListener"));
		mKeyListener = (DialogInterface.OnKeyListener) ObjectSessionStore.popObject(bundle.getString("keyListener"));
		// A dialog recreated after a configuration change takes back the listeners the one before
		// it popped.
		Object[] listeners = (Object[]) getLastCustomNonConfigurationInstance();
		if (listeners != null) {
			mClickListener = (DialogInterface.OnClickListener) listeners[0];
			mKeyListener = (DialogInterface.OnKeyListener) listeners[1];
		}
		mIsConfirmDialog = bundle.getBoolean("isConfirmDialog");
		mTitle = bundle.getString("title");
		mContent = bundle.getString("content");
		mSureButtonText = bundle.getString("sure_button_text");
		mNeutralButtonText = bundle.getString("neutral_button_text"); 
		mCancelButtonText = bundle.getString("cancel_button_text");
		mIsBackForResult = bundle.getBoolean(BACK_BUNDLE_KEY_RESULT);
	}

	protected void setupViews() {
		setContentView(R.layout.base_dialog_activity);
		TextView tvTitle = findViewById(R.id.base_dialog_activity_title);
		TextView tvContent = findViewById(R.id.base_dialog_activity_content);
		TextView tvLeftButton = findViewById(R.id.base_dialog_activity_button_ok);
		TextView tvNeutralButton = findViewById(R.id.base_dialog_activity_button_neutral);
		TextView tvRightButton = findViewById(R.id.base_dialog_activity_button_cancel);
		ImageView ivCancelDivider = findViewById(R.id.base_dialog_activity_divider_v1);
		ImageView ivNeutralDivider = findViewById(R.id.base_dialog_activity_divider_v2);
		tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		// A blank title falls back to one of two fixed texts depending on confirm mode, and a
		// blank positive label falls back to a fixed text.
		if (TextUtils.isEmpty(mTitle))
			mTitle = (mIsConfirmDialog) ? "提示" : "信息提示";
		if (TextUtils.isEmpty(mSureButtonText))
			mSureButtonText = "确定";

		tvTitle.setText(mTitle);
		tvContent.setText(mContent);
		tvLeftButton.setText(mSureButtonText);
		tvLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mIsBackForResult) {
					// finish is requested before the listener runs, so anything the listener
					// starts comes after this screen has been asked to close.
					finish();
					if (mClickListener != null)
						mClickListener
								.onClick(null, DialogInterface.BUTTON_POSITIVE);
				}else {
					// The button index and a new store key are added only when a listener exists.
					// Without them, processBasicActivityResult finishes the calling activity
					// instead.
					Bundle bundle = new Bundle();
					bundle.putBoolean(BACK_BUNDLE_KEY_RESULT, true);
					if (mClickListener != null){
						bundle.putInt(BACK_BUNDLE_KEY_BUTTONINDEX, DialogInterface.BUTTON_POSITIVE);
						bundle.putString(BACK_BUNDLE_KEY_CALLBACK, ObjectSessionStore.insertObject(mClickListener));
					}
					BasicActivityFinish(BACK_RET_CODE, bundle);
				}
			}
		
		});
		if (mIsConfirmDialog) { 
            // With no neutral text, the neutral button and its divider are hidden and a blank
            // cancel label gets a fixed default, so the cancel button stays visible.
            if(TextUtils.isEmpty(mNeutralButtonText)){
            	tvNeutralButton.setVisibility(View.GONE);
            	ivNeutralDivider.setVisibility(View.GONE);
            	if (TextUtils.isEmpty(mCancelButtonText))
    				mCancelButtonText = "取消"; 
            }
            // A non-empty neutral text shows the neutral button and its divider; an empty cancel
            // text hides the cancel button and its own divider.
            if(!TextUtils.isEmpty(mNeutralButtonText)){
            	if (TextUtils.isEmpty(mCancelButtonText)){
            		tvRightButton.setVisibility(View.GONE);
            		ivCancelDivider.setVisibility(View.GONE);
            	}
            	tvNeutralButton.setVisibility(View.VISIBLE);
            	ivNeutralDivider.setVisibility(View.VISIBLE);
            	 tvNeutralButton.setText(mNeutralButtonText);
            	tvNeutralButton.setOnClickListener(new View.OnClickListener() {

        			@Override
        			public void onClick(View v) {
        				if (!mIsBackForResult) {
        					finish();
        					if (mClickListener != null)
        						mClickListener
        								.onClick(null, DialogInterface.BUTTON_NEUTRAL);
        				}else {
        					Bundle bundle = new Bundle();
        					bundle.putBoolean(BACK_BUNDLE_KEY_RESULT, true);
        					if (mClickListener != null){
        						bundle.putInt(BACK_BUNDLE_KEY_BUTTONINDEX, DialogInterface.BUTTON_NEUTRAL);
        						bundle.putString(BACK_BUNDLE_KEY_CALLBACK, ObjectSessionStore.insertObject(mClickListener));
        					}
        					BasicActivityFinish(BACK_RET_CODE, bundle);
        				}
        			}
        		});
            }
            
            tvRightButton.setText(mCancelButtonText);
			// The cancel button always finishes and calls the listener directly with
			// BUTTON_NEGATIVE, even in for-result mode.
			tvRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					if (mClickListener != null)
						mClickListener
								.onClick(null, DialogInterface.BUTTON_NEGATIVE);
				}
			});
		} else {
			// Non-confirm dialogs keep only the positive button, which gets its own background
			// drawable.
			ivCancelDivider.setVisibility(View.GONE);
			tvRightButton.setVisibility(View.GONE);
			tvLeftButton
					.setBackgroundResource(R.drawable.base_dialog_activity_button_ok_bg);
			tvNeutralButton.setVisibility(View.GONE);
			ivNeutralDivider.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// Every key that reaches this method is reported as handled unless it falls through to the
		// superclass.
		boolean ret = true;
		// The key listener receives the pressed key, and if it returns true the event counts as
		// handled.
		if (mKeyListener != null
				&& mKeyListener.onKey(null, keyCode, event)) {
			// handled by the key listener
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the dialog without calling the click listener.
			this.finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
