/*
 * Builds and tracks a multi-level filter bar from a dictionary result. Each top-level bar item
 * holds a tree of options under the "subdtoList" key, and every option node records its selection
 * as a boolean "selected" flag. buildResultForBar loads the bars, marks "all" entries, flags some
 * bars for a "more" panel, and caches one child result per bar plus the "more" list. Clicks go
 * through setFiliterViewSelected into the path-based setSelected, and getSelectedDictMap turns the
 * flags into a key-to-comma-separated-ids map. refreshFiliterData records the current selection,
 * rebuilds everything, then reapplies the selection by matching values.
 */
package product.youyou.com.widget.filiterBar.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataItemArray;
import com.zalvoria.libsv1.data.model.DataResult;

import java.util.ArrayList;
import java.util.TreeMap;

import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;

public class FiliterUtil {
    /**
     * Value of filiterType for which buildResultForBar loads the house-list dictionary; any other
     * type makes a build return an empty result.
     */
    public static final int HouseList = 1;    //楼盘列表

    /**
     * Chooses which dictionary buildResultForBar loads; 0 loads none, so a util made with the
     * no-argument constructor builds only empty results.
     */
    public int filiterType = 0;

    /**
     * Keys read from each option DataItem; dicName, dicValue, enName and modifiedvalue together
     * identify an option when a saved selection is restored by matching.
     */
    public static final String value = "dicName";       //字典类型值的key
    public static final String keyName = "enName";       //字典类型key的key
    public static final String id = "dicValue";        //指定 id 对应字典表value子集
    public static final String type = "dicType";      //字典类型对应的key的 key
    /**
     * Key of the child option array at every level; every recursive selection helper descends
     * through it.
     */
    public static final String data = "subdtoList";  //子集非List 的key
    public static final String selected = "selected";    //是否选中 的key
    public static final String choosed = "choosed";
    public static final String indent = "indent";      //是否收进更多 的key
    public static final String multi = "dictDataType"; //多选的key
    public static final String modifiedvalue = "modifiedvalue";
    public static final String position = "position";   //选中的position的key

    private final DataResult mFiliterBarResult = new DataResult();  //筛选集合
    private final DataResult mIndentMoreResult = new DataResult();  //位于更多的筛选
    /**
     * When the dictionary has more than this many bars, every bar from index 2 onward is flagged
     * indent.
     */
    public static final int maxNum = 3;   //Bar数量超过该值时,多余的Bar收进更多
    /**
     * Copy of the bar result that refreshFiliterData takes before rebuilding; it is used to carry
     * each bar's modifiedvalue label over to the new bars.
     */
    DataResult mOldBarResult;  //刷新前备份的筛选栏


    public FiliterUtil() {
    }

    /**
     * Only a non-zero type triggers an immediate build; with 0 the bars stay empty until
     * getmFiliterBarResult builds them lazily.
     */
    public FiliterUtil(int type) {
        if (type != 0) {
            this.filiterType = type;
            buildResultForBar();
        }
    }


    /**
     * 设置 FiliterBar value
     *
     * @param key
     * @param value
     * @param position
     * @return
     */
    public boolean setTopBarValue(String key, String value, int position) {
        // Returns false when no bar exists at the position; otherwise returns whatever setString
        // reports.
        DataItem item = mFiliterBarResult.getItem(position);
        return item == null ? false : item.setString(key, value);
    }


    /**
     * 点击的时候 ,处理所有内容 FiliterView选中的数据
     *
     * @param filiterBarpostion
     * @param positonPath
     * @return
     */
    public boolean setFiliterViewSelected(int filiterBarpostion, ArrayList<Integer> positonPath) {
        // Single or multi mode comes from the bar's dictDataType, where 1 means multi-select; the
        // path indices apply to the bar's cached child result.
        DataResult sourceResult = getDictResultByPosition(filiterBarpostion);
        DataItem item = getFiliterBarItemByPosition(filiterBarpostion);
        if (item != null) {
            boolean multiSelected = (item.getInt(multi) == 1);
            return setSelected(multiSelected, sourceResult, positonPath);
        }
        return false;
    }

