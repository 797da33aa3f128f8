package com.zalvoria.libsv1.misc.repeater;

/**
 * Picks the cell class for each position, for lists that mix several kinds of cells.
 */
public interface DataCellSelector {
    /**
     * Returning null falls back to the cell class set on the adapter, or its default cell.
     */
    Class<?> getDataCellClass(DataAdapter adapter, int position);
}
