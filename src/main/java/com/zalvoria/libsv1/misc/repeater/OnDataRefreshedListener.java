package com.zalvoria.libsv1.misc.repeater;

/**
 * Callback that is given the DataAdapter after its data has been refreshed.
 */
public interface OnDataRefreshedListener {
    public void onRefreshed(DataAdapter adapter);
}
