/*
 * Reads and changes the system screen brightness level and mode through the application's
 * ContentResolver, obtained from AppMain.getApp() on each call.
 */
package com.zalvoria.libsv1.device;

import android.content.ContentResolver;
import android.provider.Settings;

import com.zalvoria.libsv1.app.AppMain;
import com.zalvoria.libsv1.app.AppUtil;

/**
 * 屏幕亮度
 */

public class ScreenBrightnessUtil {

	// 是否开启了亮度自动调节

	public static boolean isAutoBrightness() {
		// Stays false when the mode setting is missing or the read throws.
		boolean autoBrightness = false;
		ContentResolver contentResolver = AppMain.getApp().getContentResolver();
		try {
			autoBrightness = Settings.System.getInt(contentResolver,Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Throwable e) {
			AppUtil.print(e);
		}  
		return autoBrightness;
	}
	
	/**设置亮度级别*/
	public static void setLightness(int lightness)	{
		try {
			ContentResolver cr = AppMain.getApp().getContentResolver();
			// The value is stored unchanged, and any failure is printed instead of thrown.
			Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, lightness);
		} catch (Throwable e) {
			AppUtil.print(e); 
		}
	}
	
	/**获取当前亮度的级别*/
	public static int getLightness(){
		ContentResolver contentResolver = AppMain.getApp().getContentResolver();
		// Returns -1 when no brightness setting is stored.
		return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, -1);
	}
	
	/**
	 * 停止自动亮度调节
	 */
	public static void stopAutoBrightness() {
		// Unlike the read and setLightness methods, this has no catch, so failures reach the
		// caller.
		Settings.System.putInt(AppMain.getApp().getContentResolver(), 
				Settings.System.SCREEN_BRIGHTNESS_MODE,  Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
	
	/** 开启亮度自动调节 */
	public static void startAutoBrightness() {
		Settings.System.putInt(AppMain.getApp().getContentResolver(), 
				Settings.System.SCREEN_BRIGHTNESS_MODE,  Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
	
}
