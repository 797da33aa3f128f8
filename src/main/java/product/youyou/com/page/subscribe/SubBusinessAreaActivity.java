/*
 * Lets the user pick whole districts or sub-areas for a subscription and returns the choice as
 * JSON. The caller passes the current selection as a JSON list under extra "001". setupViews
 * decodes it, and getTreeMap turns it into a map from row index to the set of chosen tag
 * positions. The adapter draws and edits that map as tags are tapped; tag position 0 in a row
 * stands for the whole district. On "完成", getSelectData turns the map back into name/value items,
 * which go back with result code 110 under the same extra key.
 */
package product.youyou.com.page.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.device.DeviceUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Base.BaseYouyouAdapter;
import product.youyou.com.Base.BaseYouyouHolder;
import product.youyou.com.Model.OptionModel.BaseOptionModel;
import product.youyou.com.Model.OptionModel.BusinessAreaItemModel;
import product.youyou.com.Model.sub.SubscribeCfgItemDetailModel;
import product.youyou.com.R;
import product.youyou.com.net.DataResultUtil;
import product.youyou.com.utils.UiUtils;

/**
 * Screen with one list row per district; each row shows that district's sub-area tags in a flow
 * layout.
 */
public class SubBusinessAreaActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listview;
    /**
     * Built in setupViews; its selection map is the live state that the "完成" handler reads, so no
     * result is sent before setupViews has run.
     */
    private BusinessAreaAdapter businessAreaAdapter;

    /**
     * Opens the picker for a result with request code 10, passing the current selection JSON under
     * "001". The picker answers with result code 110, and SubscribeSettingActivity checks that
     * result code rather than the request code.
     */
    public static void showActivity(Activity activity, String bussinessAreaStr) {
        Intent intent = new Intent(activity, SubBusinessAreaActivity.class);
        intent.putExtra("001", bussinessAreaStr);
        activity.startActivityForResult(intent, 10);
    }

    @Override
    protected void onInitParams(@NonNull Bundle data) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_select_businessarea;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle("选择区域商圈");
        mTopTitleView.setRightButtonText("完成");
        mTopTitleView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (businessAreaAdapter != null) {
                    ArrayList<SubscribeCfgItemDetailModel> datas = getSelectData(businessAreaAdapter.getSelectMap());
                    String toJson = EasyJson.toJson(datas);
                    Intent intent = new Intent();
                    intent.putExtra("001", toJson);
                    // Result code 110 and key "001" must match what
                    // SubscribeSettingActivity.onActivityResult reads, or the selection is
                    // ignored.
                    setResult(110, intent);
                    finish();
                }
            }
        });

        // Adapter rows follow the order of getAreaData. The map's integer keys are positions in
        // that list, so getTreeMap and getSelectData, which each call getAreaData again, depend on
        // it returning the same order every time.
        ArrayList<BusinessAreaItemModel> datas = DataResultUtil.getAreaData();
        String selectData = getIntent().getStringExtra("001");
        ArrayList<SubscribeCfgItemDetailModel> selectDatas = EasyJson.toBean(selectData, new TypeToken<ArrayList<SubscribeCfgItemDetailModel>>() {
        }.getType());
        TreeMap<Integer, HashSet<Integer>> selectMap = getTreeMap(selectDatas);
        businessAreaAdapter = new BusinessAreaAdapter(datas);
        businessAreaAdapter.setSelectMap(selectMap);
        listview.setAdapter(businessAreaAdapter);
    }

    /**
     * Linear scan that compares unboxed values. A null or empty set gives false, so callers can
     * pass the set of a row that has no entry in the map yet.
     */
    public boolean isHaveValue(HashSet<Integer> hashSet, int data) {
        if (hashSet == null || hashSet.size() == 0) {
            return false;
        }
        Iterator<Integer> iterator = hashSet.iterator();
        while (iterator.hasNext()) {
            Integer integer = iterator.next();
            if (integer == data) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first equal element and returns at once. That stops iteration right after the
     * set is changed, so the iterator is never advanced over a modified set, which would throw
     * ConcurrentModificationException.
     */
    public void removeValue(HashSet<Integer> hashSet, int data) {
        if (hashSet != null && hashSet.size() > 0) {
            Iterator<Integer> iterator = hashSet.iterator();
            while (iterator.hasNext()) {
                Integer integer = iterator.next();
                if (integer == data) {
                    hashSet.remove(integer);
                    return;
                }
            }
        }
    }


    /**
     * Rebuilds the row-to-positions map from saved items in two passes. First, any district whose
     * dicValue equals a saved typeId gets {0}, and matched districts and items are removed from
     * the working lists. Second, each remaining item is compared with every sub-item of the
     * remaining districts. Example: districts [A "a1", B with sub-items at 0..2, index 2 = "by"]
     * and saved ["a1","by"] give {0:{0}, 1:{2}}.
     */
    public TreeMap<Integer, HashSet<Integer>> getTreeMap(ArrayList<SubscribeCfgItemDetailModel> selectDatas) {
        TreeMap<Integer, HashSet<Integer>> selectMap = new TreeMap<>();
        ArrayList<BusinessAreaItemModel> datas = DataResultUtil.getAreaData();
        //查找统一市全区,,获取筛选出一个标签条件的集合
        ArrayList<BusinessAreaItemModel> matchItems = new ArrayList<>();
        ArrayList<SubscribeCfgItemDetailModel> matchSubscribeDatas = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            BusinessAreaItemModel businessAreaItemModel = datas.get(i);
            // The row index is stored on the model because removeAll below shrinks datas, so
            // positions in the second pass no longer equal row indices.
            businessAreaItemModel.index = i;
            for (int j = 0; j < selectDatas.size(); j++) {
                SubscribeCfgItemDetailModel detailModel = selectDatas.get(j);
                // A district matched here is removed before the second pass, so saved sub-items
                // under a district chosen as a whole are not added to its set.
                if (businessAreaItemModel.dicValue.equals(detailModel.typeId)) {
                    HashSet<Integer> selectIndex = new HashSet<>();
                    selectIndex.add(0);
                    selectMap.put(i, selectIndex);
                    matchSubscribeDatas.add(detailModel);
                    matchItems.add(businessAreaItemModel);
                }
            }
        }
        //移除
        selectDatas.removeAll(matchSubscribeDatas);
        datas.removeAll(matchItems);

        //标签
        for (int i = 0; i < selectDatas.size(); i++) {
            SubscribeCfgItemDetailModel detailModel = selectDatas.get(i);
            for (int j = 0; j < datas.size(); j++) {
                BusinessAreaItemModel businessAreaItemModel = datas.get(j);
                ArrayList<BaseOptionModel> areaItems = businessAreaItemModel.areaItems;
                for (int index = 0; index < areaItems.size(); index++) {
                    BaseOptionModel baseOptionModel = areaItems.get(index);
                    // A typeId that matches sub-items in several districts adds a position to each
                    // of those rows.
                    if (baseOptionModel.dicValue.equals(detailModel.typeId)) {
                        //添加selectMap
                        HashSet<Integer> selectIndex = selectMap.get(businessAreaItemModel.index);
                        if (selectIndex == null) {
                            selectIndex = new HashSet<>();
                            selectMap.put(businessAreaItemModel.index, selectIndex);
                        }
                        selectIndex.add(index);
                    }
                }
            }
        }
        return selectMap;
    }

    /**
     * Walks the map in ascending row order, because it is a TreeMap. Position 0 yields the
     * district's own name and value; any other position yields that entry of areaItems. Order
     * within a row follows HashSet iteration. Example: {1:{2}} yields one item built from row 1's
     * areaItems.get(2). An empty map, or rows left with empty sets, yield nothing.
     */
    public ArrayList<SubscribeCfgItemDetailModel> getSelectData(TreeMap<Integer, HashSet<Integer>> selectMap) {
        ArrayList<SubscribeCfgItemDetailModel> selectData = new ArrayList<>();
        ArrayList<BusinessAreaItemModel> datas = DataResultUtil.getAreaData();
        if (selectMap.size() == 0) {
            return selectData;
        }
        for (Integer key : selectMap.keySet()) {
            HashSet<Integer> values = selectMap.get(key);
            BusinessAreaItemModel itemModel = datas.get(key);
            for (Integer areaIndex : values) {
                if (areaIndex == 0) {
                    //统一市全区
                    SubscribeCfgItemDetailModel detailModel = new SubscribeCfgItemDetailModel(itemModel.dicName, itemModel.dicValue);
                    selectData.add(detailModel);
                } else {
                    //二级分类
                    SubscribeCfgItemDetailModel detailModel = new SubscribeCfgItemDetailModel(itemModel.areaItems.get(areaIndex).dicName, itemModel.areaItems.get(areaIndex).dicValue);
                    selectData.add(detailModel);
                }
            }
        }
        return selectData;
    }


    /**
     * Holds the selection map that the activity replaces with setSelectMap and reads back with
     * getSelectMap. Tag taps change it in place, so the activity and the adapter share one map
     * object.
     */
    public class BusinessAreaAdapter extends BaseYouyouAdapter<BusinessAreaItemModel> {
         TreeMap<Integer,HashSet<Integer>> selectMap = new TreeMap<Integer,HashSet<Integer>>();

        public BusinessAreaAdapter(List<BusinessAreaItemModel> datas) {
            super(datas);
        }

        public TreeMap<Integer, HashSet<Integer>> getSelectMap() {
            return selectMap;
        }

        public void setSelectMap(TreeMap<Integer, HashSet<Integer>> selectMap) {
            this.selectMap = selectMap;
        }

        @Override
        protected BaseYouyouHolder<BusinessAreaItemModel> getHolder(final ViewGroup parent) {

            // Each holder inflates its row views once in initView; refreshUI rebinds them to a
            // district and its row position.
            return new BaseYouyouHolder<BusinessAreaItemModel>() {
                private View rootView;
                private LinearLayout llLeft;
                private TextView areaTv;
                private TagFlowLayout mFlowLayout;
                private View bottomView;

                @Override
                protected View initView() {
                    rootView = View.inflate(parent.getContext(), R.layout.cell_businessarea_item, null);
                    llLeft = rootView.findViewById(R.id.ll_left);
                    areaTv = rootView.findViewById(R.id.area_tv);
                    mFlowLayout = rootView.findViewById(R.id.id_flowlayout);
                    bottomView = rootView.findViewById(R.id.bottom_view);
                    // The left column with the district name is fixed at a fifth of the screen
                    // width.
                    llLeft.getLayoutParams().width = DeviceUtil.getScreenPixelsWidth() / 5;
                    return rootView;
                }

                @Override
                protected void refreshUI(final BusinessAreaItemModel data, final int itemPostion) {

                    // The divider view is hidden on the last row only.
                    if (itemPostion >= mDatas.size() - 1) {
                        bottomView.setVisibility(View.GONE);
                    } else {
                        bottomView.setVisibility(View.VISIBLE);
                    }
                    areaTv.setText(data.dicName);
                    // A new TagAdapter is built on every refresh. Its getView reads the shared map
                    // for this row at draw time, so tag colours follow the current selection.
                    final TagAdapter<BaseOptionModel> tagAdapter = new TagAdapter<BaseOptionModel>(data.areaItems) {


                        @Override
                        public View getView(FlowLayout parent, int position, BaseOptionModel model) {
                            HashSet<Integer> selectedPositions = selectMap.get(itemPostion);
                            Activity activity = (Activity) parent.getContext();
                            View view = activity.getLayoutInflater().inflate(R.layout.cell_busines_item_tv, mFlowLayout, false);//加载单个view
                            // The chained assignment sets each tag to a fifth of the screen width
                            // and also resets the left column to the same width.
                            view.getLayoutParams().width = llLeft.getLayoutParams().width = DeviceUtil.getScreenPixelsWidth() / 5;
                            TextView tv = view.findViewById(R.id.textview);
                            tv.setText(model.dicName);
                            // Selection is shown only by text colour: yellow for chosen positions,
                            // the minor body colour for the rest.
                            if (isHaveValue(selectedPositions, position)) {
                                //如果已经有值，就选中
                                tv.setTextColor(UiUtils.getColor(R.color.yellow_text));
                            } else {
                                tv.setTextColor(UiUtils.getColor(R.color.common_body_minor));
                            }
                            view.setTag(tv);
                            return view;
                        }
                    };
                    mFlowLayout.setAdapter(tagAdapter);

                    // Click rules: position 0 toggles the whole district and clears all sub-areas;
                    // any other position drops 0 and toggles itself. Examples: {0} then tap 3
                    // gives {3}; tap 3 again gives {}; {2,3} then tap 0 gives {0}.
                    mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {

                            HashSet<Integer> selectedPositions = selectMap.get(itemPostion);
                            // The row's set is created on first tap only. A set emptied by later
                            // taps stays in the map as an empty entry, which getSelectData skips.
                            if (selectedPositions == null) {
                                selectedPositions = new HashSet<Integer>();
                                selectMap.put(itemPostion, selectedPositions);
                            }
                            if (position == 0) {
                                //全区合并
                                if (!isHaveValue(selectedPositions, 0)) {
                                    //没有值,选中，并移除其他item
                                    selectedPositions.clear();
                                    selectedPositions.add(0);
                                } else {
                                    //有值，那么释放
                                    selectedPositions.clear();
                                }
                            } else {

                                if (isHaveValue(selectedPositions, 0)) {
                                    removeValue(selectedPositions, 0);
                                }
                                if (isHaveValue(selectedPositions, position)) {
                                    //已经有值了
                                    removeValue(selectedPositions, position);
                                } else {
                                    selectedPositions.add(position);
                                }
                            }
                            // Redraws this row's tags so the colours match the changed set.
                            // Returning true consumes the click.
                            tagAdapter.notifyDataChanged();
                            return true;
                        }
                    });

                }
            };
        }
    }
}
