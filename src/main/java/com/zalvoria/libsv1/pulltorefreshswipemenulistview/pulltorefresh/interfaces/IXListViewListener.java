/*
 * Callback pair for a list that can ask for a refresh or for more items.
 */
package com.zalvoria.libsv1.pulltorefreshswipemenulistview.pulltorefresh.interfaces;

public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}
