package com.zalvoria.libsv1.misc.repeater;

import android.support.annotation.NonNull;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;

/**
 * View side of the cell framework: a view that shows the rows of its DataAdapter and passes these
 * calls on to it.
 */
public interface DataView {

    /**
     * Every other data call of this interface passes on to this adapter, so they have nothing to
     * reach until it is set.
     */
    void setDataAdapter(DataAdapter adapter);

    DataAdapter getDataAdapter();

    /**
     * Returns null where there is no data row.
     */
    DataItem getDataItem(int position);

    int getDataCount();

    DataResult getDataList();

    /**
     * The argument is kept with the cell class and handed to the cell when it is created.
     */
    void setDataCellClass(Class<?> cellClass, Object cellClassConstructorParameter);

    void setDataCellClass(Class<?> cellClass);

    void setDataCellSelector(DataCellSelector dataCellSelector, Object cellClassConstructorParameter);

    void setDataCellSelector(DataCellSelector dataCellSelector);

    /**
     * Shows fixed rows without a loader; the view keeps its own copy of the row list.
     */
    void setupData(DataResult dataList);

    /**
     * Reloads from the first page of the loader.
     */
    void refreshData();

    void prepareToLoadData();

    DataLoader getDataLoader();

    /**
     * The same loader and start flag are passed on to the adapter.
     */
    void setDataLoader(DataLoader dataLoader, boolean autoStartLoadData);

    void notifySyncDataSet(boolean needInitEditModeData);

    /**
     * Called by the adapter when a load starts.
     */
    void callEventsBeforeLoadData(@NonNull DataAdapter adapter);

    /**
     * Called by the adapter when a load has ended, successfully or not.
     */
    void callEventsAfterLoadData(@NonNull DataAdapter adapter);
}
