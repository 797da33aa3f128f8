package com.zalvoria.libsv1.task;

import android.os.AsyncTask;

import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;

/**
 * Background task producing a DataResult; onTaskFinished receives it on the UI thread. With
 * waiting tips on, the waiting indicator is hidden when the task completes.
 */
public abstract class BasicTask extends AsyncTask<String, Void, DataResult> {
    private final boolean mShowWaitingTips;

    public BasicTask(boolean showWaitingTips) {
        mShowWaitingTips = showWaitingTips;
    }

    @Override
    protected void onPostExecute(DataResult result) {
        // The tip is hidden before onTaskFinished, so a tip that the callback shows again stays
        // visible.
        if (mShowWaitingTips)
            Tips.hiddenWaitingTips();
        onTaskFinished(result);
    }

    /**
     * Runs on the UI thread after doInBackground, not after a cancel.
     */
    protected abstract void onTaskFinished(DataResult result);
}
