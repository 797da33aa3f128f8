package com.zalvoria.libsv1.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataCellOrganizer;
import com.zalvoria.libsv1.misc.repeater.DataCellSelector;
import com.zalvoria.libsv1.misc.repeater.DataLoadControl;
import com.zalvoria.libsv1.misc.repeater.DataLoader;
import com.zalvoria.libsv1.misc.repeater.DataView;
import com.zalvoria.libsv1.settings.LocalSettings;
import com.zalvoria.libsv1.settings.LocalStrings;
import com.zalvoria.libsv1.task.SilentTask;

/**
 * Adapter of DataListView and DataGridView. The data rows come first; a loader-backed adapter
 * adds one state row after them (loading, empty, error or next page). Pages are fetched off the
 * UI thread and added on it.
 */
public class DataListAdapter extends BaseAdapter implements DataAdapter {
    /**
     * Kinds of state row returned by getStateRow. DataListStateCell compares against these values.
     */
    static final int STATE_ROW_NONE = 0;
    static final int STATE_ROW_LOADING = 1;
    static final int STATE_ROW_EMPTY = 2;
    static final int STATE_ROW_ERROR = 3;
    static final int STATE_ROW_MORE = 4;

    /**
     * View types must lie in 0..getViewTypeCount()-1. Data cells and the state cell are never
     * recycled into each other.
     */
    private static final int VIEW_TYPE_DATA = 0;
    private static final int VIEW_TYPE_STATE = 1;

    private final Context mContext;
    private final DataView mDataView;
    private final DataListDefaultCellProvider mCellProvider;
    private final DataResult mDataList = new DataResult();
    private final DataCellOrganizer mDataOrganizer;
    private final DataCellOrganizer mStateOrganizer;
    private final DataLoadControl mLoadControl = new DataLoadControl();
    private DataLoader mDataLoader;
    /**
     * The running page task; a finished task whose result arrives after it was replaced is
     * ignored.
     */
    private SilentTask mLoadTask;
    private String mLoadMessage;

    public DataListAdapter(Context context, DataView dataView, DataListDefaultCellProvider cellProvider) {
        mContext = context;
        mDataView = dataView;
        mCellProvider = cellProvider;
        mDataOrganizer = new DataCellOrganizer(this, cellProvider.getDefaultDataCellClass());
        // The state organizer starts with the loading cell class. The selector below picks the
        // class from the state at each bind; position is not used.
        mStateOrganizer = new DataCellOrganizer(this, cellProvider.getDefaultLoadingCellClass());
        mStateOrganizer.setCellSelector(new DataCellSelector() {
            @Override
            public Class<?> getDataCellClass(DataAdapter adapter, int position) {
                switch (getStateRow()) {
                    case STATE_ROW_EMPTY:
                        return mCellProvider.getDefaultEmptyCellClass();
                    case STATE_ROW_ERROR:
                        return mCellProvider.getDefaultErrorCellClass();
                    case STATE_ROW_MORE:
                        return mCellProvider.getDefaultMoreCellClass();
                    default:
                        return mCellProvider.getDefaultLoadingCellClass();
                }
            }
        }, null);
    }

    /**
     * Which state row follows the data rows. Lists without a loader have none.
     */
    int getStateRow() {
        // The order decides which row wins. Loading hides an earlier failure, and a failure hides
        // the next-page row. Empty needs loadedPage > 0, so a list that has not loaded a page
        // never claims to be empty.
        if (mDataLoader == null) {
            return STATE_ROW_NONE;
        }
        if (mLoadControl.loading) {
            return STATE_ROW_LOADING;
        }
        if (mLoadControl.failed) {
            return STATE_ROW_ERROR;
        }
        if (mLoadControl.hasMore) {
            return STATE_ROW_MORE;
        }
        if (mLoadControl.loadedPage > 0 && mDataList.getItemsCount() == 0) {
            return STATE_ROW_EMPTY;
        }
        return STATE_ROW_NONE;
    }

