/*
 * Binds a row of a single-choice list of filter conditions. It is also the base that
 * FiliterViewMultiSelectionCell extends and reads through the protected view fields. bindView
 * finds the title, the lines, the container and the check icon. bindData labels the row from
 * "modifiedvalue" or "dicName", and marks a "selected" row with the check icon, emphasis text and
 * no right line.
 */
package product.youyou.com.widget.filiterBar.cells;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.misc.repeater.DataCell;

import product.youyou.com.R;

/**
 * 筛选 具体条件的单选 列表适配器
 */
public class FiliterViewSingleSelectionCell extends DataCell {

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
        if (!TextUtils.isEmpty(mDetail.getString("modifiedvalue"))) {
            mTtitle.setText(mDetail.getString("modifiedvalue"));
        } else {
            mTtitle.setText(mDetail.getString("dicName"));
        }

        // This method never sets the container background; FiliterViewMultiSelectionCell sets it
        // to white after calling this method.
        if (mDetail.getBool("selected")) {
            mRightLine.setVisibility(View.GONE);
            mSelected.setVisibility(View.VISIBLE);//显示选中图标
            mSelected.setImageResource(R.drawable.filiter_bar_single_selected);//显示选中图标
            mTtitle.setTextColor(getContext().getResources().getColor(R.color.common_emphasis_field));//已选中的item高亮显示
        } else {
            mRightLine.setVisibility(View.VISIBLE);
            mSelected.setVisibility(View.GONE);
            mTtitle.setTextColor(getContext().getResources().getColor(R.color.common_body));
        }
        // The bottom divider is made visible on every bind, so each row shows one, including the
        // last.
        mBottomLine.setVisibility(View.VISIBLE);
    }
}
