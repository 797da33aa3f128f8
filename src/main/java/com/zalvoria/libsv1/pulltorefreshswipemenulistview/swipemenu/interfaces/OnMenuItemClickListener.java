package com.zalvoria.libsv1.pulltorefreshswipemenulistview.swipemenu.interfaces;

import com.zalvoria.libsv1.pulltorefreshswipemenulistview.swipemenu.bean.SwipeMenu;

/**
 * 菜单项点击接口
 */
public interface OnMenuItemClickListener {
	/**
	 * 
	 * 方法作用： 菜单项点击处理方法
	 * 
	 * @param position
	 *            索引
	 * @param menu
	 *            菜单
	 * @param index
	 *            项编号
	 */
	void onMenuItemClick(int position, SwipeMenu menu, int index);
}
