package com.zalvoria.libsv1.misc.repeater;

import android.view.View;

import java.lang.reflect.Constructor;

/**
 * Creates and recycles the cells of one adapter. The cell class comes from the selector when it
 * gives one, else from setCellClass, else the default class; the optional argument reaches the
 * cell's one-argument constructor.
 */
public class DataCellOrganizer {
    private final DataAdapter mAdapter;
    private final Class<?> mDefaultCellClass;
    private Class<?> mCellClass;
    private Object mCellParameter;
    private DataCellSelector mCellSelector;
    private Object mSelectorParameter;

    public DataCellOrganizer(DataAdapter adapter, Class<?> defaultCellClass) {
        mAdapter = adapter;
        mDefaultCellClass = defaultCellClass;
    }

    public void setCellClass(Class<?> cellClass, Object cellClassConstructorParameter) {
        mCellClass = cellClass;
        mCellParameter = cellClassConstructorParameter;
    }

    public void setCellSelector(DataCellSelector dataCellSelector, Object cellClassConstructorParameter) {
        mCellSelector = dataCellSelector;
        mSelectorParameter = cellClassConstructorParameter;
    }

    /**
     * Reuses the cell of convertView when it is of the wanted class and argument, otherwise makes
     * a new one (convertView may be null), then binds it to position. The returned view's tag is
     * its DataCell.
     */
    public View getCellView(View convertView, int position) {
        Class<?> cellClass = null;
        Object parameter = null;
        if (mCellSelector != null) {
            cellClass = mCellSelector.getDataCellClass(mAdapter, position);
            parameter = mSelectorParameter;
        }
        if (cellClass == null) {
            // A class from the selector goes with the selector's argument and a set class with its
            // own argument. The default class always gets no argument.
            cellClass = mCellClass != null ? mCellClass : mDefaultCellClass;
            parameter = mCellClass != null ? mCellParameter : null;
        }

        DataCell cell = null;
        if (convertView != null && convertView.getTag() instanceof DataCell) {
            DataCell oldCell = (DataCell) convertView.getTag();
            // The argument is compared by identity, so an equal but distinct object makes a new
            // cell. The adapter check keeps a view from another adapter from being reused here.
            if (oldCell.getClass() == cellClass && oldCell.mCellParameter == parameter
                    && oldCell.mAdapter == mAdapter) {
                cell = oldCell;
            }
        }
        if (cell == null) {
            cell = createCell(cellClass, parameter);
            // These must be set before setupCellView, because createCellView reaches the context
            // and data view through mAdapter.
            cell.mAdapter = mAdapter;
            cell.mCellParameter = parameter;
            cell.setupCellView();
        }
        // A reused or new cell is rebound on every call, so a recycled view shows the new
        // position's row.
        cell.updateCellData(position);
        cell.bindData();
        return cell.getCellView();
    }

    /**
     * With an argument, a one-argument constructor accepting it is used; with none, the no-arg
     * constructor, or else a one-argument constructor given null. Non-public constructors are
     * made accessible.
     */
    private static DataCell createCell(Class<?> cellClass, Object parameter) {
        Constructor<?> noArgConstructor = null;
        Constructor<?> oneArgConstructor = null;
        // When several one-argument constructors fit, the last one listed wins, and
        // getDeclaredConstructors gives no fixed order.
        for (Constructor<?> con : cellClass.getDeclaredConstructors()) {
            Class<?>[] paramTypes = con.getParameterTypes();
            if (paramTypes.length == 0) {
                noArgConstructor = con;
            } else if (paramTypes.length == 1 && !paramTypes[0].isPrimitive()
                    && (parameter == null || paramTypes[0].isInstance(parameter))) {
                oneArgConstructor = con;
            }
        }
        try {
            Object cell;
            // With no argument the no-arg constructor is preferred. The one-argument constructor
            // gets null only when there is no no-arg one.
            if (oneArgConstructor != null && (parameter != null || noArgConstructor == null)) {
                oneArgConstructor.setAccessible(true);
                cell = oneArgConstructor.newInstance(parameter);
            } else if (noArgConstructor != null) {
                noArgConstructor.setAccessible(true);
                cell = noArgConstructor.newInstance();
            } else {
                throw new IllegalArgumentException("No usable constructor in " + cellClass.getName());
            }
            return (DataCell) cell;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("Cannot create cell " + cellClass.getName(), e);
        }
    }
}
