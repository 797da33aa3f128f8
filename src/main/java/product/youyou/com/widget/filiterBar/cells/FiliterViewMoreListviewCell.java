/*
 * Shows one group of filter options as a title above a three-column grid of child cells built from
 * the item's "subdtoList". When a grid cell is tapped, the cell passes three things to the
 * FiliterParameterListener given to the constructor: the group item, an offset group index and a
 * list holding the tapped index. Without a listener, bindView looks up no views and bindData does
 * nothing.
 */
package product.youyou.com.widget.filiterBar.cells;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvoria.libsv1.data.model.DataItemArray;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.device.DeviceUtil;
import com.zalvoria.libsv1.grid.DataGridView;
import com.zalvoria.libsv1.misc.repeater.DataCell;

import java.util.ArrayList;

import product.youyou.com.R;
import product.youyou.com.widget.filiterBar.utils.FiliterParameterListener;

public class FiliterViewMoreListviewCell extends DataCell {

    private TextView mTtitle;
    private DataGridView mGridview;
    private FiliterParameterListener mFiliterParametersListener;

    public FiliterViewMoreListviewCell(FiliterParameterListener listener) {
        mFiliterParametersListener = listener;
    }

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_filiter_view_more_listview;
    }

    @Override
    public void bindView() {
        if (mFiliterParametersListener != null) {
            mTtitle = (TextView) findViewById(R.id.item_title);
            mGridview = (DataGridView) findViewById(R.id.item_gridview);
            mGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mGridview.setScrollEnable(true);
            // The grid has three columns with 10dp gaps, which DeviceUtil converts to pixels. Each
            // grid item is drawn by FiliterViewMoreListviewGridviewCell.
            mGridview.setNumColumns(3);
            mGridview.setFocusable(false);
            mGridview.setHorizontalSpacing(DeviceUtil.dip2px(10));
            mGridview.setVerticalSpacing(DeviceUtil.dip2px(10));
            mGridview.setDataCellClass(FiliterViewMoreListviewGridviewCell.class);
            mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only clicks that come from this cell's own grid are reported.
                    if (parent == mGridview) {
                        ArrayList<Integer> childPosition = new ArrayList<>();
                        childPosition.add(position);
                        // The group index sent is the row position plus 2, so row 0 reports 2 and
                        // row 1 reports 3. The child list holds only the one tapped index.
                        mFiliterParametersListener.filiiterSelected(mDetail, mPosition + 3 - 1, childPosition);
                        mGridview.getDataItem(position);
                    }
                }
            });
        }
    }

    @Override
    public void bindData() {
        if (mFiliterParametersListener != null) {
            mTtitle.setText(mDetail.getString("dicName"));
            DataItemArray array = mDetail.getDataItemArray("subdtoList");
            // A missing or empty "subdtoList" hides the grid. Otherwise the array is wrapped in a
            // new DataResult and passed to setupData.
            if (array != null && array.size() >= 1) {
                DataResult result = new DataResult();
                result.append(array);
                mGridview.setupData(result);
                mGridview.setVisibility(View.VISIBLE);
            } else {
                mGridview.setVisibility(View.GONE);
            }
        }
    }
}
