/*
 * Supplies the cell classes a list uses by default for its data, empty, error, loading and more
 * states.
 */
package com.zalvoria.libsv1.list;

public interface DataListDefaultCellProvider {
    Class<?> getDefaultDataCellClass();

    Class<?> getDefaultEmptyCellClass();

    Class<?> getDefaultErrorCellClass();

    Class<?> getDefaultLoadingCellClass();

    Class<?> getDefaultMoreCellClass();


}
