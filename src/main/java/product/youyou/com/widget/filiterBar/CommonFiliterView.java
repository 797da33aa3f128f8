/*
 * Shows a full-size popup with the options for one filter bar cell, in one of three forms. A flat
 * list is used for single- or multi-select options. A row of cascade lists is used when any top
 * option has a non-empty subdtoList. The 'more' list is used for indent cells.
 * updateViewByPosition picks the form and stores the shared FiliterUtil and the bar position,
 * which the touch and click handlers later read. Cascade taps keep mPositionPath and the list row
 * in step. A tap on an option with no children goes to the FiliterParameterListener, which records
 * it and, for non-multi-select cells, confirms.
 */
package product.youyou.com.widget.filiterBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataItemArray;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.device.DeviceUtil;
import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.util.ButtonBlockUtil;

import java.util.ArrayList;

import product.youyou.com.R;
import product.youyou.com.widget.filiterBar.cells.FiliterViewLeftCell;
import product.youyou.com.widget.filiterBar.cells.FiliterViewMoreListviewCell;
import product.youyou.com.widget.filiterBar.cells.FiliterViewMultiSelectionCell;
import product.youyou.com.widget.filiterBar.cells.FiliterViewRightCell;
import product.youyou.com.widget.filiterBar.cells.FiliterViewSingleSelectionCell;
import product.youyou.com.widget.filiterBar.utils.FiliterParameterListener;
import product.youyou.com.widget.filiterBar.utils.FiliterUtil;

