/*
 * Adds nothing to LinearLayout but a context-only constructor, so items keep LinearLayout's
 * default horizontal orientation.
 */
package com.zalvoria.libsv1.pulltorefreshswipemenulistview.swipemenu.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 滑动菜单视图：一行菜单项横向排列
 */
public class SwipeMenuView extends LinearLayout {
    public SwipeMenuView(Context context) {
        super(context);
    }
}
