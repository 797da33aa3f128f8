/*
 * Provides a horizontal filter bar whose cells come from a FiliterUtil and which opens a
 * CommonFiliterView popup holding the options for the tapped cell. bindData must run before any
 * tap, because nearly every method reads mFiliterUtil without a null check. A cell tap shows the
 * popup, highlights that cell and loads its options into the popup. The popup then calls back
 * through FiliterParameterListener to record picks, clear them or confirm them. Confirming hands
 * the selected map to OnSelectedListener and hides the popup, and each hide removes the cell
 * highlight.
 */
package product.youyou.com.widget.filiterBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataItemArray;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.device.DeviceUtil;
import com.zalvoria.libsv1.grid.DataGridView;

import java.util.ArrayList;
import java.util.TreeMap;

import product.youyou.com.R;
import product.youyou.com.widget.filiterBar.cells.FiliterBarGridviewCell;
import product.youyou.com.widget.filiterBar.utils.FiliterParameterListener;
import product.youyou.com.widget.filiterBar.utils.FiliterUtil;

public class CommonFiliterBar extends LinearLayout implements AdapterView.OnItemClickListener,
        FiliterParameterListener, View.OnClickListener  {

    /**
     * The layout is inflated with attachToRoot true, so the returned view is this bar and the grid
     * is later found on this.
     */
    private LayoutInflater mInflater;
    private View mLayout;
    private ImageView mBottomBg;
    private CommonFiliterView mCommonFiliterView;
    private DataGridView mGridview;
    /**
     * Holds the bar cells and each cell's option data, and is shared with the popup via
     * updateViewByPosition; it is set only by bindData.
     */
    private FiliterUtil mFiliterUtil;
    /**
     * filterConfirmMore calls it with no null check, so it must be set before a leaf pick, a
     * confirm or clearFiliterData.
     */
    private OnSelectedListener onSelectedListener;

    public interface OnSelectedListener{
        public void onSelected(TreeMap<String, Object> seletedMap);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public CommonFiliterBar(Context context) {
        super(context);
        initView(context);
    }

    public CommonFiliterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonFiliterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mLayout = mInflater.inflate(R.layout.common_filter_bar_layout, this, true);
        mCommonFiliterView = new CommonFiliterView(context);
        // This runs on every dismissal, including the popup's own background and top-strip taps,
        // so the bar highlight is cleared even when the bar did not close the popup itself.
        mCommonFiliterView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mFiliterUtil.getmFiliterBarResult().setAllItemsToBooleanValue("selected", false);
                mGridview.setupData(mFiliterUtil.getmFiliterBarResult());
            }
        });

        // Registered before the grid is set up; from here on, all popup actions come back to this
        // bar's listener methods.
        mCommonFiliterView.bindListener(this);

        mGridview = findViewById(R.id.filter_bar_gridview);
        mGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridview.setOnItemClickListener(this);
        // The grid does not scroll, so all cells must fit in the columns that refreshView sets.
        mGridview.setScrollEnable(false);
        mGridview.setDataCellClass(FiliterBarGridviewCell.class);
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so clicks routed here do nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void filterConfirmMore() {
        // Reports the selection and then closes the popup; hiding with GONE also clears the bar
        // highlight.
        onSelectedListener.onSelected(mFiliterUtil.getSelectedDictMap());
        setFiliterViewVisibility(View.GONE);
    }

    /**
     * 刷新过滤器数据，引起过滤条件的更新
     */
    public synchronized void refreshFiliterData() {
        if (null != mFiliterUtil){
            // The popup's cascade lists are rebuilt after the bar is redrawn, so they reflect the
            // refreshed selection.
            mFiliterUtil.refreshFiliterData();
            refreshView();
            mCommonFiliterView.refreshAreaView();
        }
    }

    public void clearFiliterData() {
        if (null != mFiliterUtil) {
            // Rebuilds the bar result, and refreshView then reapplies the 'more' label to the
            // third cell. Confirming reports the cleared map to the listener straight away.
            mFiliterUtil.buildResultForBar();
            refreshView();
            mCommonFiliterView.refreshAreaView();

            filterConfirmMore();
        }
    }

    public TreeMap<String, Object> getSelectedDictMap() {
        return mFiliterUtil.getSelectedDictMap();
    }

    @Override
    public void filterClearMore(int barPosition) {
        DataItem barItem = mFiliterUtil.getFiliterBarItemByPosition(barPosition);
        // The indent cell is the 'more' cell that refreshView marks, so clearing it resets its
        // chosen flag and all indent selections; any other cell just loses the selected marks on
        // its options.
        if (barItem.getBool("indent")) {
            barItem.setBool("choosed", false);
            mFiliterUtil.clearIndentSelectedStatus();
        } else {
            mFiliterUtil.getDictResultByPosition(barPosition).setAllItemsToBooleanValue("selected", false);
        }

        refreshFiliterViewDataByBarPosition(barPosition);
    }

    /**
     * FiliterParameterListener 的接口方法，
     *
     * @param item 选中的 item
     * @param barPosition FiliterBar 中menu的位置
     * @param positionPath 选中的 item 在各级列表中的位置
     */

    @Override
    public void filiiterSelected(DataItem item, int barPosition, ArrayList<Integer> positionPath) {
        // Selection state is written into the util first, so the popup refresh and the label
        // chosen below see the new pick.
        mFiliterUtil.setFiliterViewSelected(barPosition, positionPath);
        refreshFiliterViewDataByBarPosition(barPosition);

        DataItem barItem = mFiliterUtil.getFiliterBarItemByPosition(barPosition);
        if (barItem != null) {
            // Cells at position 2 and beyond are folded into the 'more' cell at position 2, so any
            // pick there marks that cell as chosen.
            if (barPosition >= 2) {
                mFiliterUtil.getFiliterBarItemByPosition(2).setBool("choosed", true);
            }

            // Only single-choice, non-'more' cells rename themselves and close right away;
            // multi-select cells wait for the confirm button.
            if (barItem.getInt("dictDataType") != 1 && !barItem.getBool("indent")) {
                DataResult result = mFiliterUtil.getDictResultByPosition(barPosition);

                /* dicValue 为 -1 时，
                   取路径上一级选中的 item 的名称 */
                if (-1 == item.getInt("dicValue")) {

                    // Walks every path index but the last to reach the parent of the picked entry.
                    // For a path [1, 0], the loop runs once and takes top-level item 1, whose
                    // dicName becomes the cell label. A missing step ends the method with the bar
                    // left unrefreshed.
                    DataItemArray itemArray =  result.items;
                    DataItem selectedItem = new DataItem();
                    for (int count = 0; count < positionPath.size()-1; count++) {
                        selectedItem = itemArray.getItem(positionPath.get(count));
                        if (selectedItem == null) {
                            return;
                        }
                        itemArray = selectedItem.getDataItemArray("subdtoList");
                    }
                    mFiliterUtil.setTopBarValue("modifiedvalue",
                            selectedItem.getString("dicName"), barPosition);
                }else {
                    mFiliterUtil.setTopBarValue("modifiedvalue",
                            item.getString("dicName"), barPosition);
                }


                setFiliterViewVisibility(View.GONE);
            }
            // Redraws the bar so the new label or chosen flag shows.
            refreshFiliterBarData();
        }
    }

    @Override
    public void filiterBarSelected(int position) {
        // Only one cell stays highlighted: all flags are cleared before the tapped cell's flag is
        // set.
        mFiliterUtil.getmFiliterBarResult().setAllItemsToBooleanValue("selected", false);
        mFiliterUtil.setTopBarValue("selected", "true", position);
        mGridview.setupData(mFiliterUtil.getmFiliterBarResult());
        refreshFiliterViewDataByBarPosition(position);
    }

    /**
     * FiliterView 绑定 filiterbar 的 data，方便点击的时候获取 item 的信息
     * @param filiterUtil
     */
    public void bindData(@NonNull FiliterUtil filiterUtil) {
        // Keeps the caller's util itself, so later changes the caller makes to it show on the next
        // refresh.
        mFiliterUtil = filiterUtil;
        refreshView();
    }


    public void refreshView() {
        DataResult result = mFiliterUtil.getmFiliterBarResult();
        // With more than three cells, the grid uses three columns and the third cell (position 2)
        // becomes the 'more' entry. For five cells, positions 2 to 4 are reached through it; with
        // three or fewer, each cell gets its own column.
        if (result.getItemsCount() > 3) {
            mGridview.setNumColumns(3);

            // 配置更多信息
            mFiliterUtil.setTopBarValue("modifiedvalue", "更多", 2);
            mFiliterUtil.setTopBarValue("indent", "true", 2);
        } else {
            mGridview.setNumColumns(result.getItemsCount());
        }

        mGridview.setupData(result);
    }

    public void refreshFiliterViewDataByBarPosition(int position) {
        mCommonFiliterView.updateViewByPosition(mFiliterUtil, position);
    }

    public void refreshFiliterBarData() {
        mGridview.setupData(mFiliterUtil.getmFiliterBarResult());
    }

    public void setFiliterViewVisibility(int visibility) {
        // 只控制 CoomFiliterView 的显示或隐藏
        if (visibility == View.VISIBLE) {
            // The negative offset lifts the popup by 45dp so its top strip sits over the bar,
            // letting strip touches stand in for cell taps.
            mCommonFiliterView.showAsDropDown(mGridview, 0, -DeviceUtil.dip2px(45f));
        } else {
            mCommonFiliterView.dismiss();
        }

        // 隐藏时清除 bar 的选中状态
        if (visibility == View.GONE) {
            // Other values also dismiss the popup, but only GONE clears the highlight here; the
            // dismiss listener clears it as well.
            mFiliterUtil.getmFiliterBarResult().setAllItemsToBooleanValue("selected", false);
            mGridview.setupData(mFiliterUtil.getmFiliterBarResult());
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mGridview) {
            // The popup is shown before its content is loaded for the tapped cell, which relies on
            // the popup having a util bound.
            setFiliterViewVisibility(View.VISIBLE);
            filiterBarSelected(position);
        }
    }
}