    /**
     * 恢复 筛选 选中状态
     */
    public void setFiliterViewSelectedByMap(DataItemArray selectedItemArr) {
        // Walks every cached per-bar result and reapplies the saved items by value matching, using
        // each bar's own multi flag.
        for (int filiterBarpostion = 0; filiterBarpostion < mFiliterResult.size(); filiterBarpostion++) {
            DataItem item = getFiliterBarItemByPosition(filiterBarpostion);
            if (item == null) {
                break;
            }
            boolean multiSelected = (item.getInt(multi) == 1);
            setSelected(multiSelected, mFiliterResult.get(filiterBarpostion).items, selectedItemArr);
        }
    }

    /**
     * 因需恢复旧状态 在点击或其他 时不能用setSelected(boolean multiSelected, DataItemArray sourceArray, ArrayList<Integer> positonPath)
     * 简单的说就是 为了进界面就重新复原之前查询设定的内容 且不产生操作,重新刷新页面adapter 的修改内容。
     *
     * @param multiSelected
     * @param sourceArray
     * @param selectedItemArr
     * @return
     */
    public boolean setSelected(boolean multiSelected, DataItemArray sourceArray, DataItemArray selectedItemArr) {
        // An option is marked when its enName, dicName, dicValue and modifiedvalue strings all
        // equal those of any saved item. In single mode the whole tree is cleared first; in multi
        // mode existing flags stay, because matching only ever sets true. Recursion visits every
        // child array, so saved items from any depth are found. A null item at the top level of a
        // call stops it with false.
        if (sourceArray == null || sourceArray.size() <= 0 || selectedItemArr == null || selectedItemArr.size() <= 0) {
            return false;
        }
        if (!multiSelected) {
            clearSelectedDataItemArray(sourceArray);
        }

        for (int i = 0; i < sourceArray.size(); i++) {
            DataItem selectItem = sourceArray.getItem(i);
            if (selectItem == null) {
                return false;
            }
            for (int j = 0; j < selectedItemArr.size(); j++) {
                String value = selectItem.getString(FiliterUtil.value);
                String id = selectItem.getString(FiliterUtil.id);
                String keyName = selectItem.getString(FiliterUtil.keyName);
                String modifiedvalue = selectItem.getString(FiliterUtil.modifiedvalue);
                DataItem item = selectedItemArr.getItem(j);
                if (null != item && keyName.equals(item.getString(FiliterUtil.keyName))
                        && value.equals(item.getString(FiliterUtil.value))
                        && id.equals(item.getString(FiliterUtil.id))
                        && modifiedvalue.equals(item.getString(FiliterUtil.modifiedvalue))) {
                    selectItem.setBool(selected, true);
                }
            }
            DataItemArray secondArr = selectItem.getDataItemArray(data);
            if (secondArr != null && secondArr.size() >= 1) {
                setSelected(multiSelected, secondArr, selectedItemArr);
            }

        }
        return true;
    }

