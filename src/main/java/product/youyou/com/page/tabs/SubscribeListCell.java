/*
 * bindView looks up the three TextViews, and bindData fills them from mDetail, the current row's
 * data item. The detail line is built from up to three parts, each added only when its key has a
 * non-empty value.
 */
package product.youyou.com.page.tabs;

import android.text.TextUtils;
import android.widget.TextView;

import com.zalvoria.libsv1.misc.repeater.DataCell;

import product.youyou.com.R;

/**
 * One row of the subscription list: estate name, "building cell houseNo | n居 | square m²" and the
 * house state. Missing keys leave their part out, so an empty item shows an empty row.
 */
public class SubscribeListCell extends DataCell {
    private TextView mTitle;
    private TextView mHouseDetail;
    private TextView mState;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_subscribe_list;
    }

    @Override
    public void bindView() {
        mTitle = (TextView) findViewById(R.id.subscribe_item_title);
        mHouseDetail = (TextView) findViewById(R.id.subscribe_item_detail);
        mState = (TextView) findViewById(R.id.subscribe_item_state);
    }

    @Override
    public void bindData() {
        mTitle.setText(mDetail.getString("estateName"));
        StringBuilder detail = new StringBuilder();
        // The building number controls the whole address part, so cell and houseNo are not shown
        // without it. Example: buildingNo 3, cell null, houseNo 502 gives "3  502" with two
        // spaces.
        if (!TextUtils.isEmpty(mDetail.getString("buildingNo"))) {
            detail.append(mDetail.getString("buildingNo")).append(" ")
                    .append(emptyIfNull(mDetail.getString("cell"))).append(" ")
                    .append(emptyIfNull(mDetail.getString("houseNo")));
        }
        // The separator comes first, so without an address the text starts with it: countFCnt 2
        // and square 89 alone give " | 2居 | 89m²".
        if (!TextUtils.isEmpty(mDetail.getString("countFCnt"))) {
            detail.append(" | ").append(mDetail.getString("countFCnt")).append("居");
        }
        if (!TextUtils.isEmpty(mDetail.getString("square"))) {
            detail.append(" | ").append(mDetail.getString("square")).append("m²");
        }
        mHouseDetail.setText(detail.toString());
        mState.setText(mDetail.getString("houseStateNm"));
    }

    /**
     * Used only for cell and houseNo. StringBuilder.append(null) would otherwise write the text
     * "null".
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
