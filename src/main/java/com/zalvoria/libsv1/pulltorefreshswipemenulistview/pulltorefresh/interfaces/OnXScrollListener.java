/*
 * Adds one callback that takes a view to the standard list scroll callbacks.
 */
package com.zalvoria.libsv1.pulltorefreshswipemenulistview.pulltorefresh.interfaces;

import android.view.View;
import android.widget.AbsListView;

public interface OnXScrollListener extends AbsListView.OnScrollListener {

    void onXScrolling(View view);

}
