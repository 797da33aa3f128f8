/*
 * Callback that receives a finished task's DataResult through its single method.
 */
package com.zalvoria.libsv1.task;

import com.zalvoria.libsv1.data.model.DataResult;

public interface TaskCallBack {
    void onTaskFinished(DataResult result);
}
