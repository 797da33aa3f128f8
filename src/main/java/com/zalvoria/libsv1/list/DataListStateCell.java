/*
 * Draws the one row a DataListAdapter places after its data rows, built in code as a small spinner
 * next to a grey, centred label. Each bind asks the adapter for the current state row and its
 * text, so the same cell serves the loading, empty, error and next-page rows. A click listener
 * hands taps back to the adapter's onStateRowClicked, which retries or loads the next page.
 */
package com.zalvoria.libsv1.list;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvoria.libsv1.device.DeviceUtil;
import com.zalvoria.libsv1.misc.repeater.DataCell;

/**
 * The state row after the data rows of a DataListAdapter: loading, empty, error (tap to retry)
 * or next page (tap to load). Built in code; it has no data item.
 */
public class DataListStateCell extends DataCell {
    protected ProgressBar mProgressBar;
    protected TextView mTextView;

    @Override
    public int getCellViewLayoutID() {
        return 0;
    }

    @Override
    public View createCellView() {
        // 12 dp converted to pixels pads all four sides, and half of it (6 dp) separates the
        // spinner from the text.
        int padding = DeviceUtil.dip2px(getContext(), 12);
        LinearLayout containerView = new LinearLayout(getContext());
        // AbsListView params because this view is a list row: its width fills the row and its
        // height wraps the content.
        containerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        containerView.setOrientation(LinearLayout.HORIZONTAL);
        containerView.setGravity(Gravity.CENTER);
        containerView.setPadding(padding, padding, padding, padding);

        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressParams.rightMargin = padding / 2;
        mProgressBar.setLayoutParams(progressParams);
        containerView.addView(mProgressBar);

        mTextView = new TextView(getContext());
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.parseColor("#888888"));
        mTextView.setTextSize(14);
        containerView.addView(mTextView);
        return containerView;
    }

    @Override
    public void bindView() {
        getCellView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DataListAdapter) mAdapter).onStateRowClicked();
            }
        });
    }

    @Override
    public void bindData() {
        DataListAdapter adapter = (DataListAdapter) mAdapter;
        int stateRow = adapter.getStateRow();
        // GONE rather than INVISIBLE, so on rows other than loading the text is centred alone with
        // no gap left for the spinner.
        mProgressBar.setVisibility(stateRow == DataListAdapter.STATE_ROW_LOADING ? View.VISIBLE : View.GONE);
        mTextView.setText(adapter.getStateRowText());
        // Only the error and next-page rows take taps; the others let them pass to the list.
        getCellView().setClickable(stateRow == DataListAdapter.STATE_ROW_ERROR || stateRow == DataListAdapter.STATE_ROW_MORE);
    }
}
