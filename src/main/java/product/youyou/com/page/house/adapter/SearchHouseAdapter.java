package product.youyou.com.page.house.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.util.StringUtils;

import product.youyou.com.R;

public class SearchHouseAdapter extends BaseAdapter {

    /**
     * Copied in setData; null until the first setData call, in which case getCount returns 0.
     */
    private DataResult mDataResult;
    private Context mContent;
    private LayoutInflater mLayoutInflater;
    private ListItemListener mListItemListener;

    public void setListItemListener(ListItemListener listener) {
        mListItemListener = listener;
    }

    public SearchHouseAdapter(Context context) {
        mContent = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The old copy is cleared before it is replaced by a copy of the new result.
     */
    public void setData(DataResult dataResult) {
        if (mDataResult != null) {
            mDataResult.clear();
        }
        mDataResult = dataResult.makeCopy();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataResult == null ? 0 : mDataResult.getItemsCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated for every row and convertView is ignored, so no recycled state
        // can carry over.
        View view = mLayoutInflater.inflate(R.layout.search_house_item_view, null);
        final DataItem dataItem = mDataResult.getItem(position);

        TextView mHouseName = (TextView) view.findViewById(R.id.house_location_txt);
        mHouseName.setText(dataItem.getString("houseName"));

        LinearLayout mView = (LinearLayout) view.findViewById(R.id.house_info_tag);

        setHouseFlag(mView, dataItem);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener without a null check, so setListItemListener must be called
                // before rows can be tapped.
                mListItemListener.onItemClick(dataItem.getString("houseId"), dataItem.getString("houseName"));
            }
        });
        return view;
    }

    /**
     * Rebuilds the tag row from scratch: a room-count tag, and an area tag only when square is not
     * empty.
     */
    @SuppressLint("SetTextI18n")
    private void setHouseFlag(LinearLayout houseLayout, DataItem dataItem) {

        houseLayout.removeAllViews();
        int roomTotleCnt = dataItem.getInt("roomTotleCnt");
        int countFCnt = dataItem.getInt("countFCnt");

        int currentNumber = 0;
        // The second count is subtracted only when it is smaller, so the remainder is never
        // negative.
        if (roomTotleCnt > countFCnt) {
            currentNumber = roomTotleCnt - countFCnt;
        }

        TextView text = new TextView(mContent);
        text.setBackgroundColor(Color.parseColor("#ffe6cd"));
        text.setTextColor(Color.parseColor("#333333"));
        text.setPadding(10, 5, 10, 5);
        text.setTextSize(13);
        text.setGravity(Gravity.CENTER);
        // Example: roomTotleCnt 3 and countFCnt 1 give "1+2居"; when the counts are equal, or
        // countFCnt is larger, the label is the raw total, such as "3居".
        text.setText(currentNumber == 0 ? dataItem.getString("roomTotleCnt") + "居" : countFCnt + "+" + currentNumber + "居");
        houseLayout.addView(text);

        // 面积
        if (!StringUtils.isEmpty(dataItem.getString("square"))) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The left margin spaces the area tag away from the room-count tag.
            lp.setMargins(30, 0, 0, 0);
            TextView text1 = new TextView(mContent);
            text1.setLayoutParams(lp);
            text1.setBackgroundColor(Color.parseColor("#ffe6cd"));
            text1.setTextColor(Color.parseColor("#333333"));
            text1.setPadding(10, 5, 10, 5);
            text1.setTextSize(13);
            text1.setGravity(Gravity.CENTER);
            text1.setText(dataItem.getString("square") + "㎡");
            houseLayout.addView(text1);
        }
    }

    public interface ListItemListener {
        void onItemClick(String houseId, String houseName);

    }
}
