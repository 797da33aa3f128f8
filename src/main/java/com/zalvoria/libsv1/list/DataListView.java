package com.zalvoria.libsv1.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.grid.DataGridDefaultCell;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataCellSelector;
import com.zalvoria.libsv1.misc.repeater.DataLoader;
import com.zalvoria.libsv1.misc.repeater.DataView;
import com.zalvoria.libsv1.misc.repeater.OnDataRefreshedListener;

/**
 * ListView of cells over its own DataListAdapter. Rows come either from setupData or, page by
 * page, from a DataLoader, with a loading / empty / error / next-page row after them.
 */
public class DataListView extends ListView implements DataView, DataListDefaultCellProvider {

    protected DataListAdapter mDataAdapter;
    private boolean mScrollEnable = true;
    private OnDataRefreshedListener mOnRefreshedListener;

    public DataListView(Context context) {
        super(context);
        // Every constructor ends in init, so mDataAdapter is set whichever one the inflater uses.
        init(context);
    }

    public DataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs in every constructor and sets mDataAdapter; subclasses override it and call super
     * first.
     */
    protected void init(Context context) {
        // The view is both the adapter's DataView and its cell provider, so load events and
        // default cell classes come back here.
        setDataAdapter(new DataListAdapter(context, this, this));
    }

    /**
     * Called after every load of the list ends, successfully or not.
     */
    public void setOnRefreshedListener(OnDataRefreshedListener listener) {
        mOnRefreshedListener = listener;
    }

    /**
     * With scrolling off, finger moves are ignored (taps still work); used while a refresh runs
     * and for a list inside a ScrollView.
     */
    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_MOVE is swallowed. DOWN and UP still reach the list, so item clicks keep
        // working.
        if (!mScrollEnable && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * With an unbounded height (inside a ScrollView or a list row) all rows are measured, so the
     * whole list shows instead of one row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // MeasureSpec keeps the mode in the top two bits and the size in the lower 30.
            // Integer.MAX_VALUE >> 2 is 536870911, the largest size that fits, and AT_MOST lets
            // ListView measure every row.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setDataAdapter(DataAdapter adapter) {
        // Anything other than a DataListAdapter is ignored, and the same adapter is not set twice.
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

    /**
     * Null until a loader is set.
     */
    @Override
    public DataLoader getDataLoader() {
        return mDataAdapter.getDataLoader();
    }

    /**
     * The loader is called with a 1-based page and the page size; with autoStartLoadData the
     * first page loads at once, otherwise on refreshData.
     */
    @Override
    public void setDataLoader(DataLoader dataLoader, boolean autoStartLoadData) {
        mDataAdapter.setDataLoader(dataLoader, autoStartLoadData);
    }

    @Override
    public void notifySyncDataSet(boolean needInitEditModeData) {
        // needInitEditModeData is not used here; the cells are only redrawn.
        mDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void callEventsBeforeLoadData(@NonNull DataAdapter adapter) {

    }

    @Override
    public void callEventsAfterLoadData(@NonNull DataAdapter adapter) {
        // The listener is optional. It is also called when refreshData runs without a loader.
        if (mOnRefreshedListener != null) {
            mOnRefreshedListener.onRefreshed(adapter);
        }
    }

    @Override
    public Class<?> getDefaultDataCellClass() {
        // The list and the grid share the same default data cell.
        return DataGridDefaultCell.class;
    }

    @Override
    public Class<?> getDefaultEmptyCellClass() {
        // One class serves all four states; it reads the current state from the adapter at bind
        // time.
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
