package com.zalvoria.libsv1.misc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalvoria.libsv1.app.AppActivities;
import com.zalvoria.libsv1.misc.dialog.BaseDialogActivity;

/**
 * Base activity of the library. Every instance is listed in AppActivities from onCreate to
 * onDestroy, so the last one listed is the current activity.
 */
public class BasicActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on, this page is the last one listed and so counts as the current activity.
        AppActivities.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unlisted before super.onDestroy, so nothing looking up the current activity gets a page
        // being destroyed.
        AppActivities.removeActivity(this);
        // A waiting tip left up by this page would keep it alive in Tips' static field.
        Tips.hiddenWaitingTips(this);
        super.onDestroy();
    }

    /**
     * Leaves this page; subclasses may go elsewhere instead.
     */
    public void backToParentActivity() {
        finish();
    }

    /**
     * Hands params back to the starting activity with retCode as the result code, then finishes.
     */
    public void BasicActivityFinish(int retCode, Bundle params) {
        // An Intent is always sent, even with null params, so the caller's onActivityResult
        // receives non-null data.
        Intent data = new Intent();
        if (params != null)
            data.putExtras(params);
        setResult(retCode, data);
        finish();
    }

    /**
     * Results sent by BasicActivityFinish from a BaseDialogActivity run their stored callback here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result whatever requestCode; the dialog side decides whether it holds a
        // stored callback.
        BaseDialogActivity.processBasicActivityResult(this, resultCode, data == null ? null : data.getExtras());
    }
}