public class CommonFiliterView extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

    private LinearLayout mMultiSelectedButtonLayout;
    private Button mConfirmButton;
    private Button mClearButton;
    private ImageView mSingleSelectionLayout;
    private ScrollView mMoreGirdViewLayout;
    private ImageView mTopBg;
    private Context mContext;
    private LinearLayout mBackgroud;
    private LinearLayout mListviewGroup;

    private DataListView mSingleLayerListview;
    private DataListView mListviewMore;

    /**
     * Set by bindListener; onClick ignores every button until it is set, and leaf picks are only
     * reported once it is.
     */
    private FiliterParameterListener mParameterListener = null;
    private int mBarPosition; // 用户记录 CommonFiliterBar 中的filiterbar位置
    /**
     * Stays null until the first updateViewByPosition, and the top-strip handler reads it without
     * a check, so a strip touch before then fails.
     */
    private FiliterUtil mFiliterUtil;

    /**
     * True when the current cell's options use the cascade row; it decides whether onItemClick
     * tracks mPositionPath and which path is reported.
     */
    private boolean mIsMultiLayer;
    private int mListviewGroupBarPosition; // 级联列表所属的 bar 位置
    /**
     * One index per cascade level, from the top list down to the last tapped one; the listener
     * receives this same list, so later taps change it.
     */
    private final ArrayList<Integer> mPositionPath = new ArrayList<>();


    public CommonFiliterView(Context context, int width, int height, int layoutResId) {
        super();
        mIsMultiLayer = false;
        mContext = context;
        // Focusable and not outside-touchable, so dismissal comes from the background, the
        // single-selection area and the top strip, handled below.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater inflater = LayoutInflater.from(mContext);
        setContentView(inflater.inflate(layoutResId, null));
        setupViews();
    }

    public CommonFiliterView(Context context) {
        // Matches the parent in both directions, so the popup covers everything below its anchor.
        this(context, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public CommonFiliterView(Context context, int width, int height) {
        this(context, width, height, R.layout.common_filter_view_layout);
    }

    private void setupViews() {

        mBackgroud = getContentView().findViewById(R.id.filiter_view_layout);
        mBackgroud.setOnClickListener(this);

        mListviewGroup = getContentView().findViewById(R.id.listview_group_multilayer);

        mMultiSelectedButtonLayout = getContentView().findViewById(R.id.more_button_layout);
        mConfirmButton = getContentView().findViewById(R.id.filiter_view_multiselect_confirm);
        mConfirmButton.setOnClickListener(this);

        mClearButton = getContentView().findViewById(R.id.filiter_view_multiselect_clear);
        mClearButton.setOnClickListener(this);

        // 更多搜索的布局
        mMoreGirdViewLayout = getContentView().findViewById(R.id.more_gridView_layout);
        mListviewMore = getContentView().findViewById(R.id.listview_more);
        mListviewMore.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListviewMore.setScrollEnable(false);

        mSingleLayerListview = getContentView().findViewById(R.id.listview_single_selection_listview);
        mSingleLayerListview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mSingleLayerListview.setOnItemClickListener(this);

        mSingleSelectionLayout = getContentView().findViewById(R.id.single_selection_layout);
        mSingleSelectionLayout.setOnClickListener(this);

        /** 点击顶部条纹时，按点击位置切换 bar 或关闭 **/
        mTopBg = getContentView().findViewById(R.id.top_bg);
        mTopBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果数据都为空，无效的点击，不退出 filiterview
                DataResult result = mFiliterUtil.getmFiliterBarResult();
                // With no bar data the touch is not consumed, and the popup stays open.
                if (null != result && result.getItemsCount() > 0) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        float xPosition = event.getRawX();

                        int maxWidthPx = DeviceUtil.getScreenPixelsWidth();
                        int position;
                        if (result.getItemsCount() >= 3) {
                            // Splits the screen into equal slots by raw x. With width 1080 and
                            // three or more cells each slot is 360px, so x = 700 gives slot 1.
                            // With two cells the slots are 540px wide.
                            position = (int)(xPosition / (maxWidthPx / 3));
                        } else {
                            position = (int)(xPosition / (maxWidthPx / result.getItemsCount()));
                        }

                        // Slots past 3 are ignored, yet the touch is still consumed below.
                        if (position >3) {
                            ;
                        } else if (position == mBarPosition) {
                            // Tapping the slot of the open cell closes the popup, as a second tap
                            // on the same cell would.
                            dismiss();
                        } else {
                            // Another slot switches the popup to that cell through the bar,
                            // without closing and reopening it.
                            mParameterListener.filiterBarSelected(position);
                        }
                        // Only ACTION_DOWN is consumed; later events of the gesture return false.
                        return true;
                    }
                }
                return false;
            }
        });

    }

    public void bindListener(FiliterParameterListener listener) {
        mParameterListener = listener;
        // The 'more' list cells get the listener directly, so their picks do not pass through
        // onItemClick here.
        mListviewMore.setDataCellClass(FiliterViewMoreListviewCell.class, mParameterListener);
    }

    /**
     * 设置FilerView 对应的gridview
     * @param position FiliterBar中的位置
     * @return
     */
    public boolean updateViewByPosition(@NonNull FiliterUtil filiterUtil,
                                        @NonNull int position) {
        boolean needShow = false;
        mFiliterUtil = filiterUtil;
        mBarPosition = position;
        // Reset on every call so a cell without data does not keep the previous cell's cascade
        // mode.
        mIsMultiLayer = false;

        // A missing cell leaves every view as it was and returns false.
        DataItem barItem = mFiliterUtil.getFiliterBarItemByPosition(mBarPosition);
        if (null != barItem) {
            if (!barItem.getBool("indent")) {
                mSingleSelectionLayout.setVisibility(View.VISIBLE);
                mMoreGirdViewLayout.setVisibility(View.GONE);

                // 获取过滤器 position 对应的数据
                // 并设置
                DataResult result = mFiliterUtil.getDictResultByPosition(mBarPosition);
                // An empty option list leaves the popup with the single-selection area shown and
                // its list unchanged, and returns false.
                if (result.getItemsCount() > 0) {
                    // 判断 是一级过滤器还是二级过滤器
                    mIsMultiLayer = false;
                    // One top-level option with a non-empty subdtoList is enough to show the whole
                    // cell as cascade lists.
                    for (int count = 0; count < result.getItemsCount(); count++) {
                        DataItem item = result.getItem(count);
                        // 获得过滤器二级数据
                        DataItemArray secondaryDataArray = item
                                .getDataItemArray("subdtoList");
                        // 设置过滤器数据
                        if (secondaryDataArray != null
                                && secondaryDataArray.size() >= 1) {
                            mIsMultiLayer = true;
                            break;
                        }
                    }

                    if (mIsMultiLayer) {
                        // 多级
                        mListviewGroup.setVisibility(View.VISIBLE);
                        mSingleLayerListview.setVisibility(View.GONE);

                        // Existing cascade lists of this cell are kept so the prior drill-down stays
                        // visible; another cell's are replaced. refreshAreaView rebuilds them.
                        if (mListviewGroup.getChildCount() <= 0 || mListviewGroupBarPosition != mBarPosition) {
                            // Records the owning cell so a later call for the same cell keeps the
                            // user's open levels.
                            mListviewGroupBarPosition = mBarPosition;
                            addFirstListview(result);
                        }

                    } else {
                        // 单级
                        mSingleLayerListview.setVisibility(View.VISIBLE);
                        mListviewGroup.setVisibility(View.GONE);

                        // dictDataType 1 marks a multi-select cell: it gets the multi-selection
                        // cell and, below, the confirm and clear buttons.
                        if (barItem.getInt("dictDataType") == 1) {
                            mSingleLayerListview.setDataCellClass(FiliterViewMultiSelectionCell.class);

                        } else {
                            mSingleLayerListview.setDataCellClass(FiliterViewSingleSelectionCell.class);
                        }
                        mSingleLayerListview.setupData(result);
                    }

                    /** 按钮的显示和隐藏：
                     *  多选类型显示确认和清除按钮，其他隐藏
                     */
                    if (barItem.getInt("dictDataType") == 1) {
                        mMultiSelectedButtonLayout.setVisibility(View.VISIBLE);

                    } else {
                        mMultiSelectedButtonLayout.setVisibility(View.GONE);
                    }
                    needShow = true;
                }
            } else {

                // Indent cells show the 'more' list with confirm and clear, and hide all other
                // content.
                DataResult result = mFiliterUtil.getIntendToMoreResult();
                mListviewMore.setupData(result);

                mMoreGirdViewLayout.setVisibility(View.VISIBLE);
                mMultiSelectedButtonLayout.setVisibility(View.VISIBLE);

                // 开始 layout 不显示
                mListviewGroup.setVisibility(View.GONE);
                mSingleSelectionLayout.setVisibility(View.GONE);

                mSingleLayerListview.setVisibility(View.GONE);
                needShow = true;
            }
        }

        // True only when some content was loaded for the cell.
        return needShow;
    }

    /**
     * 当点击完顶部 filterbar 区域选择之后，刷新区域的数据
     *
     */

    public void refreshAreaView() {
        // Drops all cascade lists and hands ownership to cell 0, so updateViewByPosition for cell
        // 0 keeps this rebuilt row.
        mListviewGroup.removeAllViews();
        mListviewGroupBarPosition = 0;

        if (null!= mFiliterUtil) {
            // Only cell 0's options are rebuilt, restoring each level from the selected flags up
            // to three lists deep.
            DataResult result = mFiliterUtil.getDictResultByPosition(0);

            if (mListviewGroup.getChildCount() <= 0) {
                // 最开始的一级列表加载
                addFirstListview(result);

                // 二级列表的加载
                for (int secondaryCount = 0; secondaryCount < result.getItemsCount(); secondaryCount++) {
                    DataItem firstLevelItem = result.getItem(secondaryCount);
                    // Every selected top option with children adds a second list, so the row can
                    // hold more than three lists if several are marked.
                    if (null != firstLevelItem && firstLevelItem.getBool("selected")) {
                        DataItemArray secondaryDataArray = firstLevelItem
                                .getDataItemArray("subdtoList");

                        if (secondaryDataArray != null && secondaryDataArray.size() >= 1) {

                            DataResult secondaryDataResult = new DataResult();
                            secondaryDataResult.append(secondaryDataArray);
                            // Second-level lists use level 1, so they get the left cell like the
                            // first list; only the third level gets the right cell.
                            addListview(secondaryDataResult, 1);

                            // 三级列表的加载
                            for (int thirdCount = 0 ; thirdCount < secondaryDataArray.size(); thirdCount++) {
                                DataItem secondLevelItem = secondaryDataArray.getItem(thirdCount);

                                if (null != secondLevelItem && secondLevelItem.getBool("selected")) {
                                    DataItemArray thirdDataArray = secondLevelItem
                                            .getDataItemArray("subdtoList");

                                    if (thirdDataArray != null && thirdDataArray.size() >= 1) {
                                        DataResult thirdDataResult = new DataResult();
                                        thirdDataResult.append(thirdDataArray);

                                        addListview(thirdDataResult, 2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据 data 的层次，生成相应的 listview 并添加
     * @param data
     * @param layerCount 当前数据的层次
     */
    private void addListview(DataResult data, int layerCount) {
        DataListView listview = new DataListView(mContext);
        int childCount = mListviewGroup.getChildCount();
        // The weight grows with each list, so the lists share the width in a 2:3:4 ratio. With
        // three lists they take 2/9, 3/9 and 4/9.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, childCount + 2);
        listview.setLayoutParams(param);
        listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listview.setScrollEnable(true);
        listview.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        listview.setVerticalScrollBarEnabled(false);
        listview.setHorizontalScrollBarEnabled(false);

        // Level 2 and deeper use the right-side cell and shallower levels use the left one; this
        // is only the cell choice and does not set the position.
        if (layerCount >= 2) {
            listview.setDataCellClass(FiliterViewRightCell.class);
        } else {
            listview.setDataCellClass(FiliterViewLeftCell.class);
        }

        listview.setOnItemClickListener(this);
        listview.setupData(data);
        mListviewGroup.addView(listview);
    }

    private void updataListView(int index, int currentPosition) {

        // Removes lists from the end, one per recursive call, until the tapped list is the last
        // one. With three lists and a tap in list 0, lists 2 and then 1 go before list 0 is
        // redrawn.
        if (index + 1 < mListviewGroup.getChildCount()) {
            mListviewGroup.removeViewAt(mListviewGroup.getChildCount()-1);
            updataListView(index, currentPosition);
        } else {

            DataListView listView = (DataListView) mListviewGroup.getChildAt(index);
            if (null != listView) {
                // Selection is marked on a copy of the list's data, with all flags cleared first,
                // so only the tapped row is marked.
                DataResult dataResult = listView.getDataList().makeCopy();
                //  根据内容刷新二级列表
                DataItem item = dataResult.getItem(currentPosition);

                if (item != null) {
                    dataResult.setAllItemsToBooleanValue("selected", false);
                    item.setBool("selected", true);
                    listView.setupData(dataResult);

                    DataItemArray secondaryDataArray = item
                            .getDataItemArray("subdtoList");
                    if (secondaryDataArray != null && secondaryDataArray.size() > 0) {

                        DataResult newresult = new DataResult();
                        newresult.append(secondaryDataArray);
                        // The child list sits one level below the tapped list, so the child of
                        // list 0 uses the left cell and the child of list 1 uses the right cell.
                        addListview(newresult, index+1);
                    }
                }
            }
        }
    }

    private void addFirstListview(DataResult result) {
        // Clearing first keeps the row to a single top list when a cell's cascade is rebuilt.
        mListviewGroup.removeAllViews();
        addListview(result, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof DataListView) {
            if (mIsMultiLayer) {

                // 逐个ListView判定是否为本ListView
                for (int count = 0; count < mListviewGroup.getChildCount(); count++) {
                    DataListView listView = (DataListView) mListviewGroup.getChildAt(count);
                    if (listView == parent) {
                        // Adding first keeps the loop's unconditional first removal from dropping
                        // an earlier level. For a path [a, b] and a tap p in list 0, it becomes
                        // [a, b, p], then [a, b], [a] and [], and then [p]; a tap in list 1 on [a]
                        // gives [a, p].
                        mPositionPath.add(position);

                        // 路径截断到当前列表的层级
                        do {
                            if (mPositionPath.size() >= 1) {
                                mPositionPath.remove(mPositionPath.size() - 1);
                            }
                        }while (count < mPositionPath.size());

                        mPositionPath.add(position);

                        updataListView(count, position);
                    }
                }
            }

            // Runs in every mode: options with children open the next level, and leaves are
            // reported.
            DataItem item = ((DataListView) parent).getDataItem(position);
            if (item != null) {
                DataItemArray secondaryDataArray = item.getDataItemArray("subdtoList");
                if (secondaryDataArray != null && secondaryDataArray.size() > 0) {

                    // Only lists inside the cascade row match here, so the flat single-selection
                    // list never updates the path.
                    for (int count = 0; count < mListviewGroup.getChildCount(); count++) {
                        DataListView listView = (DataListView) mListviewGroup.getChildAt(count);
                        if (listView == parent) {
                            mPositionPath.add(position);

                            // 路径截断到当前列表的层级
                            do {
                                if (mPositionPath.size() >= 1) {
                                    mPositionPath.remove(mPositionPath.size() - 1);
                                }
                            }while (count < mPositionPath.size());

                            mPositionPath.add(position);

                            updataListView(count, position);
                        }
                    }
                } else {
                    if (mParameterListener != null) {
                        // Read before reporting so the multi-select check below uses the cell as
                        // it stood at the tap.
                        DataItem barItem = mFiliterUtil.getFiliterBarItemByPosition(mBarPosition);
                        if (mIsMultiLayer) {
                            // Cascade picks pass the full path; flat-list picks pass a path with
                            // just the tapped index.
                            mParameterListener.filiiterSelected(item, mBarPosition, mPositionPath);
                        } else {
                            ArrayList<Integer> path = new ArrayList<>();
                            path.add(position);
                            mParameterListener.filiiterSelected(item, mBarPosition, path);
                        }

                        // Single-choice cells confirm right away, which reports the map and closes
                        // the popup; multi-select cells wait for the confirm button.
                        if (barItem.getInt("dictDataType") != 1) {
                            mParameterListener.filterConfirmMore();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        ButtonBlockUtil.block700ms(v);
        if (null != mParameterListener){
            // Without a bound listener even the dismiss targets do nothing.
            switch (v.getId()) {
                case R.id.filiter_view_layout:
                    // Taps on the popup's background and on the single-selection area both close
                    // it, which also clears the bar highlight through the bar's dismiss listener.
                    dismiss();
                    break;

                case R.id.single_selection_layout:
                    dismiss();
                    break;

                case R.id.filiter_view_multiselect_clear:
                    mParameterListener.filterClearMore(mBarPosition);
                    break;

                case R.id.filiter_view_multiselect_confirm:
                    mParameterListener.filterConfirmMore();
                    break;

                default:
                    break;
            }
        }
    }
}
