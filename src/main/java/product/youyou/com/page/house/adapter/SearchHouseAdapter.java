/*
 * Lists house search results. setData stores the rows, and getView inflates a new row for each
 * position, shows houseName and builds tag chips in code through setHouseFlag. A row tap passes
 * houseId and houseName to the registered ListItemListener. The tag row holds a room-count chip
 * and, when square is non-empty, an area chip.
 */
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

    private DataResult mDataResult;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Must be set through setListItemListener before any row is tapped, because the row click
     * calls it directly.
     */
    private ListItemListener mListItemListener;

    public void setListItemListener(ListItemListener listener) {
        mListItemListener = listener;
    }

    public SearchHouseAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Calls clear on the previous result, then stores dataResult.makeCopy() and redraws.
     * dataResult must be non-null.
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
        // A new row is inflated on every call and convertView is not used; the ViewHolder lint
        // suppression covers this.
        View view = mLayoutInflater.inflate(R.layout.search_house_item_view, null);
        final DataItem dataItem = mDataResult.getItem(position);

        TextView houseName = view.findViewById(R.id.house_location_txt);
        houseName.setText(dataItem.getString("houseName"));

        LinearLayout tagLayout = view.findViewById(R.id.house_info_tag);

        setHouseFlag(tagLayout, dataItem);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListItemListener.onItemClick(dataItem.getString("houseId"), dataItem.getString("houseName"));
            }
        });
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void setHouseFlag(LinearLayout houseLayout, DataItem dataItem) {

        // removeAllViews keeps chips from piling up if the same layout is filled again.
        houseLayout.removeAllViews();
        int roomTotleCnt = dataItem.getInt("roomTotleCnt");
        int countFCnt = dataItem.getInt("countFCnt");

        // currentNumber is roomTotleCnt - countFCnt when positive, else 0. With 5 and 3 it is 2
        // and the label is "3+2居". With 3 and 3, or 2 and 3, it is 0 and the label is
        // roomTotleCnt's string plus "居".
        int currentNumber = 0;
        if (roomTotleCnt > countFCnt) {
            currentNumber = roomTotleCnt - countFCnt;
        }

        TextView roomCountTag = new TextView(mContext);
        roomCountTag.setBackgroundColor(Color.parseColor("#ffe6cd"));
        roomCountTag.setTextColor(Color.parseColor("#333333"));
        roomCountTag.setPadding(10, 5, 10, 5);
        roomCountTag.setTextSize(13);
        roomCountTag.setGravity(Gravity.CENTER);
        roomCountTag.setText(currentNumber == 0 ? dataItem.getString("roomTotleCnt") + "居" : countFCnt + "+" + currentNumber + "居");
        houseLayout.addView(roomCountTag);

        // 面积
        if (!StringUtils.isEmpty(dataItem.getString("square"))) {
            // The area chip gets a 30 px left margin to set it apart from the room-count chip.
            // Padding and margins here are raw pixels, not dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(30, 0, 0, 0);
            TextView squareTag = new TextView(mContext);
            squareTag.setLayoutParams(lp);
            squareTag.setBackgroundColor(Color.parseColor("#ffe6cd"));
            squareTag.setTextColor(Color.parseColor("#333333"));
            squareTag.setPadding(10, 5, 10, 5);
            squareTag.setTextSize(13);
            squareTag.setGravity(Gravity.CENTER);
            squareTag.setText(dataItem.getString("square") + "㎡");
            houseLayout.addView(squareTag);
        }
    }

    /**
     * Called with the houseId and houseName of the tapped row.
     */
    public interface ListItemListener {
        void onItemClick(String houseId, String houseName);

    }
}
