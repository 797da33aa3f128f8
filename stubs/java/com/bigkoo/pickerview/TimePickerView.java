/*
 * Small stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no package
 * registry serves. Only the members this app calls.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker with year / month / day columns. 确定 reports the chosen day; the time of day is
 * kept from setTime.
 */
public class TimePickerView extends BasePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    public enum Type {
        YEAR_MONTH_DAY
    }

    private final Calendar mCalendar = Calendar.getInstance();
    private boolean mCyclic;
    private OnTimeSelectListener mTimeSelectListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePickerView(Context context, Type type) {
        super(context);
    }

    /**
     * The date shown when the picker opens; null keeps the current one.
     */
    public void setTime(Date date) {
        if (date != null) {
            mCalendar.setTime(date);
        }
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mTimeSelectListener = listener;
    }

    @Override
    protected void onBindColumns() {
        int year = Math.max(START_YEAR, Math.min(END_YEAR, mCalendar.get(Calendar.YEAR)));
        String[] years = new String[END_YEAR - START_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (START_YEAR + i) + "年";
        }
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "月";
        }
        for (NumberPicker column : mColumns) {
            column.setVisibility(View.VISIBLE);
            column.setOnValueChangedListener(null);
        }
        fillColumn(mColumns[0], years, year - START_YEAR, mCyclic);
        fillColumn(mColumns[1], months, mCalendar.get(Calendar.MONTH), mCyclic);
        fillDays(mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        // The number of days follows the chosen year and month.
        NumberPicker.OnValueChangeListener refreshDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDays(mColumns[2].getValue());
            }
        };
        mColumns[0].setOnValueChangedListener(refreshDays);
        mColumns[1].setOnValueChangedListener(refreshDays);
    }

    @Override
    protected void onSubmit() {
        Calendar chosen = (Calendar) mCalendar.clone();
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        chosen.set(Calendar.YEAR, START_YEAR + mColumns[0].getValue());
        chosen.set(Calendar.MONTH, mColumns[1].getValue());
        chosen.set(Calendar.DAY_OF_MONTH, mColumns[2].getValue() + 1);
        mCalendar.setTime(chosen.getTime());
        if (mTimeSelectListener != null) {
            mTimeSelectListener.onTimeSelect(chosen.getTime());
        }
    }

    private void fillDays(int dayIndex) {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(START_YEAR + mColumns[0].getValue(), mColumns[1].getValue(), 1);
        String[] days = new String[month.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < days.length; i++) {
            days[i] = (i + 1) + "日";
        }
        fillColumn(mColumns[2], days, dayIndex, mCyclic);
    }
}
