/*
 * Hides the soft keyboard for an activity and answers Android API-level questions. The version
 * predicates all compare one cached SDK_INT value, read once by getAndroidSDKVersion, against a
 * platform VERSION_CODES constant. Several predicates share a threshold, so isApi17Plus,
 * isJellyBeanMR1Plus and isAndroid4_2_or_plus give the same answer.
 */
package com.zalvoria.libsv1.device;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.zalvoria.libsv1.app.AppUtil;

public class OsUtil {

	public static void hideSoftInput(Activity context) {
		// Every Throwable is caught and printed, including the NullPointerException raised when no
		// view has focus and getCurrentFocus returns null, so this call never throws.
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		    // The keyboard is only asked to hide while the input method is active; otherwise
		    // nothing is done.
		    if (imm.isActive()) {
		        imm.hideSoftInputFromWindow(context.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		    }
		} catch (Throwable e) {
			AppUtil.print(e);
		}
	}
	
	/**
	 * Holds the cached SDK level, where 0 means it has not been read yet.
	 */
	private  static int mSdkVersion = 0;
	/**
	 * Synchronized so the check-then-store on the shared cache runs for one caller at a time.
	 */
	public synchronized static int getAndroidSDKVersion() 
	{
	   // A positive value was stored by an earlier call and is reused. If the read below fails, 0
	   // is returned, every predicate then yields false, and the next call tries again.
	   if(mSdkVersion>0) {
		   return mSdkVersion;
	   }
	   try {
		   mSdkVersion = android.os.Build.VERSION.SDK_INT;
	   } catch (Throwable e) {
		   AppUtil.print(e);
	   }
	   return mSdkVersion;
	}
	
	//Android 2.2以上
	public static boolean isApi8Plus(){
		// On a device at SDK 9, 9 >= FROYO (8) gives true.
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.FROYO;
	}
	
	//Android 2.3以上
	public static boolean isApi9Plus(){
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.GINGERBREAD;
	}
	
	public static boolean isApi11Plus(){
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}
	
	public static boolean isApi12Plus(){
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1;
	}
	
	public static boolean isApi14Plus(){
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	public static boolean isApi16Plus(){
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}
	
	public static boolean isApi17Plus(){
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;
	}
	
	public static boolean isApi18Plus(){
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
	}
	
	public static boolean isApi19Plus(){
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.KITKAT;
	}
	
	/** Android 2.2以上 */
	public static boolean isFroyoPlus() {
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.FROYO;
	}

	/** Android 2.3以上 */
	public static boolean isGingerbreadPlus() {
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isHoneycombPlus() {
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isHoneycombMR1Plus() {
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	public static boolean isJellyBeanPlus() {
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isJellyBeanMR1Plus() {
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;
	}
	
	public static boolean isJellyBeanMR2Plus() {
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
	}
	
	public static boolean isKitKatPlus() {
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.KITKAT;
	}
	
	public static boolean isAndroid4_2_or_plus() {
		return getAndroidSDKVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;
	}
}
