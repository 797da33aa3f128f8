/*
 * Summary card for one house. setHouseData fills the estate name, a building/unit/house number
 * line, a room count and the area from a DataItem, hiding the dividers whose text would be empty.
 * It also keeps the entire-lease and shared-lease state names, which setHouseState later shows, so
 * setHouseData must run first.
 */
package product.youyou.com.page.house.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.util.StringUtils;

import product.youyou.com.R;

public class HouseCellInfoView extends LinearLayout {
    private LayoutInflater mInflater;
    private View mLayout;
    private TextView mCellName;
    private TextView mHouseStatus;
    private TextView mHouseBuildingTxt;
    private TextView mHouseRoomTxt;
    private TextView mHouseArea;
    private String mHouseEntireStateNm;
    private String mHouseSharedStateNm;
    private View mLineOne;
    private View mLineTwo;

    public HouseCellInfoView(Context context) {
        super(context);
        initView(context);
    }

    public HouseCellInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HouseCellInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mLayout = mInflater.inflate(R.layout.house_cell_info_view, this, true);
        mLineOne = findViewById(R.id.line_house_1);
        mLineTwo = findViewById(R.id.line_house_2);
        mCellName = findViewById(R.id.house_cell_name);
        mHouseStatus = findViewById(R.id.current_house_status);
        mHouseBuildingTxt = findViewById(R.id.house_building_txt);
        mHouseRoomTxt = findViewById(R.id.house_room_txt);
        mHouseArea = findViewById(R.id.house_area_txt);
    }


    @SuppressLint("SetTextI18n")
    public void setHouseData(DataItem dataItem) {
        mCellName.setText(dataItem.getString("estateName"));
        mHouseBuildingTxt.setText(dataItem.getString("houseName"));
        mHouseEntireStateNm = dataItem.getString("houseEntireStateNm");
        mHouseSharedStateNm = dataItem.getString("houseSharedStateNm");

        //楼号房号
        String buildingNo =dataItem.getString("buildingNo");
        // An empty cell becomes an empty string, so only building and house number are joined. For
        // example, buildingNo 3, an empty cell and houseNo 201 give "3201".
        String cell = StringUtils.isEmpty(dataItem.getString("cell"))?"":dataItem.getString("cell");
        String houseNo =dataItem.getString("houseNo");
        String buildingAndHouseNo = buildingNo + cell + houseNo;

        // This replaces the houseName text set above. The first divider is hidden only when all
        // three joined parts are empty.
        mHouseBuildingTxt.setText(buildingAndHouseNo);
        if (buildingAndHouseNo.length() < 1) {
            mLineOne.setVisibility(GONE);
        } else {
            mLineOne.setVisibility(VISIBLE);
        }


        // Free rooms are total minus used, floored at 0. Total 3 and used 1 give "1+2居". Total 2
        // and used 2 give free 0, so the raw total string is shown as "2居".
        int totalRoom = dataItem.getInt("roomTotleCnt");
        int usedRoom = dataItem.getInt("countFCnt");
        int freeRoom = 0;
        if (totalRoom > usedRoom) {
            freeRoom = totalRoom - usedRoom;
        }
        mHouseRoomTxt.setText(freeRoom == 0 ? dataItem.getString("roomTotleCnt") + "居" : usedRoom + "+" + freeRoom + "居");

        // With no area the unit is left off and the second divider is hidden; otherwise
        // filterSquare's result gets ㎡ appended.
        String squareStr = StringUtils.isEmpty(dataItem.getString("square"))?"":dataItem.getString("square");
        String unit = "";
        if (StringUtils.isEmpty(squareStr)) {
            mLineTwo.setVisibility(GONE);
        } else {
            unit = "㎡";
            mLineTwo.setVisibility(VISIBLE);
        }
        mHouseArea.setText(StringUtils.filterSquare(squareStr) + unit);
    }

    @SuppressLint("SetTextI18n")
    public void setHouseState(String houseLeaseMode, int number) {
        mHouseStatus.setVisibility(View.VISIBLE);
        if (StringUtils.equals("1", houseLeaseMode)) {
            mHouseStatus.setText(mHouseEntireStateNm);
        } else {
            if (number == 0) {
                mHouseStatus.setText(mHouseSharedStateNm);
            } else {
                mHouseStatus.setText(number + "个房间待出租");
            }
        }
    }
}
