/*
 * Draws one row of the left-hand list in the filter view, using the shared single-text row layout.
 * bindView looks up the title, the two lines, the container and the check icon, and bindData
 * relies on those lookups. bindData shows "modifiedvalue", or "dicName" when it is empty. A
 * "selected" row gets emphasis text, the activity background and no right line.
 */
package product.youyou.com.widget.filiterBar.cells;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.misc.repeater.DataCell;

import product.youyou.com.R;

public class FiliterViewLeftCell extends DataCell {
    protected View mBottomLine;
    protected TextView mTtitle;
    protected View mRightLine;
    protected ImageView mSelected;
    protected LinearLayout mLayout;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_common_single_text_listview;
    }

    @Override
    public void bindView() {
        mBottomLine = findViewById(R.id.item_bottom_line);
        mRightLine = findViewById(R.id.item_right_line);
        mTtitle = (TextView) findViewById(R.id.item_title);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mSelected = (ImageView) findViewById(R.id.item_selected);
    }

    @Override
    public void bindData() {
        // This list never shows the check icon, so it is hidden on every bind whatever the data
        // says.
        mSelected.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(mDetail.getString("modifiedvalue"))){
            mTtitle.setText(mDetail.getString("modifiedvalue"));
        }else {
            mTtitle.setText(mDetail.getString("dicName"));
        }

        // Both branches set the right line, the text color and the background, so no value from an
        // earlier bind stays on these views.
        if (mDetail.getBool("selected")) {
            mRightLine.setVisibility(View.GONE);
            mTtitle.setTextColor(getContext().getResources().getColor(R.color.common_emphasis_field));
            mLayout.setBackgroundColor(getContext().getResources().getColor(R.color.common_activity_bg));
        } else {
            mRightLine.setVisibility(View.VISIBLE);
            mTtitle.setTextColor(getContext().getResources().getColor(R.color.common_body));
            mLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        mBottomLine.setVisibility(View.VISIBLE);
    }
}
