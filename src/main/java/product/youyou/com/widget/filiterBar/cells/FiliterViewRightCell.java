/*
 * Draws one row of the right-hand list in the filter view, using the shared single-text row layout
 * and the same view lookups as the left list. A "selected" row shows the single-select check icon,
 * emphasis text and the activity background, and hides its right line. Any other row reverses each
 * of these, with a white background and body text.
 */
package product.youyou.com.widget.filiterBar.cells;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.misc.repeater.DataCell;

import product.youyou.com.R;

public class FiliterViewRightCell extends DataCell {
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

        // An empty or null "modifiedvalue" makes the label fall back to "dicName".
        if(!TextUtils.isEmpty(mDetail.getString("modifiedvalue"))){
            mTtitle.setText(mDetail.getString("modifiedvalue"));
        }else {
            mTtitle.setText(mDetail.getString("dicName"));
        }
        // Each branch sets the icon, the right line, the text color and the background, so no
        // state from an earlier bind lingers.
        if (mDetail.getBool("selected")) {
            mRightLine.setVisibility(View.GONE);
            mSelected.setVisibility(View.VISIBLE);
            mSelected.setImageResource(R.drawable.filiter_bar_single_selected);
            mTtitle.setTextColor(getContext().getResources().getColor(R.color.common_emphasis_field));
            mLayout.setBackgroundColor(getContext().getResources().getColor(R.color.common_activity_bg));
        } else {
            mSelected.setVisibility(View.GONE);
            mRightLine.setVisibility(View.VISIBLE);
            mTtitle.setTextColor(getContext().getResources().getColor(R.color.common_body));
            mLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        // The bottom divider is shown for every row, including the last one.
        mBottomLine.setVisibility(View.VISIBLE);
    }
}
