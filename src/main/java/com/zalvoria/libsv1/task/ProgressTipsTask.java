/*
 * A BasicTask, built by passing true to its parent constructor, that shows a waiting tip before it
 * executes and hides it when cancelled.
 */
package com.zalvoria.libsv1.task;

import com.zalvoria.libsv1.misc.Tips;

public abstract class ProgressTipsTask extends BasicTask {
    public ProgressTipsTask() {
        super(true);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Tips.hiddenWaitingTips();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Tips.showWaitingTips("处理中请等待…", this);
    }
}
