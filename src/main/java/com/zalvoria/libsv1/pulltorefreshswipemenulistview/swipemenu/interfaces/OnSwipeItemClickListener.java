package com.zalvoria.libsv1.pulltorefreshswipemenulistview.swipemenu.interfaces;

import com.zalvoria.libsv1.pulltorefreshswipemenulistview.swipemenu.bean.SwipeMenu;
import com.zalvoria.libsv1.pulltorefreshswipemenulistview.swipemenu.view.SwipeMenuView;

/**
 * 滑动监听事件
 */
public interface OnSwipeItemClickListener {
	/**
	 * 
	 * 方法作用： 菜单项点击处理方法
	 * 
	 * @param view
	 *            滑动菜单视图
	 * @param menu
	 *            菜单
	 * @param index
	 *            项编号
	 */
	void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