    /**
     * Text of the state row; the message of the last result is shown when it has one.
     */
    String getStateRowText() {
        switch (getStateRow()) {
            case STATE_ROW_EMPTY:
                return TextUtils.isEmpty(mLoadMessage) ? LocalStrings.common_text_data_is_empty : mLoadMessage;
            case STATE_ROW_ERROR:
                // The retry hint always ends the error text, with the result message, if any, on
                // the line above it.
                return TextUtils.isEmpty(mLoadMessage) ? LocalStrings.common_error_load_data_retry
                        : mLoadMessage + "\n" + LocalStrings.common_error_load_data_retry;
            case STATE_ROW_MORE:
                return LocalStrings.common_text_show_next_page;
            default:
                return LocalStrings.common_text_data_loading;
        }
    }

    /**
     * A tap on the error row retries the failed page; a tap on the next-page row loads it.
     */
    void onStateRowClicked() {
        int stateRow = getStateRow();
        if (stateRow == STATE_ROW_ERROR || stateRow == STATE_ROW_MORE) {
            // loadedPage only advances on success, so loadedPage + 1 both retries a failed page
            // and fetches the next one. For example, page 2 loaded and page 3 failed: loadedPage
            // is 2, so a tap loads 3.
            loadPage(mLoadControl.loadedPage + 1);
            // Redraws so the tapped row turns into the loading row at once.
            notifyDataSetChanged();
        }
    }

    /**
     * Starts fetching page on a background task; the previous task, if any, is dropped.
     */
    private void loadPage(final int page) {
        // cancel(false) lets a running fetch finish. Its result is then dropped by the identity
        // check in onTaskFinished.
        if (mLoadTask != null) {
            mLoadTask.cancel(false);
            mLoadTask = null;
        }
        // Loader and page size are captured now, so a later setDataLoader or reset does not change
        // this fetch.
        final DataLoader loader = mDataLoader;
        final int pageSize = mLoadControl.pageSize;
        mLoadControl.loading = true;
        mLoadControl.failed = false;
        mDataView.callEventsBeforeLoadData(this);
        mLoadTask = new SilentTask() {
            @Override
            protected DataResult doInBackground(String... params) {
                // Runs off the UI thread; fetchData must not touch views.
                return loader.fetchData(DataListAdapter.this, page, pageSize);
            }

            @Override
            protected void onTaskFinished(DataResult dataResult) {
                // Only the latest task's result counts. A cancelled or replaced task ends here
                // without effect.
                if (this == mLoadTask) {
                    mLoadTask = null;
                    onPageLoaded(page, dataResult);
                }
            }
        };
        mLoadTask.execute();
    }

    /**
     * Page 1 replaces the rows, later pages are appended. Paging stops at an empty page or when
     * the rows loaded reach totalCount. A failed load keeps the rows shown so far.
     */
    private void onPageLoaded(int page, DataResult result) {
        mLoadControl.loading = false;
        // A null result counts as a failed load.
        if (result == null) {
            result = new DataResult();
            result.hasError = true;
        }
        // Also kept on failure, for the error row text.
        mLoadMessage = result.message;
        if (result.hasError) {
            mLoadControl.failed = true;
        } else {
            if (page == 1) {
                // Page 1 clears the old rows only when it arrives, so a refresh keeps them visible
                // until then.
                mDataList.clear();
            }
            mDataList.append(result);
            mLoadControl.loadedPage = page;
            // totalCount comes from this page's result. For example, totalCount 45 with 20 per
            // page: after page 2 there are 40 < 45 rows, so more; page 3 brings 5, and 45 < 45 is
            // false, so paging stops. An empty page stops paging whatever totalCount says.
            mLoadControl.hasMore = result.getItemsCount() > 0 && mDataList.getItemsCount() < result.totalCount;
        }
        notifyDataSetChanged();
        mDataView.callEventsAfterLoadData(this);
    }

