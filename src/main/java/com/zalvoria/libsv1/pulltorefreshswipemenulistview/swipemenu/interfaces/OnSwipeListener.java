package com.zalvoria.libsv1.pulltorefreshswipemenulistview.swipemenu.interfaces;

/**
 * 滑动监听接口
 */
public interface OnSwipeListener {
	/**
	 * 方法作用： 滑动开始处理方法
	 * 
	 * @param position
	 *            位置
	 */
	void onSwipeStart(int position);

	/**
	 * 方法作用： 滑动结束处理方法
	 * 
	 * @param position
	 *            位置
	 */
	void onSwipeEnd(int position);
}
