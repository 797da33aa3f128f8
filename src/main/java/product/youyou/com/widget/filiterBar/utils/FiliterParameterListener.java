package product.youyou.com.widget.filiterBar.utils;

import com.zalvoria.libsv1.data.model.DataItem;

import java.util.ArrayList;

/**
 * Callback contract between the filter bar UI and its owner. Positions are bar indexes, and
 * childPosition is the path of item indexes from the top level down.
 */
public interface FiliterParameterListener {
    //筛选条件 点击 该类型item的回调
    void filiiterSelected(DataItem item, int filterBarPosition, ArrayList<Integer> childPosition);

    //筛选Bar 点击后 TabLayout 已选中的position内容
    void filiterBarSelected(int filterBarPosition);

    //点击清空按钮 清除 清除一级菜单下的所有选中内容
    void filterClearMore(int filterItemCount);

    //点击确定按钮
    void filterConfirmMore();
}
