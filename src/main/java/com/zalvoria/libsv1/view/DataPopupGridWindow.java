/*
 * A popup menu that lays its action items out in a grid. The grid view is looked up in
 * setupViews(), and a grid click dismisses the popup and then reports the action at that index.
 * populateActions() rebuilds only when mIsDirty is set. It fills the grid with index-only rows,
 * picks the cell class, and sizes the grid to its column width times its column count.
 */
package com.zalvoria.libsv1.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalvoria.libsv1.app.AppMain;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.device.DeviceUtil;
import com.zalvoria.libsv1.grid.DataGridView;
import com.youyou.product.libsv1.R;

import java.util.ArrayList;

public class DataPopupGridWindow extends DataPopupWindow {

	public static DataPopupGridWindow build() {
		return new DataPopupGridWindow(AppMain.getApp());
	}
	
	public DataPopupGridWindow(Context context) {
		super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.base_popup_grid_window);
	}

	private int mMenuNumColumns = 3;
	private DataGridView mGridView; 
	

	@Override
	protected void setupViews() {
		mGridView = getContentView().findViewById(R.id.title_list);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// Indices outside mActionItems are ignored. Otherwise the popup is dismissed
				// before the listener runs.
				if (index >= 0 && mActionItems.size() > index) {
					dismiss();
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(DataPopupGridWindow.this, mActionItems.get(index), index);
					}
				}
			}
		});
	}
	
	/**
	 * Marks the grid for rebuild and applies the count to mGridView right away, so setupViews()
	 * must already have assigned mGridView. populateActions() may still lower the count.
	 */
	public DataPopupGridWindow setMenuNumColumns(int numColumns){
		mMenuNumColumns = numColumns;
		mIsDirty = true;
		mGridView.setNumColumns(numColumns);
		return this;
	}
	
	public int getMenuNumColumns(){
		return mMenuNumColumns;
	}
	
	@Override
	protected synchronized void populateActions() {
		if (mIsDirty == false) {
			return;
		}
		mIsDirty = false;

		// Each row carries only its index; the action list itself is passed to the cell class.
		DataResult result = new DataResult();
		for (int i = 0; i < mActionItems.size(); i++) {
			DataItem item = new DataItem();
			item.setInt("index", i);
			result.addItem(item);
		}
		if (mMenuCellClass != null) {
			mGridView.setDataCellClass(mMenuCellClass, mActionItems);
		} else {
			mGridView.setDataCellClass(PopupGridMenuCell.class, mActionItems);
		}
		int menuItemWidth = DeviceUtil.dip2px(100);
		if (mMenuItemWidth > 0) {
			menuItemWidth = mMenuItemWidth;
		}
		mGridView.setColumnWidth(menuItemWidth);
		int numColumns = mMenuNumColumns;
		// Fewer actions than columns shrinks the grid. For example, 2 actions with 3 columns give
		// 2 columns, and the width becomes 2 × 100 dp in pixels.
		if (mActionItems.size() < numColumns) {
			numColumns = mActionItems.size();
		}
		mGridView.setNumColumns(numColumns);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		ViewGroup.LayoutParams lp = mGridView.getLayoutParams();
		lp.width = menuItemWidth * numColumns;
		mGridView.setLayoutParams(lp);

		mGridView.setupData(result);
	}


	public static class PopupGridMenuCell extends PopupMenuCell {

		protected LinearLayout mRootView;

		PopupGridMenuCell(ArrayList<DataPopupItem> items) {
			super(items);
		}
		
		@Override
		public void bindView() {
			super.bindView();
			mRootView = (LinearLayout) getCellView();
			mRootView.setGravity(Gravity.CENTER);
		}

		@Override
		public void bindData() {
			super.bindData();
			DataGridView gridView = (DataGridView) getDataView();
			// A cell in the last column of its row gets a transparent background. With 3 columns,
			// these are positions 2, 5, 8 and so on.
			if (mPosition % gridView.getNumColumns() == gridView
					.getNumColumns() - 1) {
				// 移除每行最后一项的分割线
				mRootView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				mRootView.setBackgroundResource(R.drawable.base_popup_window_item_bg);
			}
		}

	}
}