    @Override
    public int getCount() {
        // The extra 1 is the state row, always last.
        return mDataList.getItemsCount() + (getStateRow() == STATE_ROW_NONE ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        return getDataItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids change whenever rows are reloaded.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the data rows is the state row.
        return position < mDataList.getItemsCount() ? VIEW_TYPE_DATA : VIEW_TYPE_STATE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Must be false because isEnabled is false for the state row.
        return false;
    }

    /**
     * The state row is not a list item; its own view takes the taps it needs.
     */
    @Override
    public boolean isEnabled(int position) {
        return position < mDataList.getItemsCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < mDataList.getItemsCount()) {
            return mDataOrganizer.getCellView(convertView, position);
        }
        // Reaching the next-page row starts its load when the list turns pages by itself; the row
        // is then bound as the loading row.
        if (getStateRow() == STATE_ROW_MORE && LocalSettings.getListViewAutoTurnPage()) {
            // loadPage sets loading, so the organizer below binds this row as the loading cell.
            // The next getView sees LOADING instead of MORE and does not start another load.
            loadPage(mLoadControl.loadedPage + 1);
        }
        return mStateOrganizer.getCellView(convertView, position);
    }

    @Override
    public DataView getDataView() {
        return mDataView;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public DataLoadControl getDataLoadControl() {
        return mLoadControl;
    }

    /**
     * Null where there is no data row, such as the state row.
     */
    @Override
    public DataItem getDataItem(int position) {
        // Also covers the state row, whose position equals getItemsCount().
        if (position < 0 || position >= mDataList.getItemsCount()) {
            return null;
        }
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
        return mDataLoader;
    }

    @Override
    public void setDataLoader(DataLoader dataLoader, boolean autoStartLoadData) {
        // Cancels the old loader's task before the swap, so it cannot deliver into the new
        // loader's list.
        prepareToLoadData();
        mDataLoader = dataLoader;
        if (autoStartLoadData) {
            refreshData();
        } else {
            // Without auto start nothing loads until refreshData; the notify only redraws the
            // rows.
            notifyDataSetChanged();
        }
    }

    @Override
    public void setDataCellClass(Class<?> cellClass, Object cellClassConstructorParameter) {
        mDataOrganizer.setCellClass(cellClass, cellClassConstructorParameter);
        notifyDataSetChanged();
    }

    @Override
    public void setDataCellClass(Class<?> cellClass) {
        setDataCellClass(cellClass, null);
    }

    @Override
    public void setDataCellSelector(DataCellSelector dataCellSelector, Object cellClassConstructorParameter) {
        mDataOrganizer.setCellSelector(dataCellSelector, cellClassConstructorParameter);
        notifyDataSetChanged();
    }

    @Override
    public void setDataCellSelector(DataCellSelector dataCellSelector) {
        setDataCellSelector(dataCellSelector, null);
    }

    /**
     * Shows a copy of the given rows as they are: any load in progress is dropped and no state
     * row follows them.
     */
    @Override
    public void setupData(DataResult dataList) {
        // Cancels any load so a late page cannot overwrite these rows.
        prepareToLoadData();
        mDataList.clear();
        mDataList.append(dataList);
        notifyDataSetChanged();
    }

    /**
     * Loads page 1 again. Without a loader the rows stay as they are and the after-load events
     * still run.
     */
    @Override
    public void refreshData() {
        prepareToLoadData();
        if (mDataLoader == null) {
            notifyDataSetChanged();
            // The after-load event still fires, so a refresh indicator can end even without a
            // loader.
            mDataView.callEventsAfterLoadData(this);
            return;
        }
        // loadPage sets loading, so the notify below shows the loading row.
        loadPage(1);
        notifyDataSetChanged();
    }

    /**
     * Drops a running load and resets the paging state; the rows shown stay until new ones
     * arrive.
     */
    @Override
    public void prepareToLoadData() {
        if (mLoadTask != null) {
            mLoadTask.cancel(false);
            mLoadTask = null;
        }
        mLoadControl.reset();
        // Cleared so an old message does not show in the next state row.
        mLoadMessage = null;
    }

    @Override
    public void notifySyncDataSet(boolean needInitEditModeData) {
        notifyDataSetChanged();
    }

    @Override
    public void initEditModeData() {

    }
}
