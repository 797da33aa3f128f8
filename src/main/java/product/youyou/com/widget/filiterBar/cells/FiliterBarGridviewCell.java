/*
 * Renders one option of the filter bar's grid: a label, a triangle icon and a right-hand divider.
 * bindView finds these views and bindData fills them from the row's data item, so bindView must
 * run first. The label prefers "modifiedvalue" and falls back to "dicName". "selected" switches
 * the triangle and the emphasis color, and the last cell hides its divider.
 */
package product.youyou.com.widget.filiterBar.cells;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoria.libsv1.misc.repeater.DataCell;

import product.youyou.com.R;

/**
 * 筛选bar 的Selection 列表适配器
 */
public class FiliterBarGridviewCell extends DataCell {

    private TextView mTtitle;
    private ImageView mImg;
    private View mLine;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_filiter_bar_gridview;
    }

    @Override
    public void bindView() {
        mLine = findViewById(R.id.item_right_line);
        mImg = (ImageView) findViewById(R.id.filter_bar_triangle);
        mTtitle = (TextView) findViewById(R.id.filter_bar_selection);//具体主题
    }

    @Override
    public void bindData() {
        if (!TextUtils.isEmpty(mDetail.getString("modifiedvalue"))) {
            mTtitle.setText(mDetail.getString("modifiedvalue"));
        } else {
            mTtitle.setText(mDetail.getString("dicName"));
        }

        // An item that is not "selected" but is "choosed" still gets the emphasis color; only its
        // triangle stays unselected.
        if (mDetail.getBool("selected")) {
            mImg.setSelected(true);
            mTtitle.setTextColor(getContext().getResources().getColor(R.color.common_emphasis_field));
        } else {
            mImg.setSelected(false);
            if(mDetail.getBool("choosed"))
                mTtitle.setTextColor(getContext().getResources().getColor(R.color.common_emphasis_field));
            else
                mTtitle.setTextColor(getContext().getResources().getColor(R.color.common_body));
        }

        // With 4 items, only position 3 equals getDataCount() - 1, so only that cell drops its
        // divider.
        if (mPosition == mAdapter.getDataCount() - 1) {
            mLine.setVisibility(View.GONE);
        } else {
            mLine.setVisibility(View.VISIBLE);
        }
    }
}
