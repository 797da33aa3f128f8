/*
 * Reuses the single-selection row for multi-select lists. After the parent binds the title, color
 * and lines, this cell always shows the check icon and swaps between the selected and unselected
 * drawables. It also forces a white background and hides the right line.
 */
package product.youyou.com.widget.filiterBar.cells;

import android.view.View;

import product.youyou.com.R;

/**
 * 筛选 具体条件的多选 列表适配器
 */
public class FiliterViewMultiSelectionCell extends FiliterViewSingleSelectionCell {
    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_common_single_text_listview;
    }

    @Override
    public void bindView() {
        super.bindView();
    }

    @Override
    public void bindData() {
        super.bindData();

        mSelected.setVisibility(View.VISIBLE);//显示选中图标
        if (mDetail.getBool("selected")) {
            mSelected.setImageResource(R.drawable.filiter_bar_selected);//显示选中图标
        } else {
            mSelected.setImageResource(R.drawable.filiter_bar_unselected);
        }
        mLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        mRightLine.setVisibility(View.GONE);
    }
}
