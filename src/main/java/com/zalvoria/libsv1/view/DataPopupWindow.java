/*
 * Builds and shows a popup menu whose rows come from the DataPopupItem entries in mActionItems.
 * Chained setters add or clear items or change the cell class or row width, and each change marks
 * the menu dirty. Every show method first calls populateActions, which rebuilds the DataListView
 * only when the menu is dirty. A click on a row inside the item range dismisses the popup, then
 * reports the item and its index to the registered OnItemClickListener.
 */
package com.zalvoria.libsv1.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvoria.libsv1.app.AppMain;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.device.DeviceUtil;
import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.misc.repeater.DataCell;
import com.youyou.product.libsv1.R;

import java.util.ArrayList;

/**
 * Popup menu window 
 *
 */
public class DataPopupWindow extends PopupWindow {
	/**
	 * Gap in pixels between the popup's right edge and the screen's right edge, used only by
	 * showAsRightDropDown.
	 */
	private int mPopupPadding = 10;
	public static DataPopupWindow build()
	{
		return new DataPopupWindow(AppMain.getApp());
	}
	/**
	 * Default row cell: shows one item's title in white on a single line, with its optional icon
	 * on the left.
	 */
	public static class PopupMenuCell extends DataCell
	{
		protected TextView mTextView;
		protected View mTopLine;
		protected ArrayList<DataPopupItem> mActionItems = new ArrayList<DataPopupItem>();
		
		public PopupMenuCell(ArrayList<DataPopupItem> items)
		{
			mActionItems = items;
		}
		@Override
		public int getCellViewLayoutID() {
			return  R.layout.base_popup_item;
		}
		
		@Override
		public void bindView() {
			mTextView = (TextView) findViewById(R.id.popup_item_text);
			mTextView.setTextColor(getContext().getResources().getColor(android.R.color.white));
			mTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			mTextView.setSingleLine(true);
			mTopLine = findViewById(R.id.item_top_line);
		}
		
		@Override
		public void bindData() {
			// The row position is the index into the item list; the divider line is hidden on the
			// first row (position 0) and shown on every later row.
			DataPopupItem item = mActionItems.get(mPosition);
			if ( mTopLine != null )
			{
				mTopLine.setVisibility(mPosition < 1 ? View.GONE:View.VISIBLE);
			}
			mTextView.setText(item.title);
			// With no icon, both padding and icon are reset, so a cell bound again for an item
			// without one shows no icon from earlier; with an icon, 10 px separates it from the
			// text.
			if (item.drawable == null) {
				mTextView.setCompoundDrawablePadding(0);
				mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				mTextView.setCompoundDrawablePadding(10);
				mTextView.setCompoundDrawablesWithIntrinsicBounds(item.drawable, null, null, null);
			}
		}
	}
	// set when the menu items change; the list is rebuilt on the next show
	protected boolean mIsDirty;

	/**
	 * Custom row cell class; null selects PopupMenuCell.
	 */
	protected Class<?> mMenuCellClass;
	/**
	 * Row width in pixels; 0 or less leaves the list's layout width as it is.
	 */
	protected int mMenuItemWidth = 0;
	protected Drawable mCellSelector;
	
	protected ArrayList<DataPopupItem> mActionItems = new ArrayList<DataPopupItem>();
	protected Context mContext;
	private DataListView mListView;
	
	/**
	 * layoutID must contain a DataListView with id title_list, because setupViews looks it up
	 * right after the content view is set.
	 */
	public DataPopupWindow(Context context, int width, int height, int layoutID) {
		super();

		mContext = context;
		 
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		
		setWidth(width);
		setHeight(height);

		// Gives the window a non-null background, which PopupWindow uses when handling outside
		// touches.
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(LayoutInflater.from(mContext).inflate(layoutID, null));
		
		setupViews();
	}
	
