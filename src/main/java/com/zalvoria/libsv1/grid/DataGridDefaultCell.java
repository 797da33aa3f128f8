/*
 * Builds a grid cell entirely in code: a vertical, padded container holds one single-line, centred
 * TextView, and each data bind fills that text from the item's "title" value.
 */
package com.zalvoria.libsv1.grid;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.device.DeviceUtil;
import com.zalvoria.libsv1.misc.repeater.DataCell;

public class DataGridDefaultCell extends DataCell {
    protected TextView mTextView;

    @Override
    public int getCellViewLayoutID() {
        // No layout resource ID is given, because createCellView builds the view in code instead.
        return 0;
    }


    @Override
    public View createCellView() {
        LinearLayout containerView = new LinearLayout(mAdapter.getContext());
        // 10 dp is converted to pixels once and reused: as the container padding, as the text
        // margins, and halved (5 dp) as the text's own padding.
        int pading = DeviceUtil.dip2px(mAdapter.getContext(), 10);
        // The container is the root view of a list or grid item, so it takes AbsListView params:
        // full width, with height following its content.
        AbsListView.LayoutParams containerViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        containerView.setLayoutParams(containerViewParams);
        containerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        containerView.setOrientation(LinearLayout.VERTICAL);
        containerView.setPadding(pading, pading, pading, pading);
        containerView.setBackgroundColor(Color.parseColor("#7CB0FF"));


        mTextView = new TextView(mAdapter.getContext());
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // The bottom margin is 0, so the space below the text comes only from the container's
        // bottom padding.
        textViewParams.setMargins(pading, pading, pading, 0);
        mTextView.setLayoutParams(textViewParams);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setPadding(pading / 2, pading / 2, pading / 2, pading / 2);
        mTextView.setTextColor(ColorStateList.valueOf(Color.parseColor("#000000")));
        mTextView.setTextSize(14);
        // A single line keeps every cell the same height, so a long title is cut off rather than
        // wrapped.
        mTextView.setSingleLine();
        mTextView.setBackgroundColor(Color.parseColor("#E6FFD6"));

        containerView.addView(mTextView);
        return containerView;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void bindData() {
        // mTextView is only assigned in createCellView, so this must run after the cell view has
        // been created.
        mTextView.setText(mDetail.getString("title"));
    }

}
