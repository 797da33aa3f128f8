package com.zalvoria.libsv1.pulltorefreshswipemenulistview.swipemenu.bean;

/**
 * 滑动菜单：SwipeMenuCreator 在其中添加菜单项
 */
public class SwipeMenu {
}
