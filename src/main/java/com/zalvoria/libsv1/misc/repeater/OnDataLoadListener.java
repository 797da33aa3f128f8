package com.zalvoria.libsv1.misc.repeater;

import com.zalvoria.libsv1.data.model.DataResult;

/**
 * Callback that receives the adapter, a position and the DataResult from a load.
 */
public interface OnDataLoadListener {
    public void onReceived(DataAdapter adapter, int position,DataResult result);
}
