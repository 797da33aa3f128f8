/*
 * A GridView that shows a DataResult through a DataListAdapter and exposes it through the DataView
 * interface: almost every data, cell and loader call is passed straight to mDataAdapter. As the
 * DataListDefaultCellProvider it supplies the default cell classes: DataGridDefaultCell for rows
 * and DataListStateCell for the empty, error, loading and more states. It adds two behaviours of
 * its own, an optional lock on touch moves and full-height measuring when the parent gives an
 * unbounded height.
 */
package com.zalvoria.libsv1.grid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListAdapter;
import com.zalvoria.libsv1.list.DataListDefaultCellProvider;
import com.zalvoria.libsv1.list.DataListStateCell;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataCellSelector;
import com.zalvoria.libsv1.misc.repeater.DataLoader;
import com.zalvoria.libsv1.misc.repeater.DataView;

/**
 * GridView twin of DataListView: cells over its own DataListAdapter, default cell
 * DataGridDefaultCell.
 */
public class DataGridView extends GridView implements DataView, DataListDefaultCellProvider {

    /**
     * Serves both as the GridView's ListAdapter and as the target of every DataView call.
     */
    protected DataListAdapter mDataAdapter;
    private boolean mScrollEnable = true;

    public DataGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegates below use mDataAdapter without a null check, so it is installed here,
        // before any of them can run.
        setDataAdapter(new DataListAdapter(context, this, this));
    }

    /**
     * With scrolling off, finger moves are ignored (taps still work).
     */
    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mScrollEnable && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Returning true reports the move as handled, so neither GridView nor its children see
            // it; DOWN and UP still pass through.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * With an unbounded height (inside a ScrollView or a list row) all rows are measured, so the
     * whole grid shows instead of one row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec, whose top two
            // bits hold the mode; AT_MOST with it lets GridView add up the height of every row.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setDataAdapter(DataAdapter adapter) {
        // Adapters of other types are ignored, and passing the current adapter again skips a
        // second setAdapter with the same object.
        if (adapter instanceof DataListAdapter && adapter != mDataAdapter) {
            mDataAdapter = (DataListAdapter) adapter;
            setAdapter(mDataAdapter);
        }
    }

    @Override
    public DataAdapter getDataAdapter() {
        return mDataAdapter;
    }

    @Override
    public DataItem getDataItem(int position) {
        return mDataAdapter.getDataItem(position);
    }

    @Override
    public int getDataCount() {
        return mDataAdapter.getDataCount();
    }

    @Override
    public DataResult getDataList() {
        return mDataAdapter.getDataList();
    }

    @Override
    public void setDataCellClass(Class<?> cellClass, Object cellClassConstructorParameter) {
        mDataAdapter.setDataCellClass(cellClass, cellClassConstructorParameter);
    }

    @Override
    public void setDataCellClass(Class<?> cellClass) {
        mDataAdapter.setDataCellClass(cellClass);
    }

    @Override
    public void setDataCellSelector(DataCellSelector dataCellSelector, Object cellClassConstructorParameter) {
        mDataAdapter.setDataCellSelector(dataCellSelector, cellClassConstructorParameter);
    }

    @Override
    public void setDataCellSelector(DataCellSelector dataCellSelector) {
        mDataAdapter.setDataCellSelector(dataCellSelector);
    }

    @Override
    public void setupData(DataResult dataList) {
        mDataAdapter.setupData(dataList);
    }

    @Override
    public void refreshData() {
        mDataAdapter.refreshData();
    }

    @Override
    public void prepareToLoadData() {
        mDataAdapter.prepareToLoadData();
    }

    @Override
    public DataLoader getDataLoader() {
        return mDataAdapter.getDataLoader();
    }

    @Override
    public void setDataLoader(DataLoader dataLoader, boolean autoStartLoadData) {
        mDataAdapter.setDataLoader(dataLoader, autoStartLoadData);
    }

    @Override
    public void notifySyncDataSet(boolean needInitEditModeData) {
        // The flag is not used here; only a plain notifyDataSetChanged is issued.
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * The grid adds no work of its own before or after a load.
     */
    @Override
    public void callEventsBeforeLoadData(@NonNull DataAdapter adapter) {

    }

    @Override
    public void callEventsAfterLoadData(@NonNull DataAdapter adapter) {

    }

    @Override
    public Class<?> getDefaultDataCellClass() {
        // Grid rows use their own default cell, while all four state cells reuse
        // DataListStateCell.
        return DataGridDefaultCell.class;
    }

    @Override
    public Class<?> getDefaultEmptyCellClass() {
        return DataListStateCell.class;
    }

    @Override
    public Class<?> getDefaultErrorCellClass() {
        return DataListStateCell.class;
    }

    @Override
    public Class<?> getDefaultLoadingCellClass() {
        return DataListStateCell.class;
    }

    @Override
    public Class<?> getDefaultMoreCellClass() {
        return DataListStateCell.class;
    }
}
