/*
 * Renders one option inside a group's grid. The label shows "modifiedvalue", or "dicName" when
 * that is empty. "selected" sets the label's selected state and switches its color between
 * emphasis and minor body text.
 */
package product.youyou.com.widget.filiterBar.cells;

import android.text.TextUtils;
import android.widget.TextView;

import com.zalvoria.libsv1.misc.repeater.DataCell;

import product.youyou.com.R;

public class FiliterViewMoreListviewGridviewCell extends DataCell {

    private TextView mTtitle;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_filiter_view_more_listview_gridview;
    }

    @Override
    public void bindView() {
        mTtitle = (TextView) findViewById(R.id.item_title);
    }

    @Override
    public void bindData() {
        if(!TextUtils.isEmpty(mDetail.getString("modifiedvalue"))){
            mTtitle.setText(mDetail.getString("modifiedvalue"));
        }else {
            mTtitle.setText(mDetail.getString("dicName"));
        }

        // Both branches reset the selected state and the color, so nothing from an earlier bind of
        // this view remains.
        if (mDetail.getBool("selected")) {
            mTtitle.setSelected(true);
            mTtitle.setTextColor(getContext().getResources().getColor(R.color.common_emphasis_field));
        } else {
            mTtitle.setSelected(false);
            mTtitle.setTextColor(getContext().getResources().getColor(R.color.common_body_minor));
        }
    }
}