    /**
     * 按位置路径逐级设置Item的Selected状态。
     *
     * @param multiSelected 是否是多选
     * @param sourceResult  需要设置选中内容的结果集合
     * @param positonPath   选中的位置
     * @return
     */
    public static boolean setSelected(boolean multiSelected, DataResult sourceResult, ArrayList<Integer> positonPath) {
        // Each path entry is an index into one level. For example, path [1, 0] marks item 1 of the
        // top array, then item 0 of that item's children. In single mode the tree is cleared
        // first, so only the path stays marked. In multi mode each node on the path has its flag
        // toggled, parents included, so the same path applied twice deselects it. The walk stops
        // at a node without children and ignores the rest of the path.
        DataItemArray sourceArray = sourceResult.items;
        if (sourceArray == null || sourceArray.size() <= 0 || positonPath == null || positonPath.size() <= 0) {
            return false;
        }
        if (!multiSelected) {
            clearSelectedDataItemArray(sourceArray);
        }

        for (int index : positonPath) {
            DataItem selectItem = sourceArray.getItem(index);
            if (selectItem == null) {
                // An out-of-range index ends the walk with false, leaving the levels already
                // changed as they are.
                return false;
            }

            if (multiSelected) {
                if (selectItem.getBool(selected)) {
                    selectItem.setBool(selected, false);
                } else {
                    selectItem.setBool(selected, true);
                }
            } else {
                selectItem.setBool(selected, true);
            }

            DataItemArray secondArr = selectItem.getDataItemArray(data);
            if (secondArr != null && secondArr.size() > 0) {
                sourceArray = secondArr;
            } else {
                //没有下一级时结束
                break;
            }
        }

        return true;
    }

    /**
     * 清除 所有层级的选中状态
     *
     * @param sourceArray
     */
    private static void clearSelectedDataItemArray(DataItemArray sourceArray) {
        // Clears this level in one call, then recurses into each child array; it stops at the
        // first null item, so children of later siblings keep their flags.
        sourceArray.setAllItemsToBooleanValue(selected, false);
        for (int i = 0; i < sourceArray.size(); i++) {
            DataItem parentItem = sourceArray.getItem(i);
            if (parentItem == null) {
                break;
            }
            DataItemArray secondArr = parentItem.getDataItemArray(FiliterUtil.data);
            if (secondArr != null && secondArr.size() > 0) {
                clearSelectedDataItemArray(secondArr);
            }
        }

    }

    /**
     * For each bar, collects the dicValue values of its selected options and maps the enName found
     * to them joined with commas. For example, ids ["3", "7"] become "3,7" once brackets and
     * spaces are stripped from the list's toString. Bars with no ids or no key are left out. The
     * TreeMap keeps keys sorted, and a later bar with the same key overwrites an earlier one.
     */
    public TreeMap<String, Object> getSelectedDictMap() {
        TreeMap<String, Object> selectedDictMap = new TreeMap<>();

        for (int i = 0; i < mFiliterBarResult.getItemsCount(); i++) {
            DataResult result = getDictResultByPosition(i);
            ArrayList<String> ids = new ArrayList<>();
            String key = getDictArraySelected(result.items, ids, "dicValue");
            if (ids.size() >= 1 && !TextUtils.isEmpty(key)) {
                if (ids.size() >= 1) {
                    selectedDictMap.put(key, ids.toString().replace("[", "").replace("]", "").replace(" ", ""));
                }
            }
        }
        return selectedDictMap;
    }

    /**
     * 获取所有层级中选中的DataItem
     *
     * @param itemArray
     * @param sourceArray
     * @return
     */
    public static DataItemArray getSelectedItemArray(DataItemArray itemArray, DataItemArray sourceArray) {
        //判断传入的dataItemResult 是否为空
        if (itemArray == null) {
            itemArray = new DataItemArray();
        }
        // Collects every selected node at every depth, each parent before its own children, into
        // the given array (created when null). The same array is returned, so the recursion keeps
        // appending to one array.
        if (sourceArray == null || sourceArray.size() <= 0) {
            return itemArray;
        }
        //判断传入的dataItemResult childList里是否有item
        for (int i = 0; i < sourceArray.size(); i++) {
            DataItem item = sourceArray.getItem(i); //获取传入的dataItemResult的item
            //判断item是否为空
            if (item == null) {
                continue;
            }
            //判断item选中状态是否为true
            if (item.getBool(FiliterUtil.selected)) {
                itemArray.add(item); //将item加入到dataItemResult中
            }
            //判断item是否有childList
            DataItemArray childItems = item.getDataItemArray(FiliterUtil.data);
            if (childItems != null && childItems.size() > 0) {  //如果有
                getSelectedItemArray(itemArray, childItems);  //递归
            }
        }

        return itemArray;
    }

