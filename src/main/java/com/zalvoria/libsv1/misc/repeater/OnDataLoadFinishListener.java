package com.zalvoria.libsv1.misc.repeater;

import com.zalvoria.libsv1.list.DataListAdapter;

/**
 * Callback that receives the list adapter once a data load has finished.
 */
public interface OnDataLoadFinishListener {
    public void onLoadFinished(DataListAdapter adapter);
}
