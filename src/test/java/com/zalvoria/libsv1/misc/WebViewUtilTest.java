/*
 * Registers a JavaScript interface under searchBoxJavaBridge_ and runs WebViewUtil's chained setup
 * on the view. It then checks that JavaScript is on, password saving is off and that interface is
 * gone.
 */
package com.zalvoria.libsv1.misc;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page view set up through WebViewUtil. */
@RunWith(RobolectricTestRunner.class)
public class WebViewUtilTest {
    @Test
    public void aWebPageGetsJavaScriptWithoutTheSearchBoxBridgeOrSavedPasswords() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(page);
        page.setContentView(web);
        // Registered first so removeSearchBox has something to remove; without it the null check
        // below would pass anyway.
        web.addJavascriptInterface(new Object(), "searchBoxJavaBridge_");
        WebViewUtil.with(web).enableJavaScript().setSavePassword(false).removeSearchBox().dispatchPressEvent();
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertFalse(web.getSettings().getSavePassword());
        // The Robolectric shadow records the interfaces added to the view, which makes the removal
        // visible.
        assertNull(shadowOf(web).getJavascriptInterface("searchBoxJavaBridge_"));
    }
}
