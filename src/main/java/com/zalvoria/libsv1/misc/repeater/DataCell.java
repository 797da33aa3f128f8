package com.zalvoria.libsv1.misc.repeater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvoria.libsv1.data.model.DataItem;

/**
 * One row, page or grid item. The organizer creates the cell, builds its view once (the cell is
 * the tag of that view) and calls bindView; each time the cell is shown for a position,
 * updateCellData and bindData follow. Cells are reused for other positions.
 */
public abstract class DataCell {
    protected DataAdapter mAdapter;
    protected DataItem mDetail;
    /**
     * Stays -1 until the first updateCellData, so a cell not yet bound to any position can be told
     * apart.
     */
    protected int mPosition = -1;

    private View mCellView;
    /**
     * The constructor argument the cell was made with, so the organizer reuses it only for the
     * same argument.
     */
    Object mCellParameter;

    /**
     * Layout inflated for the cell view. Zero means no layout resource, and createCellView must
     * then be overridden.
     */
    public abstract int getCellViewLayoutID();

    /**
     * Looks up the views once, after the cell view is built.
     */
    public abstract void bindView();

    /**
     * Fills the views from mDetail for the current position.
     */
    public abstract void bindData();

    /**
     * Inflates getCellViewLayoutID against the data view, so the root keeps its layout params.
     */
    public View createCellView() {
        DataView dataView = getDataView();
        // A DataView that is not a ViewGroup gives no parent, and the root then gets no layout
        // params from the layout file.
        ViewGroup parent = dataView instanceof ViewGroup ? (ViewGroup) dataView : null;
        return LayoutInflater.from(getContext()).inflate(getCellViewLayoutID(), parent, false);
    }

    /**
     * Called once by the organizer after mAdapter is set.
     */
    void setupCellView() {
        mCellView = createCellView();
        // The organizer finds this cell again through this tag when the view comes back as a
        // convertView.
        mCellView.setTag(this);
        bindView();
    }

    public void updateCellData(int position) {
        mPosition = position;
        // Replaced on every bind, and cells are reused, so any view that bindData leaves unset
        // keeps the previous row's value.
        mDetail = mAdapter.getDataItem(position);
    }

    /**
     * Null when the position has no data row.
     */
    public DataItem getCellData() {
        return mDetail;
    }

    public int getPosition() {
        return mPosition;
    }

    public View getCellView() {
        return mCellView;
    }

    public View findViewById(int id) {
        // Works only after setupCellView has built the view; before that mCellView is null.
        return mCellView.findViewById(id);
    }

    public Context getContext() {
        return mAdapter.getContext();
    }

    public DataView getDataView() {
        return mAdapter.getDataView();
    }
}
