/*
 * Renders one row of the house list from the row's data item mDetail. bindView looks up the child
 * views first, then bindData fills a title, a one-line summary and a row of bordered labels. Every
 * label goes through setTextStyle, which appends it to mTagLayout, so labels appear in the order
 * they are created.
 */
package product.youyou.com.page.tabs;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.device.DeviceUtil;
import com.zalvoria.libsv1.misc.repeater.DataCell;

import product.youyou.com.R;
import product.youyou.com.widget.BorderTextView;

public class HouseListCell extends DataCell {
    private TextView mTitle;
    private TextView mHouseDetail;
    private LinearLayout mTagLayout;
    private ImageView mImg;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_house_list;
    }

    @Override
    public void bindView() {
        mTagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        mTitle = (TextView) findViewById(R.id.item_title);
        mHouseDetail = (TextView) findViewById(R.id.item_detail);
        mImg = (ImageView) findViewById(R.id.item_image);
    }

    @Override
    public void bindData() {
        mTitle.setText(mDetail.getString("estateName"));
        // Built by appending. Suppose buildingNo is 5, cell is 2, houseNo is 301, countFCnt is 3
        // and square is 80: the text is "5 2 301 | 3居 | 80m²". With an empty buildingNo it starts
        // with the separator, as in " | 3居 | 80m²".
        String detailStr = "";
        if (!TextUtils.isEmpty(mDetail.getString("buildingNo"))) {
            detailStr = detailStr + mDetail.getString("buildingNo") + " "
                    + mDetail.getString("cell")
                    + " " + mDetail.getString("houseNo");
        }
        // Counts rooms beyond the bedroom count. roomTotleCnt 4 and countFCnt 3 give num 1, so the
        // suffix is "+1" and the text reads "3+1居". A difference of zero or less leaves the suffix
        // empty.
        String surRoom = "";
        if (!TextUtils.isEmpty(mDetail.getString("roomTotleCnt"))) {
            int allRoomSum = mDetail.getInt("roomTotleCnt");//房间总数
            int bedroomSum = mDetail.getInt("countFCnt");//居室数
            int num = allRoomSum - bedroomSum;//多出的房间数量
            if (num >= 1) {
                surRoom = "+" + num;
            }
        }
        if (!TextUtils.isEmpty(mDetail.getString("countFCnt"))) {
            detailStr = detailStr + " | " + mDetail.getString("countFCnt") + surRoom + "居";
        }
        if (!TextUtils.isEmpty(mDetail.getString("square"))) {
            detailStr = detailStr + " | " + mDetail.getString("square") + "m²";
        }
        mHouseDetail.setText(detailStr);
        // Labels from an earlier bindData call on this cell are removed first; without this, each
        // rebind would add its labels after the old ones.
        mTagLayout.removeAllViews();
        String state = mDetail.getString("houseStateNm").trim();
        // The state label always comes first. For the to-let state, a whole-rent listing shows the
        // state text alone, and any other selectedType shows the remaining count: waitRentCnt 2
        // gives "2个房间待出租". Any other non-empty state is shown as it is, and an empty state adds no
        // label.
        if ("待出租".equals(state)) {
            int rentSum = mDetail.getInt("waitRentCnt");//剩余待出租
            BorderTextView borderTextView = new BorderTextView(getContext());
            borderTextView.setTextColor(Color.parseColor("#ff5645"));
            if ("整租".equals(mDetail.getString("selectedType").trim())) {
                setTextStyle(borderTextView, "待出租");
            } else {
                setTextStyle(borderTextView, rentSum + "个房间待出租");
            }
        } else {
            if (!TextUtils.isEmpty(state)) {
                BorderTextView borderTextView = new BorderTextView(getContext());
                borderTextView.setTextColor(Color.parseColor("#ff5645"));
                setTextStyle(borderTextView, state);
            }
        }
        // Each comma-separated piece becomes its own label after the state label. It is coloured
        // #7bc644 when it contains the overdue text and #999999 otherwise.
        if (!TextUtils.isEmpty(mDetail.getString("tags"))) {
            String[] tags = mDetail.getString("tags").split(",");
            for (String tag : tags) {
                BorderTextView borderTextView = new BorderTextView(getContext());
                if (tag.contains("逾期")) {
                    borderTextView.setTextColor(Color.parseColor("#7bc644"));
                } else {
                    borderTextView.setTextColor(Color.parseColor("#999999"));
                }
                setTextStyle(borderTextView, tag);
            }
        }

    }

    /**
     * Gives each label one line, 10sp text, 4dp by 1dp padding and a 4dp right margin that spaces
     * the labels. It then appends the label, and that append is what makes it visible.
     */
    public void setTextStyle(BorderTextView borderTextView, String str) {
        borderTextView.setText(str);
        borderTextView.setLines(1);
        borderTextView.setTextSize(10);
        borderTextView.setPadding(DeviceUtil.dip2px(4), DeviceUtil.dip2px(1), DeviceUtil.dip2px(4), DeviceUtil.dip2px(1));
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, DeviceUtil.dip2px(4), 0);
        borderTextView.setLayoutParams(linearParams);
        mTagLayout.addView(borderTextView);
    }
}