    /**
     * 沿每层首个选中项逐级获取选中的DataItem
     *
     * @param selectedItemArr
     * @param array
     * @return
     */
    public static ArrayList<DataItem> getSelectedItemArray(ArrayList<DataItem> selectedItemArr, DataItemArray array) {
        // Follows only the first selected item at each level, so the result is an ordered path.
        // For example, item 2 at level 0 followed by its child 1 gives two entries. It stops when
        // a level has no selection or a node has no child array.
        if (selectedItemArr == null) selectedItemArr = new ArrayList<>();
        if (array == null) {
            return selectedItemArr;
        }

        DataItem item = getSelectedItem(array);
        if (item != null) {
            DataItemArray itemArray = item.getDataItemArray(FiliterUtil.data);
            if (itemArray == null) {
                selectedItemArr.add(item);
            } else {
                selectedItemArr.add(item);
                selectedItemArr = getSelectedItemArray(selectedItemArr, itemArray);
            }
        }
        return selectedItemArr;
    }

    /**
     * 获取传入dataItemResult中选中状态为true 的dataItem
     *
     * @param array 需要获取的dataItem的dataItemResult
     * @return
     */
    public static DataItem getSelectedItem(DataItemArray array) {
        // Returns the first selected item in index order, or null if none is selected; the array
        // itself must not be null.
        for (int i = 0; i < array.size(); i++) {
            DataItem item = array.getItem(i);
            if (item == null) {
                continue;
            }
            if (item.getBool(FiliterUtil.selected)) {
                return item;
            }
        }
        return null;
    }


    public String getDictArraySelected(@NonNull DataItemArray dataArr, @NonNull ArrayList<String> values, String type) {
        // Starts the recursion with an empty DataItem as parent, so a top-level leaf without an
        // enName falls back to that empty item.
        return getDictArraySelected(dataArr, values, type, new DataItem());
    }

    /**
     * Only refreshFiliterData sets this, and only around its getSelectedDictMap call; while it is
     * true, getDictArraySelected also copies each selected node it visits into mSelectedItemArr.
     */
    private boolean mIsRecordSelectedItem = false;                                        //是否记录选中的items [因查询后需对原筛选栏处理 进行] 仅用作查询
    private final DataItemArray mSelectedItemArr = new DataItemArray();  //保存选中的items

    /**
     * 获取选中对应字典表Name的zd
     *
     * @param dataArr
     * @param values  结果保存
     * @param type    保存values结果对应字典表的值
     * @param parent  上一层层次的item
     * @return
     */
    public String getDictArraySelected(@NonNull DataItemArray dataArr, @NonNull ArrayList<String> values, String type, @NonNull DataItem parent) {
        // Returns the key of the last selected leaf read at this level, or "" when nothing here is
        // selected.
        String key = "";
        for (int i = 0; i < dataArr.size(); i++) {
            DataItem item = dataArr.getItem(i);
            if (item != null && item.getBool(selected)) {
                if (mIsRecordSelectedItem) {
                    mSelectedItemArr.add(item);
                }
                DataItemArray array = item.getDataItemArray(data);
                if (array != null && array.size() >= 1) {
                    // A selected node with children hands control to its children and returns at
                    // once, so later selected siblings at this level are never read and only one
                    // branch per level contributes.
                    key = getDictArraySelected(array, values, type, item);
                    return key;
                } else {
                    // For a leaf, the key is its own enName, or the parent's when that is empty;
                    // each selected leaf at this level overwrites it, so the last one wins.
                    key = item.getString(keyName);
                    key = TextUtils.isEmpty(key) ? parent.getString(keyName) : key;
                }
                // A leaf may hold an array under the dicValue key, in which case each entry's
                // dicValue is added. Otherwise one value is read under the requested type key,
                // taken from the parent when the leaf's is empty or its dicValue reads as -1, the
                // "all" entry.
                DataItemArray arr = item.getDataItemArray(id);

                if (arr == null || arr.size() < 1) {
                    if (TextUtils.isEmpty(item.getString(type)) || -1 == item.getInt(id)) {
                        values.add(parent.getString(type));
                    } else {
                        values.add(item.getString(type));
                    }

                } else {
                    for (int j = 0; j < arr.size(); j++) {
                        DataItem childItem = arr.getItem(j);
                        if (childItem != null) {
                            values.add(childItem.getString(id));
                        }
                    }
                }
            }
        }
        return key;
    }

