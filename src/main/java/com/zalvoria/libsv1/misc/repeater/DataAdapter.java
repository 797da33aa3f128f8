package com.zalvoria.libsv1.misc.repeater;

import android.content.Context;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;

/**
 * Adapter behind a DataView: holds the rows, the cell class or selector that shows them, and an
 * optional loader with its paging state.
 */
public interface DataAdapter {

    /**
     * The view this adapter fills; cells inflate their layouts against it.
     */
    DataView getDataView();

    /**
     * The host context, used to build cell views.
     */
    Context getContext();

    /**
     * Null when the adapter has no paging.
     */
    DataLoadControl getDataLoadControl();

    /**
     * Read by DataCell.updateCellData each time a cell is bound to a position.
     */
    DataItem getDataItem(int position);

    int getDataCount();

    /**
     * The whole row list behind getDataItem and getDataCount.
     */
    DataResult getDataList();

    DataLoader getDataLoader();

    void setDataLoader(DataLoader dataLoader, boolean autoStartLoadData);

    void setDataCellClass(Class<?> cellClass, Object cellClassConstructorParameter);

    void setDataCellClass(Class<?> cellClass);

    void setDataCellSelector(DataCellSelector dataCellSelector, Object cellClassConstructorParameter);

    void setDataCellSelector(DataCellSelector dataCellSelector);

    void setupData(DataResult dataList);

    void refreshData();

    void prepareToLoadData();

    void notifySyncDataSet(boolean needInitEditModeData);

    /**
     * Fills sample rows for the layout editor.
     */
    void initEditModeData();
}
