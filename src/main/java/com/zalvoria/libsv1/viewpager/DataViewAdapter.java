/*
 * Pager adapter that owns its own data result and builds each page as a repeater cell through a
 * cell organizer, with DataViewPagerDetailView as the starting cell class. Views removed by the
 * pager are kept and reused for later pages, and they are rebound only when their position or item
 * differs. setupData refills the data and asks the pager to call notifyDataSetChanged. Because
 * getItemPosition reports every page as changed, the pages are then rebuilt and the pager returns
 * to the first page. The loader-related DataAdapter methods are empty or return null, so data
 * arrives only through setupData.
 */
package com.zalvoria.libsv1.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataCell;
import com.zalvoria.libsv1.misc.repeater.DataCellOrganizer;
import com.zalvoria.libsv1.misc.repeater.DataCellSelector;
import com.zalvoria.libsv1.misc.repeater.DataLoadControl;
import com.zalvoria.libsv1.misc.repeater.DataLoader;
import com.zalvoria.libsv1.misc.repeater.DataView;

import java.util.LinkedList;

/**
 * PagerAdapter，复用已移除的页面View
 **/
public class DataViewAdapter extends PagerAdapter implements DataAdapter {
    private DataViewPager mViewPager;
    /**
     * The list is refilled by clear and append instead of having its reference replaced, so
     * getDataList always returns this same object.
     */
    private final DataResult mDataList = new DataResult();
    /**
     * Builds page views from the cell class or selector set through setDataCellClass and
     * setDataCellSelector.
     */
    private final DataCellOrganizer mOrganizer = new DataCellOrganizer(this, DataViewPagerDetailView.class);
    /**
     * Holds views taken off the pager by destroyItem. instantiateItem reuses the most recently
     * removed one first, and the list has no size cap.
     */
    private LinkedList<View> mRecycleViewList = new LinkedList<>();

    public DataViewAdapter(DataViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return mDataList.getItemsCount();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View detailView = null;
        if (mRecycleViewList.size() > 0)
            detailView = mRecycleViewList.removeLast();

        // A new view is built by the organizer only when nothing is waiting for reuse.
        if (detailView == null)
            detailView = mOrganizer.getCellView(null, position);

        // A view whose tag is not a DataCell is added to the container as it is, without any
        // binding.
        if (detailView.getTag() != null && detailView.getTag() instanceof DataCell) {
            DataCell detailCell = (DataCell) detailView.getTag();
            // The cell is rebound only if it holds another position or a different item object,
            // compared by reference. For example, a view recycled from page 3 and placed at page 3
            // with unchanged data keeps its content and is not bound again.
            if (detailCell.getPosition() != position || detailCell.getCellData() != mDataList.getItem(position)) {
                detailCell.updateCellData(position);
                // Binding is skipped when the cell is left with no data after the update.
                if (detailCell.getCellData() != null) {
                    detailCell.bindData();
                }
            }
        }

        container.addView(detailView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return detailView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
            // The removed view goes to the end of the reuse list, so the next instantiateItem
            // takes it back first.
            mRecycleViewList.addLast((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, because instantiateItem returns the view as its key
        // object.
        return view == object;
    }

    /**
     * Every page counts as changed, so new data rebuilds the pages already built; instantiateItem
     * rebinds only those whose position or item differs.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public DataView getDataView() {
        return mViewPager;
    }

    @Override
    public Context getContext() {
        return mViewPager.getContext();
    }

    @Override
    public DataLoadControl getDataLoadControl() {
        // No load control exists, since data is never fetched by this adapter.
        return null;
    }

    @Override
    public DataItem getDataItem(int position) {
        return mDataList.getItem(position);
    }

    @Override
    public int getDataCount() {
        return mDataList.getItemsCount();
    }

    @Override
    public DataResult getDataList() {
        return mDataList;
    }

    @Override
    public DataLoader getDataLoader() {
        return null;
    }

    @Override
    public void setDataLoader(DataLoader dataLoader, boolean autoStartLoadData) {
    }

    @Override
    public void setDataCellClass(Class<?> cellClass, Object cellClassConstructorParameter) {
        mOrganizer.setCellClass(cellClass, cellClassConstructorParameter);
    }

    @Override
    public void setDataCellClass(Class<?> cellClass) {
        mOrganizer.setCellClass(cellClass, null);
    }

    @Override
    public void setDataCellSelector(DataCellSelector dataCellSelector, Object cellClassConstructorParameter) {
        mOrganizer.setCellSelector(dataCellSelector, cellClassConstructorParameter);
    }

    @Override
    public void setDataCellSelector(DataCellSelector dataCellSelector) {
        mOrganizer.setCellSelector(dataCellSelector, null);
    }

    @Override
    public void setupData(DataResult dataList) {
        mDataList.clear();
        mDataList.append(dataList);
        // The argument is unused, because the pager's notifySyncDataSet ignores its flag.
        notifySyncDataSet(false);
        // Each new data set goes back to the first page. With no items, the current page is left
        // unchanged.
        if (getDataCount() > 0)
            mViewPager.setCurrentItem(0);
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void prepareToLoadData() {
    }

    @Override
    public void notifySyncDataSet(boolean needInitEditModeData) {
        // Always passes true, whatever the argument is.
        mViewPager.notifySyncDataSet(true);
    }

    @Override
    public void initEditModeData() {

    }

}
