/*
 * Fills a popup list with icon and title pairs. setListData replaces both lists, and each row
 * shows the icon and title at its position, with the divider hidden under the last row.
 */
package product.youyou.com.page.house.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import product.youyou.com.R;

public class PopSelectItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The two lists are paired by index. getCount uses only the icon list, so the title list must
     * be at least as long as the icon list or getView throws IndexOutOfBoundsException.
     */
    private List<Integer> mResourceList = new ArrayList<>();
    private List<String> mTitleNameList = new ArrayList<>();

    public PopSelectItemAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Clears the adapter's own lists and copies the entries into them. Later changes to the
     * caller's lists do not reach the rows until setListData is called again.
     */
    public void setListData(List<Integer> resourceList, List<String> titleList) {

        mResourceList.clear();
        mTitleNameList.clear();
        mResourceList.addAll(resourceList);
        mTitleNameList.addAll(titleList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return mResourceList.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.pop_selec_item_view, null);
        }

        int icon = mResourceList.get(position);

        String titleName = mTitleNameList.get(position);

        TextView titleView = convertView.findViewById(R.id.contract_expenditure_txt);
        titleView.setText(titleName);
        ImageView iconView = convertView.findViewById(R.id.icon_contract);
        iconView.setBackgroundResource(icon);
        // With 4 entries, only position 3 hides line_pop. Every other position sets it visible
        // again, because a recycled row may have been the last one before.
        if (mResourceList.size() > 0 && position == mResourceList.size() - 1) {
            convertView.findViewById(R.id.line_pop).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.line_pop).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
