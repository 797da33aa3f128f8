/*
 * Adds WebView operations to the chainable ViewUtil helper for the same view. Most setters catch
 * any Throwable, log it with AppUtil.print and still return this, so one failing setting does not
 * end the chain. Inherited ViewUtil setters return ViewUtil, so WebView methods must come before
 * them in a chain.
 */
package com.zalvoria.libsv1.misc;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zalvoria.libsv1.app.AppUtil;
import com.zalvoria.libsv1.device.OsUtil;

public class WebViewUtil extends ViewUtil {
	/**
	 * The same view as the parent's field, kept with its WebView type so calls need no cast.
	 */
	private WebView mWebView;
	private WebViewUtil(WebView view) {
		super(view);
		this.mWebView = view;
	}
	
	public static WebViewUtil with(WebView view){
		return new WebViewUtil(view);
	}

	public WebViewUtil removeSearchBox(){
		return removeJsInterface("searchBoxJavaBridge_");
	}

	public WebViewUtil removeJsInterface(String interfacename){
		// Empty or null names, and releases before Honeycomb, skip the removal.
		if(!TextUtils.isEmpty(interfacename) && OsUtil.isHoneycombPlus()){
			try {
				mWebView.removeJavascriptInterface(interfacename);
			} catch (Throwable e) {
				AppUtil.print(e);
			}
		}
		return this;
	}

	public WebViewUtil enableJavaScript(){
		try {
			mWebView.getSettings().setJavaScriptEnabled(true);
		} catch (Throwable e) {
			AppUtil.print(e);
		}
		return this;
	}

	public WebViewUtil dispatchPressEvent(){
		try {
			// Builds a left-shift key-down event and dispatches it to the WebView, logging any
			// failure.
			KeyEvent shiftPressEvent = new KeyEvent(0,0,KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SHIFT_LEFT,0,0);
			shiftPressEvent.dispatch(mWebView);
		} catch (Throwable e) {
			AppUtil.print(e);
		}
		return this;
	}

	public WebViewUtil setSavePassword(boolean isset){
		try {
			mWebView.getSettings().setSavePassword(isset);
		} catch (Throwable e) {
			AppUtil.print(e);
		}
		return this;
	}

	/**
	 * Unlike the other methods, exceptions here are not caught and nothing is returned for
	 * chaining.
	 */
	public void webView_clearView(){
		mWebView.clearView();
	}


}
