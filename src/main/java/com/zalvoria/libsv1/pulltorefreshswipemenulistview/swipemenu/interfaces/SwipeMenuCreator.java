package com.zalvoria.libsv1.pulltorefreshswipemenulistview.swipemenu.interfaces;

import com.zalvoria.libsv1.pulltorefreshswipemenulistview.swipemenu.bean.SwipeMenu;

/**
 * 滑动菜单构建抽象接口
 */
public interface SwipeMenuCreator {
	/**
	 * 创建菜单接口，在其中添加菜单项即可
	 * 
	 * @param menu
	 *            菜单
	 */
	void create(SwipeMenu menu);
}