    /**
     * 清除更多中的选中状态
     *
     * @return
     */
    public boolean clearIndentSelectedStatus() {
        // Clears flags only on the direct children of each "more" bar, not on deeper levels. It
        // returns false at the first null bar, or when setAllItemsToBooleanValue reports false,
        // leaving later bars unchanged.
        for (int i = 0; i < mIndentMoreResult.getItemsCount(); i++) {
            DataItem item = mIndentMoreResult.getItem(i);
            if (item == null) {
                return false;
            }
            DataItemArray secondArray = item.getDataItemArray(data);
            if (secondArray.setAllItemsToBooleanValue(selected, false)) {
                continue;
            }
            return false;
        }
        return true;
    }


    /**
     * Rebuilds the "more" list from scratch. Each bar flagged indent gets its cached child
     * result's items stored back under its data key, and that same bar item is added here, so both
     * lists hold it.
     */
    private DataResult bulidIndentToMoreResult() {
        mIndentMoreResult.clear();
        for (int i = 0; i < mFiliterBarResult.getItemsCount(); i++) {
            DataItem item = mFiliterBarResult.getItem(i);
            if (item.getBool(indent)) {
                item.setDataItemArray(data, getDictResultByPosition(i).items);
                mIndentMoreResult.addItem(item);
            }
        }
        return mIndentMoreResult;
    }


    public DataResult buildResultForBar() {
        DataResult dict = new DataResult();
        switch (filiterType) {
            case HouseList:
                // Only HouseList loads a dictionary; any other type keeps the empty result.
                dict = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_house_list); //按楼盘列表
                break;
        }
        if (dict == null || dict.getItemsCount() <= 0) {
            // With no dictionary data, an empty result is returned, and the existing bars, child
            // results and "more" list stay as they were.
            dict = mOldBarResult != null ? mOldBarResult.getItemsCount() > 0 ? new DataResult() : new DataResult() : new DataResult();
            return dict;
        }

        mFiliterBarResult.clear();

        // "All" entries are marked only inside the first child of the first bar, on its children
        // and grandchildren, through rebuildResultData.
        if (dict.getItemsCount() >= 1) {
            DataItem oneItem = dict.getItem(0);
            if (oneItem != null) {
                DataItemArray childList = oneItem.getDataItemArray(data);
                if (childList != null && childList.size() >= 1) {
                    DataItem childOneItem = childList.getItem(0);
                    if (childOneItem != null) {
                        if (childOneItem.getDataItemArray(data) != null) {
                            rebuildResultData(childOneItem, childOneItem.getDataItemArray(data));
                        }
                    }
                }
            }
        }
        for (int i = 0; i < dict.getItemsCount(); i++) {
            DataItem item = dict.getItem(i);
            // Example: 5 bars give indices 2, 3 and 4 the indent flag; exactly 3 bars give none.
            // The flag is only ever set here, never cleared.
            if ((dict.getItemsCount() > maxNum && i >= 2)) {
                item.setBool(indent, true);
            }
            // After this, reading a bar's dicName returns its dicType string.
            item.setString(value, item.getString(type));
        }
        mFiliterBarResult.append(dict);

        // Child results are rebuilt for every bar before the "more" list, because
        // bulidIndentToMoreResult reads them through getDictResultByPosition.
        mFiliterResult.clear();
        for (int i = 0; i < mFiliterBarResult.getItemsCount(); i++) {
            mFiliterResult.add(buildNewFiliterResult(i));
        }

