/*
 * ViewPager that serves as a repeater DataView. Each constructor creates its own DataViewAdapter
 * and attaches it. Data, counts and cell-class settings are forwarded to that adapter, and the
 * loader and load-event hooks are left empty. moveToNextPage advances one page and wraps around to
 * the start. Errors thrown while the pager intercepts touches are printed instead of propagating.
 */
package com.zalvoria.libsv1.viewpager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.zalvoria.libsv1.app.AppUtil;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataCellSelector;
import com.zalvoria.libsv1.misc.repeater.DataLoader;
import com.zalvoria.libsv1.misc.repeater.DataView;

public class DataViewPager extends ViewPager implements DataView {

    /**
     * Set from both constructors through init, so the forwarding methods can rely on it being
     * non-null. It is only ever replaced by another DataViewAdapter.
     */
    protected DataViewAdapter mPagerAdapter;

    public DataViewPager(Context context) {
        super(context);
        init();
    }

    public DataViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        DataViewAdapter adapter = new DataViewAdapter(this);
        // Called before the adapter is attached, and the adapter's version of this method has an
        // empty body.
        adapter.initEditModeData();
        setDataAdapter(adapter);
    }

    /**
     * Advances one page with animation and wraps from the last page to the first, always returning
     * true. With 5 items, page 4 goes to page 0 and page 2 goes to page 3. With no items, the last
     * index is -1, so page 0 takes the wrap branch and page 0 is requested again.
     */
    public boolean moveToNextPage() {
        int currentItem = getCurrentItem();
        if (currentItem >= getDataCount() - 1) {
            setCurrentItem(currentItem = 0, true);
            Log.e("moveToNextPage", String.valueOf(currentItem));
        } else {
            setCurrentItem(currentItem = currentItem + 1, true);
            Log.e("moveToNextPage", String.valueOf(currentItem));
        }
        return true;
    }

    @Override
    public void setDataAdapter(DataAdapter adapter) {
        // Adapters of any other type are ignored, and so is the adapter already set, so setAdapter
        // is never repeated for the same object.
        if (adapter instanceof DataViewAdapter && adapter != mPagerAdapter) {
            mPagerAdapter = (DataViewAdapter) adapter;
            setAdapter(mPagerAdapter);
        }
    }

    @Override
    public DataAdapter getDataAdapter() {
        return mPagerAdapter;
    }

    @Override
    public DataItem getDataItem(int position) {
        return mPagerAdapter.getDataItem(position);
    }

    @Override
    public int getDataCount() {
        return mPagerAdapter.getDataCount();
    }

    @Override
    public DataResult getDataList() {
        return mPagerAdapter.getDataList();
    }

    @Override
    public void setDataCellClass(Class<?> cellClass, Object cellClassConstructorParameter) {
        mPagerAdapter.setDataCellClass(cellClass, cellClassConstructorParameter);
    }

    @Override
    public void setDataCellClass(Class<?> cellClass) {
        mPagerAdapter.setDataCellClass(cellClass);
    }

    @Override
    public void setDataCellSelector(DataCellSelector dataCellSelector, Object cellClassConstructorParameter) {
        mPagerAdapter.setDataCellSelector(dataCellSelector, cellClassConstructorParameter);
    }

    @Override
    public void setDataCellSelector(DataCellSelector dataCellSelector) {
        mPagerAdapter.setDataCellSelector(dataCellSelector);
    }

    @Override
    public void setupData(DataResult dataList) {
        mPagerAdapter.setupData(dataList);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void prepareToLoadData() {

    }

    @Override
    public DataLoader getDataLoader() {
        // Returns no loader, because data comes in only through setupData.
        return null;
    }

    @Override
    public void setDataLoader(DataLoader dataLoader, boolean autoStartLoadData) {

    }

    @Override
    public void notifySyncDataSet(boolean needInitEditModeData) {
        // The flag is ignored; the pager recounts and rebuilds its pages, as the adapter reports
        // every page as changed.
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void callEventsBeforeLoadData(@NonNull DataAdapter adapter) {

    }

    @Override
    public void callEventsAfterLoadData(@NonNull DataAdapter adapter) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        try {
            // Any Throwable from ViewPager's interception is printed and the touch counts as not
            // intercepted, so it passes on to the children and does not crash the app.
            intercepted = super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            AppUtil.print(e);
        }
        return intercepted;
    }
}