	public DataPopupWindow(Context context)
	{
		this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
	
	public DataPopupWindow(Context context, int width, int height)
	{
		this(context, width, height, R.layout.base_popup_window);
	}

	protected void setupViews() {
		mListView = (DataListView) getContentView().findViewById(R.id.title_list);
		// The index is checked against the current item count, and the popup is already dismissed
		// when the listener runs.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				if (index >= 0 && mActionItems.size() > index) {
					dismiss();
					
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(DataPopupWindow.this, mActionItems.get(index), index);
					}
				}
			}
		});
	}
	
	/**
	 * Shows the popup below the anchor but aligned to the screen's right side; the anchor's screen
	 * rectangle supplies only the y coordinate.
	 */
	public void showAsRightDropDown(@NonNull View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect =
				new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
						+ anchor.getHeight());
		 
		// The popup's right edge sits at the right-edge margin. With a 1080 px screen, 10 px padding
		// and a 300 px width, x = 1080 - 10 - 300 = 770. With WRAP_CONTENT, getWidth() is negative,
		// so x moves right of the margin.
		showAtLocation(anchor, Gravity.NO_GRAVITY, DeviceUtil.getScreenPixelsWidth() - mPopupPadding - getWidth(), anchorRect.bottom);
	}
	
	public void showAsLeftDropDown(@NonNull View anchor) {
		showAsDropDown(anchor);
	}
	
	/**
	 * Each show overload rebuilds first if needed; populateActions clears the dirty flag at its
	 * start, so overloads that pass through one another rebuild only once.
	 */
	@Override
	public void showAsDropDown(@NonNull View anchor, int xoff, int yoff,	int gravity) {
		populateActions(); // 更新菜单项
		super.showAsDropDown(anchor, xoff, yoff, gravity);
	}
	
	@Override
	public void showAsDropDown(@NonNull View anchor) { 
		populateActions(); // 更新菜单项
		super.showAsDropDown(anchor);
	}

	@Override
	public void showAsDropDown(@NonNull View anchor, int xoff, int yoff) { 
		populateActions(); // 更新菜单项
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void showAtLocation(@NonNull View parent, int gravity, int x, int y) { 
		populateActions(); // 更新菜单项
		super.showAtLocation(parent, gravity, x, y);
	}
	
	public void showInView(View parent)
	{
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	public DataPopupWindow setMenuCellClass(Class<?> cellClass)
	{
		mMenuCellClass = cellClass;
		mIsDirty = true;
		return this;
	}
	
	public DataPopupWindow setMenuItemPixelWidth(int width)
	{
		mMenuItemWidth = width;
		mIsDirty = true;
		return this;
	}
	
	/**
	 * Converts dp to pixels once through DeviceUtil.dip2px, then stores the result as
	 * setMenuItemPixelWidth does.
	 */
	public DataPopupWindow setMenuItemDpWidth(int width)
	{
		mMenuItemWidth = DeviceUtil.dip2px( width);
		mIsDirty = true;
		return this;
	}
	
	/**
	 * Builds one DataItem per action, holding its index under the key "index" (three actions give
	 * 0, 1, 2). It then picks the cell class, applies width and selector, and hands the result to
	 * the list. Synchronized so two callers cannot rebuild at once.
	 */
	protected synchronized void populateActions() {
		if (mIsDirty)
		{
			mIsDirty = false;
			DataResult result = new DataResult();
			for ( int i=0; i<mActionItems.size(); i++)
			{
				DataItem item = new DataItem();
				item.setInt("index", i);
				result.addItem(item);
			}
			
			if ( mMenuCellClass != null )
			{
				mListView.setDataCellClass(mMenuCellClass, mActionItems);
			}
			else
			{
				mListView.setDataCellClass(PopupMenuCell.class, mActionItems);
			}
			// Width is applied only when positive, so setting it back to 0 later keeps the last
			// applied width instead of restoring the layout's own.
			if ( mMenuItemWidth > 0 )
			{
				ViewGroup.LayoutParams lp = mListView.getLayoutParams();
				lp.width = mMenuItemWidth;
				mListView.setLayoutParams(lp);
			}
			
			if ( mCellSelector == null )
			{
				mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			}
			else
			{
				mListView.setSelector(mCellSelector);
			}
			
			mListView.setupData(result);
		}
	}
	
	public static class DataPopupItem {
		public Drawable drawable = null;
		public String title = "";
		public Object tag = null;
		public int drawableId =0;
		
		/**
		 * Title and icon are resolved through the application resources at construction time; an
		 * icon id of 0 means no icon.
		 */
		public DataPopupItem(int aTitleStringId, int aDrawableId) {
			title = AppMain.getApp().getString(aTitleStringId);
			drawableId = aDrawableId;
			if (aDrawableId!=0) {
				drawable = AppMain.getApp().getResources().getDrawable(aDrawableId);
			}
			else {
				drawable = null;
			}
		}
		
		public DataPopupItem(String aTitle, int aDrawableId) {
			title = aTitle;
			drawableId = aDrawableId;
			if (aDrawableId!=0) {
				drawable = AppMain.getApp().getResources().getDrawable(aDrawableId);
			}
		}
		
		public DataPopupItem(String aTitle, Drawable aDrawable) {
			drawable = aDrawable;
			title = aTitle;
		}
	}
	
	/**
	 * Does not mark the menu dirty: the padding is only read when showAsRightDropDown computes its
	 * x position.
	 */
	public DataPopupWindow setPopupPadding(int popupPadding) {
		this.mPopupPadding = popupPadding;
		return this;
	}
	
	public DataPopupWindow addAction(String title, Drawable titleIcon) {
		DataPopupItem item = new DataPopupItem(title, titleIcon);
		return addAction(item);
	}
	
	public DataPopupWindow addAction(int title) {
		DataPopupItem item = new DataPopupItem(title, 0);
		return addAction(item);
	}

	/**
	 * The null literal selects the Drawable constructor, giving an item with no icon.
	 */
	public DataPopupWindow addAction(String title) {
		DataPopupItem item = new DataPopupItem(title, null);
		return addAction(item);
	}
	
	public DataPopupWindow addAction(int title, int titleIcon) {
		DataPopupItem item = new DataPopupItem(title, titleIcon);
		return addAction(item);
	}
	
	public DataPopupWindow addAction(String title, int titleIcon) {
		DataPopupItem item = new DataPopupItem(title, titleIcon);
		return addAction(item);
	}

	/**
	 * Every addAction overload ends here; a null item is ignored and does not mark the menu dirty.
	 */
	public DataPopupWindow addAction(DataPopupItem action) {
		if (action != null) {
			mActionItems.add(action);
			mIsDirty = true;
		}
		return this;
	}
	/**
	 * Marks dirty only when something was removed, so clearing an empty menu leaves the list
	 * untouched.
	 */
	public DataPopupWindow cleanAction(){
		if(!mActionItems.isEmpty()){
			mActionItems.clear();
			mIsDirty = true;
		}
		return this;
	}
	public DataPopupItem getPopupItem(int position)
	{
		if ( position >= 0 && position < mActionItems.size() )
			return mActionItems.get(position);
		else
			return null;
	}

	protected OnItemClickListener mItemClickListener;
	public interface OnItemClickListener {
		void onItemClick(DataPopupWindow popup, DataPopupItem item, int index);
	}
	public DataPopupWindow setOnItemClickListener(OnItemClickListener l) {
		mItemClickListener = l;
		return this;
	}
}
