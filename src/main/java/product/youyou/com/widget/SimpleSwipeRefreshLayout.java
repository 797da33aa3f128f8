/*
 * Extends the support SwipeRefreshLayout so it can decide whether a DataListView is scrolled to
 * its top. The pull-to-refresh gesture starts only when canChildScrollUp returns false. Until
 * setViewGroup is called, the parent's default check is used.
 */
package product.youyou.com.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.zalvoria.libsv1.list.DataListView;

/**
 * Description:support library 中修改比原生下拉刷新支持范围更大的view
 */

public class SimpleSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Null until setViewGroup; while null, canChildScrollUp defers to SwipeRefreshLayout.
     */
    private DataListView listView;
    public SimpleSwipeRefreshLayout(Context context) {
        super(context);
        initView();
    }

    public SimpleSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {

    }


    public void setViewGroup(DataListView view) {
        listView=view;
    }

    @Override
    public boolean canChildScrollUp() {
        if (listView != null) {
            // Returns true when the list is scrolled down: the first visible item is past position
            // 0, or the first child sits above the top padding. Example: position 0, child top
            // -12, padding 0 gives true. An empty list gives false, so refresh is allowed.
            return listView.getChildCount() > 0 && (listView.getFirstVisiblePosition() > 0
                    || (listView.getChildAt(0)).getTop() < listView.getPaddingTop());
        } else {
            return super.canChildScrollUp();
        }

    }
}
