/*
 * A full-screen, transparent popup listing selectable rows, each with an icon and a title. The
 * caller fills it with setPopList, anchors it under a view with show, and receives the tapped
 * row's position through a SelectItemListener. Tapping the root layout or outside the popup
 * dismisses it. Tapping a row dismisses it and then reports the row, so the listener must be set
 * before the popup is shown.
 */
package product.youyou.com.page.house.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.zalvoria.libsv1.app.AppMain;

import java.util.List;

import product.youyou.com.R;
import product.youyou.com.page.house.adapter.PopSelectItemAdapter;
import product.youyou.com.utils.DisplayUtils;
import product.youyou.com.widget.BasePopupWindow;
import product.youyou.com.widget.ListViewForScrollView;

public class ShowHouseInfoPop extends BasePopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;

    private View mLayout;

    private ListViewForScrollView mPoplist;
    private PopSelectItemAdapter adapter;

    public void setSelectItemListener(SelectItemListener listener) {
        this.mSelectItemListener = listener;
    }

    private SelectItemListener mSelectItemListener;

    public interface SelectItemListener {
        void onSelectItem(int position);

    }

    public ShowHouseInfoPop(Context context) {
        this.mContext = context;
        // Inflated with the application context and no parent, while the adapter below gets the
        // caller's context.
        mLayout = LayoutInflater.from(AppMain.getApp()).inflate(R.layout.add_house_contract_pop, null);
        mLayout.findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mPoplist = mLayout.findViewById(R.id.pop_list);
        mPoplist.setOnItemClickListener(this);
        adapter = new PopSelectItemAdapter(context);
        mPoplist.setAdapter(adapter);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //不设置背景颜色，PopupWindow点击外部是无法dismiss()的
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(mLayout);

    }

    /**
     * Icon resource ids and titles go to the adapter together; the adapter decides how the two
     * lists are paired.
     */
    public void setPopList(List<Integer> resourceList, List<String> titleNameList) {
        adapter.setListData(resourceList, titleNameList);
    }

    public void show(View view, int offsetX) {
        // An UNSPECIFIED spec lets the content report its natural width, which is needed before
        // showing to place the popup.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLayout.measure(measureSpec, measureSpec);
        int layoutWidth = mLayout.getMeasuredWidth();


        // Puts the popup's right edge at the anchor's horizontal center, shifted right by offsetX
        // dp. For example, with a 300 px measured width, a 100 px anchor, offsetX 10 and 2 px per
        // dp, the offset is -300 + 20 + 50 = -230. The right edge is then 70 px from the anchor's
        // left, 20 px past its center. The y offset of -4 dp lifts it to overlap the anchor
        // slightly.
        int xOffset = -layoutWidth + DisplayUtils.dp2px(offsetX) + view.getWidth() / 2;
        showAsDropDown(view, xOffset, -DisplayUtils.dp2px(4));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses first, then reports the position, which indexes the adapter's list order.
        dismiss();
        mSelectItemListener.onSelectItem(position);
    }
}
