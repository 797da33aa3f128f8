/*
 * Small stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no package
 * registry serves. Only the members this app calls.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Option picker: one column (setPicker), two linked columns where the second shows the children
 * of the first column's choice (setPicker with linkage), or up to three independent columns
 * (setNoLinkPicker). 确定 reports the chosen indexes; a column that is not there reports 0.
 * Labels come from IPickerViewData.getPickerViewText(), else toString().
 */
public class OptionsPickerView<T> extends BasePickerView {

    private ArrayList<T> mOptions1Items;
    private ArrayList<ArrayList<T>> mLinkedOptions2Items;
    private ArrayList<T> mOptions2Items;
    private ArrayList<T> mOptions3Items;
    private boolean mLinkage;
    private boolean mCyclic;
    private final int[] mSelectOptions = new int[3];
    private OnOptionsSelectListener mOptionsSelectListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        super(context);
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setNoLinkPicker(optionsItems, null, null);
    }

    /**
     * @param linkage true: the second column lists options2Items.get(first column's index);
     *                false: it always lists options2Items.get(0)
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        mOptions1Items = options1Items;
        mLinkedOptions2Items = options2Items;
        mOptions2Items = null;
        mOptions3Items = null;
        mLinkage = linkage;
        resetSelectOptions();
    }

    /**
     * Independent columns; a null list leaves that column out.
     */
    public void setNoLinkPicker(ArrayList<T> options1Items, ArrayList<T> options2Items, ArrayList<T> options3Items) {
        mOptions1Items = options1Items;
        mLinkedOptions2Items = null;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        mLinkage = false;
        resetSelectOptions();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setSelectOptions(int option1) {
        mSelectOptions[0] = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        mSelectOptions[0] = option1;
        mSelectOptions[1] = option2;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setSelectOptions(option1, option2);
        mSelectOptions[2] = option3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mOptionsSelectListener = listener;
    }

    @Override
    protected void onBindColumns() {
        fillColumn(mColumns[0], labels(mOptions1Items), mSelectOptions[0], mCyclic);
        mColumns[0].setOnValueChangedListener(null);
        if (mLinkedOptions2Items != null) {
            mColumns[1].setVisibility(View.VISIBLE);
            fillColumn(mColumns[1], labels(linkedItems(mColumns[0].getValue())), mSelectOptions[1], mCyclic);
            if (mLinkage) {
                mColumns[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        fillColumn(mColumns[1], labels(linkedItems(newVal)), 0, mCyclic);
                    }
                });
            }
        } else {
            bindColumn(mColumns[1], mOptions2Items, mSelectOptions[1]);
        }
        bindColumn(mColumns[2], mOptions3Items, mSelectOptions[2]);
    }

    @Override
    protected void onSubmit() {
        mSelectOptions[0] = mColumns[0].getValue();
        mSelectOptions[1] = mColumns[1].getVisibility() == View.VISIBLE ? mColumns[1].getValue() : 0;
        mSelectOptions[2] = mColumns[2].getVisibility() == View.VISIBLE ? mColumns[2].getValue() : 0;
        if (mOptionsSelectListener != null) {
            mOptionsSelectListener.onOptionsSelect(mSelectOptions[0], mSelectOptions[1], mSelectOptions[2]);
        }
    }

    private void resetSelectOptions() {
        mSelectOptions[0] = 0;
        mSelectOptions[1] = 0;
        mSelectOptions[2] = 0;
    }

    private void bindColumn(NumberPicker column, List<T> items, int index) {
        if (items == null) {
            column.setVisibility(View.GONE);
        } else {
            column.setVisibility(View.VISIBLE);
            fillColumn(column, labels(items), index, mCyclic);
        }
    }

    private List<T> linkedItems(int option1) {
        int index = mLinkage ? option1 : 0;
        if (index < 0 || index >= mLinkedOptions2Items.size()) {
            return null;
        }
        return mLinkedOptions2Items.get(index);
    }

    private static String[] labels(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            if (item instanceof IPickerViewData) {
                labels[i] = ((IPickerViewData) item).getPickerViewText();
            } else {
                labels[i] = item == null ? "" : item.toString();
            }
            if (labels[i] == null) {
                labels[i] = "";
            }
        }
        return labels;
    }
}