        getNewIntendResult();

        return mFiliterBarResult;
    }


    /**
     * Applies setAllTag to the given array, then to each child's own array, covering two levels
     * below parentItem.
     */
    private void rebuildResultData(@NonNull DataItem parentItem, @NonNull DataItemArray childArray) {
        setAllTag(parentItem, childArray);
        for (int i = 0; i < childArray.size(); i++) {
            DataItem moreItem = childArray.getItem(i);
            if (moreItem != null) {
                DataItemArray array = moreItem.getDataItemArray(data);
                if (array != null) {
                    setAllTag(moreItem, array);
                }
            }
        }

    }

    /**
     * 子集首项的dicValue为-1时，用父项内容替换并标记为全部
     *
     * @param parentItem
     * @param childArray
     */
    private void setAllTag(@NonNull DataItem parentItem, @NonNull DataItemArray childArray) {
        // A dicValue of "-1" on the first child marks it as the "all" entry. After the copy it
        // carries the parent's dicValue and the label 全部, so choosing it yields the same value as
        // the parent.
        if (childArray.size() > 0) {
            DataItem moreChildOneItem = childArray.getItem(0);
            if (moreChildOneItem != null && ("-1").equals(moreChildOneItem.getString(id))) {
                moreChildOneItem.setString(value, parentItem.getString(value));
                moreChildOneItem.setString(multi, parentItem.getString(multi));
                moreChildOneItem.setString(id, parentItem.getString(id));
                moreChildOneItem.setString(type, parentItem.getString(type));
                moreChildOneItem.setString(keyName, parentItem.getString(keyName));
                moreChildOneItem.setString(modifiedvalue, "全部");
            }
        }
    }

    /**
     * 状态恢复期间标记
     */
    private boolean mIsRefresh = false;

    /**
     * 根据上一状态,重新设置筛选状态
     *
     * @return
     */
    public synchronized boolean refreshFiliterData() {
        boolean flag = false;
        // A call made while a refresh is running returns false without doing anything;
        // synchronized is reentrant, so this flag is what stops a nested call from the same
        // thread.
        if (!mIsRefresh) {
            mIsRefresh = true;
            //备份旧的筛选栏（复制表头）
            mOldBarResult = getmFiliterBarResult().makeCopy();
            // The record flag is on only for this getSelectedDictMap call. Its map is discarded;
            // the call is made to fill mSelectedItemArr with the selected nodes on the branches it
            // follows.
            mIsRecordSelectedItem = true;
            mSelectedItemArr.clear();
            getSelectedDictMap();
            mIsRecordSelectedItem = false;
            //重设Bar和Bar的结果集合
            buildResultForBar();
            // Labels are copied by index, so the rebuilt bars are taken to be in the same order as
            // the old ones; empty old labels are skipped.
            for (int i = 0; i < mOldBarResult.getItemsCount(); i++) {
                DataItem oldItem = mOldBarResult.getItem(i);
                if (TextUtils.isEmpty(oldItem.getString(modifiedvalue))) {
                    continue;
                }
                DataItem newItem = mFiliterBarResult.getItem(i);
                if (null != newItem) {
                    newItem.setString(modifiedvalue, oldItem.getString(modifiedvalue));
                }
            }
            // When nothing was selected, bar 0's label is cleared.
            if (mSelectedItemArr.size() <= 0) {
                DataItem newItem = mFiliterBarResult.getItem(0);
                if (null != newItem) {
                    newItem.setString(FiliterUtil.modifiedvalue, "");
                }
            }
            setFiliterViewSelectedByMap(mSelectedItemArr); //用保存的选中项遍历筛选集合设置状态
            // isExist is shared across all saved items; once any "estateIds" id is found, it stays
            // true.
            boolean isExist = false;
            for (int i = 0; i < mSelectedItemArr.size(); i++) {
                DataItem selectedItem = mSelectedItemArr.getItem(i);
                if (selectedItem != null) {
                    String enName = selectedItem.getString(keyName);
                    // For an "estateIds" selection, checks whether its dicValue still appears
                    // among the children of item 1 in bar 0's child result. If that result has at
                    // most one item, or the id is missing, bar 0's label is cleared.
                    if ("estateIds".equals(enName)) {
                        DataResult result = getDictResultByPosition(0);
                        if (result.getItemsCount() <= 1) {
                            DataItem newItem = mFiliterBarResult.getItem(0);
                            if (null != newItem) {
                                newItem.setString(FiliterUtil.modifiedvalue, "");
                            }
                            continue;
                        }
                        DataItemArray childArray = result.getItem(1).getDataItemArray(data);
                        for (int j = 0; childArray != null && j < childArray.size(); j++) {
                            DataItem childChidlItem = childArray.getItem(j);
                            if (childChidlItem != null && !TextUtils.isEmpty(childChidlItem.getString(id))) {
                                if (childChidlItem.getString(id).equals(selectedItem.getString(id))) {
                                    isExist = true;
                                }
                            }
                        }
                        if (!isExist) {
                            DataItem newItem = mFiliterBarResult.getItem(0);
                            if (null != newItem) {
                                newItem.setString(FiliterUtil.modifiedvalue, "");
                            }
                        }
                    }
                }
            }
            // Returns true when no "estateIds" id was found again, which includes the case with no
            // saved selection at all; returns false when one was found.
            flag = isExist ? false : true;
            mIsRefresh = false;
        }
        return flag;
    }


    /**
     * Returns an empty DataItem instead of null for an unknown position, so callers can read it
     * without a null check.
     */
    public DataItem getFiliterBarItemByPosition(int filiterBarpostion) {
        DataItem dataItem = mFiliterBarResult.getItem(filiterBarpostion);
        if (dataItem == null) {
            dataItem = new DataItem();
        }
        return dataItem;
    }

    private ArrayList<DataResult> mFiliterResult = new ArrayList<>();

    /**
     * Uses the per-bar cache filled by buildResultForBar. For a missing or null entry, a fresh
     * result is built from the bar's children and returned without being stored, so it is rebuilt
     * on every such call.
     */
    public DataResult getDictResultByPosition(int barPosition) {
        DataResult dictResult;
        if (mFiliterResult.size() < barPosition + 1) {
            dictResult = buildNewFiliterResult(barPosition);
        } else {
            dictResult = mFiliterResult.get(barPosition);
            if (dictResult == null) {
                dictResult = buildNewFiliterResult(barPosition);
            }
        }
        return dictResult;
    }

    /**
     * 根据FilterBar的position 来获取该position对应的二级集合
     *
     * @return
     */
    private DataResult buildNewFiliterResult(int barPosition) {
        // The result is empty when the position has no bar or the bar has no children.
        DataResult result = new DataResult();
        DataItem dataItem = mFiliterBarResult.getItem(barPosition);
        if (dataItem != null) {
            DataItemArray childArray = dataItem.getDataItemArray(data);
            if (childArray != null && childArray.size() > 0) {
                result.append(childArray);
            }
        }
        return result;
    }


    public DataResult getmFiliterBarResult() {

        // Builds lazily when empty; if the dictionary is empty too, the result stays empty and
        // each later call tries again.
        if (mFiliterBarResult.getItemsCount() <= 0) {
            buildResultForBar();
        }
        return mFiliterBarResult;
    }

    public DataResult getIntendToMoreResult() {
        // Builds the "more" list only when it is empty, whereas getNewIntendResult, used by
        // buildResultForBar, rebuilds it every time.
        if (mIndentMoreResult.getItemsCount() <= 0) {
            bulidIndentToMoreResult();
        }
        return mIndentMoreResult;
    }

    private DataResult getNewIntendResult() {
        return bulidIndentToMoreResult();
    }

}
