/*
 * Shows the rooms of one house, each row styled by its roomStateNm: "谈判中", "配置中", "待出租" or "已出租".
 * setData stores the rows together with a house type string. Type "2" shows each room's roomName
 * and makes the whole row open RoomDetailActivity. Any other type labels the room "整租" and, for
 * rented rooms, shows up to two contracts taken from contractList. Taps start contract, tenant,
 * task or room screens through mActivity. Each of the four state branches sets the visibility of
 * the contract lines, the add button and the owner block, because a recycled row may still show
 * another state.
 */
package product.youyou.com.page.house.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserStringManager;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.util.StringUtils;

import product.youyou.com.R;
import product.youyou.com.page.house.RoomDetailActivity;
import product.youyou.com.page.house.contract.MakeLandlordInfoActivity;
import product.youyou.com.page.house.contract.TenantInfoActivity;
import product.youyou.com.page.house.mission.TaskDetailActivity;
import product.youyou.com.page.house.view.ContractTextView;
import product.youyou.com.utils.DateUtil;

public class HouseJointRentAdapter extends BaseAdapter {

    private DataResult mDataResult;
    private LayoutInflater mLayoutInflater;
    private Activity mActivity;
    /**
     * Starts as "2" until setData supplies a type. getView compares it with "2" to choose between
     * the room's roomName and the fixed "整租" label, and to decide whether the whole row can be
     * tapped.
     */
    private String mHouseType = "2";

    public HouseJointRentAdapter(Context context) {
        mActivity = (Activity) context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Calls clear on the previously stored result, then stores dataResult.makeCopy() and the new
     * type. notifyDataSetChanged then redraws every row. dataResult must be non-null.
     */
    public void setData(DataResult dataResult, String type) {
        if (mDataResult != null) {
            mDataResult.clear();
        }
        mHouseType = type;
        mDataResult = dataResult.makeCopy();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 until setData has run, so getView is never asked for a row without data.
        return mDataResult != null ? mDataResult.getItemsCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.house_joint_rent_item_view, null);
        }

        // dataItem is final so the click listeners below can use it; each listener reads the
        // fields at tap time from the item bound in this call.
        final DataItem dataItem = mDataResult.getItem(position);
        TextView houseRoom = convertView.findViewById(R.id.house_rent_room);
        TextView houseState = convertView.findViewById(R.id.house_rent_state);
        TextView houseContent = convertView.findViewById(R.id.house_rent_content);
        TextView houseInfo = convertView.findViewById(R.id.add_house_rent_info);

        LinearLayout mOwnerView = convertView.findViewById(R.id.already_rent_layout);
        // square starts empty and is overwritten inside each state branch. A roomStateNm other
        // than the four handled values leaves the state, content and contract views as the
        // inflated or recycled view already shows them.
        String square = "";
        String aspectNm;

        // The add-info button opens MakeLandlordInfoActivity with the house id, edit flag "1",
        // title flag 1 and the whole dataItem as a Parcelable. It is visible only in the three
        // states other than "已出租".
        houseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("house_id", dataItem.getString("houseId"));
                bundle.putString("house_contract_jump_flag", "1"); // 合同编辑
                bundle.putInt("house_title_flag", 1); // 是标题页面
                bundle.putParcelable("house_contract_data_item", dataItem); // 房产数据
                bundle.putString("", "租客合同"); // 标题

                // contract_jump_flag is stored as "2" before the launch. The same write comes
                // before every contract, tenant and room-detail launch in this adapter, but not
                // before the task-detail launch.
                UserStringManager.putStringKey("contract_jump_flag", "2");
                MakeLandlordInfoActivity.showActivity(mActivity, bundle);

            }
        });

        ContractTextView mCurrentContract = convertView.findViewById(R.id.current_contract_txt);
        ContractTextView mFutureContract = convertView.findViewById(R.id.future_contract_txt);
        // hideLineView runs on the future-contract view on every bind, before any state check.
        mFutureContract.hideLineView();
        // In "谈判中" the room shows roomName on a gray circle whatever mHouseType is, unlike the
        // other three states, which check the type.
        if (StringUtils.equals("谈判中", dataItem.getString("roomStateNm"))) { // 谈判中
            mCurrentContract.setVisibility(View.GONE);
            mFutureContract.setVisibility(View.GONE);
            houseRoom.setBackgroundResource(R.drawable.house_rent_circle_gray_style);
            houseRoom.setText(dataItem.getString("roomName"));
            houseState.setText("谈判中");
            houseState.setTextColor(Color.parseColor("#cccccc"));

            square = dataItem.getString("square");
            aspectNm = dataItem.getString("aspectNm"); // 朝向
            // Content is hidden only when both square and aspectNm are empty. Otherwise it reads
            // filterSquare(square) + "㎡" + aspectNm, so a square of "20" with an empty aspectNm
            // still produces a line.
            if (StringUtils.isEmpty(square) && StringUtils.isEmpty(aspectNm)) {
                houseContent.setVisibility(View.GONE);
            } else {
                houseContent.setVisibility(View.VISIBLE);
                houseContent.setText(StringUtils.filterSquare(square) + "㎡" + aspectNm);
            }
            houseInfo.setVisibility(View.VISIBLE);
            mOwnerView.setVisibility(View.GONE);
            // Clearing the owner block's listener keeps a recycled row from opening the task
            // detail of a rented row it showed before.
            mOwnerView.setOnClickListener(null);

        } else if (StringUtils.equals("配置中", dataItem.getString("roomStateNm"))) { // 配置中
            // A mHouseType of "2" shows the room's own name; any other value shows "整租".
            if (StringUtils.equals(mHouseType, "2")) { // 合租
                houseRoom.setText(dataItem.getString("roomName"));
            } else { // 整租
                houseRoom.setText("整租");
            }
            mCurrentContract.setVisibility(View.GONE);
            mFutureContract.setVisibility(View.GONE);
            houseRoom.setBackgroundResource(R.drawable.house_rent_circle_yellow_style);

            houseState.setTextColor(Color.parseColor("#ff9933"));
            houseState.setText("配置中");

            square = dataItem.getString("square");
            aspectNm = dataItem.getString("aspectNm"); // 朝向
            if (StringUtils.isEmpty(square) && StringUtils.isEmpty(aspectNm)) {
                houseContent.setVisibility(View.GONE);
            } else {
                houseContent.setVisibility(View.VISIBLE);
                houseContent.setText(StringUtils.filterSquare(square) + "㎡" + aspectNm);
            }
            houseInfo.setVisibility(View.VISIBLE);
            mOwnerView.setVisibility(View.GONE);
            mOwnerView.setOnClickListener(null);
        } else if (StringUtils.equals("待出租", dataItem.getString("roomStateNm"))) { // 待出租
            if (StringUtils.equals(mHouseType, "2")) { // 合租
                houseRoom.setText(dataItem.getString("roomName"));
            } else { // 整租
                houseRoom.setText("整租");
            }

            houseRoom.setBackgroundResource(R.drawable.house_rent_circle_red_style);
            mCurrentContract.setVisibility(View.GONE);
            mFutureContract.setVisibility(View.GONE);
            houseState.setTextColor(Color.parseColor("#ff5645"));
            houseState.setText("待出租");

            square = dataItem.getString("square");
            aspectNm = dataItem.getString("aspectNm"); // 朝向
            if (StringUtils.isEmpty(square) && StringUtils.isEmpty(aspectNm)) {
                houseContent.setVisibility(View.GONE);
            } else {
                houseContent.setVisibility(View.VISIBLE);
                houseContent.setText(StringUtils.filterSquare(square) + "㎡" + aspectNm);
            }
            houseInfo.setVisibility(View.VISIBLE);
            mOwnerView.setVisibility(View.GONE);
            mOwnerView.setOnClickListener(null);

        } else if (StringUtils.equals("已出租", dataItem.getString("roomStateNm"))) { // 已出租
            if (StringUtils.equals(mHouseType, "2")) { // 合租
                houseRoom.setText(dataItem.getString("roomName"));
                mCurrentContract.setVisibility(View.GONE);
                mFutureContract.setVisibility(View.GONE);
            } else { // 整租
                houseRoom.setText("整租");

                // Contract lines appear only for non-"2" types whose contractList is non-null and
                // non-empty. Otherwise both lines are hidden.
                if (dataItem.getDataItemArray("contractList") != null && dataItem.getDataItemArray("contractList").size() > 0) {
                    mCurrentContract.setVisibility(View.VISIBLE);
                    mFutureContract.setVisibility(View.VISIBLE);
                    mCurrentContract.setKeyTexSize(13);
                    mCurrentContract.setKeyTextColor("#999999");
                    mFutureContract.setKeyTexSize(13);
                    mFutureContract.setKeyTextColor("#999999");
                    // Item 0 is the current contract, shown as DateUtil.getDatePart(endTime)
                    // followed by "到期,￥" and its rental. The click listeners read contractList
                    // again at tap time instead of keeping these values.
                    final String date = dataItem.getDataItemArray("contractList").getItem(0).getString("endTime");
                    final String money = dataItem.getDataItemArray("contractList").getItem(0).getString("rental");
                    mCurrentContract.setIconTextView("当前合同", DateUtil.getDatePart(date) + "到期,￥" + money);
                    // With two or more contracts, the future line shows item 1's begTime and
                    // rental in orange (#ff9933) and opens that contract's tenant page. With
                    // exactly one contract, it turns blue (#0099ff) and offers to add a tenant
                    // contract instead.
                    if (dataItem.getDataItemArray("contractList").size() > 1) {
                        mFutureContract.setRightIconTextColor("#ff9933");
                        final String date2 = dataItem.getDataItemArray("contractList").getItem(1).getString("begTime");
                        final String money2 = dataItem.getDataItemArray("contractList").getItem(1).getString("rental");
                        mFutureContract.setIconTextView("后续合同", DateUtil.getDatePart(date2) + "起租,￥" + money2);
                        mFutureContract.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the contractId of item 1 is passed, under the key
                                // contract_id.
                                UserStringManager.putStringKey("contract_jump_flag", "2");

                                Bundle bundle = new Bundle();
                                bundle.putString("contract_id", dataItem.getDataItemArray("contractList").getItem(1).getString("contractId"));
                                TenantInfoActivity.showActivity(mActivity, bundle);
                            }
                        });
                    } else { // 添加合同

                        mFutureContract.setRightIconTextColor("#0099ff");
                        mFutureContract.setIconTextView("后续合同", "添加租客合同");

                        // Builds the same bundle as the add-info button, so adding a later
                        // contract and adding a first contract open the same screen with the same
                        // data.
                        mFutureContract.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();

                                bundle.putString("house_id", dataItem.getString("houseId"));
                                bundle.putString("house_contract_jump_flag", "1"); // 合同编辑
                                bundle.putInt("house_title_flag", 1); // 是标题页面
                                bundle.putParcelable("house_contract_data_item", dataItem); // 房产数据
                                bundle.putString("", "租客合同"); // 标题

                                UserStringManager.putStringKey("contract_jump_flag", "2");
                                MakeLandlordInfoActivity.showActivity(mActivity, bundle);
                            }
                        });
                    }

                    // The current-contract line always opens the tenant page of contractList item
                    // 0.
                    mCurrentContract.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserStringManager.putStringKey("contract_jump_flag", "2");
                            Bundle bundle = new Bundle();
                            bundle.putString("contract_id", dataItem.getDataItemArray("contractList").getItem(0).getString("contractId"));
                            TenantInfoActivity.showActivity(mActivity, bundle);
                        }
                    });
                } else {
                    mCurrentContract.setVisibility(View.GONE);
                    mFutureContract.setVisibility(View.GONE);
                }
            }
            // Rented rows get the gray circle and gray state colour whatever the type. These are
            // set after the contract logic.
            houseRoom.setBackgroundResource(R.drawable.house_rent_circle_gray_style);
            houseState.setTextColor(Color.parseColor("#cccccc"));

            square = dataItem.getString("square");
            aspectNm = dataItem.getString("aspectNm"); // 朝向

            if (StringUtils.isEmpty(square) && StringUtils.isEmpty(aspectNm)) {
                houseContent.setVisibility(View.GONE);
            } else {
                houseContent.setVisibility(View.VISIBLE);
                houseContent.setText(StringUtils.filterSquare(square) + "㎡" + aspectNm);
            }
            // Rented rows swap the add button for the owner block. It shows name and mobile joined
            // with no separator, and the collect-rent time followed by "  应收租".
            houseInfo.setVisibility(View.GONE);
            mOwnerView.setVisibility(View.VISIBLE);
            TextView rentOwner = convertView.findViewById(R.id.already_rent_owner_info);
            TextView rentOwnerDate = convertView.findViewById(R.id.already_rent_owner_date);
            String ownerName = dataItem.getString("name"); // 姓名
            String ownerPhone = dataItem.getString("mobile"); // 电话
            String ownerDate = dataItem.getString("collectRentsTime"); // 应收租时间
            rentOwner.setText(ownerName + ownerPhone);
            rentOwnerDate.setText(ownerDate + "  应收租");

            houseState.setText("已出租");
            // When collectRentsTime is empty, the date line is hidden and the block cannot be
            // tapped. When it is present, a tap opens TaskDetailActivity for the item's taskId.
            if (StringUtils.isEmpty(dataItem.getString("collectRentsTime"))) { // 没有
                mOwnerView.setOnClickListener(null);
                rentOwnerDate.setVisibility(View.GONE);
            } else { // 有应收租任务
                rentOwnerDate.setVisibility(View.VISIBLE);
                mOwnerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskDetailActivity.showActivity(mActivity, dataItem.getString("taskId"));
                    }
                });
            }
        }

        // Only house type "2" makes the whole row open RoomDetailActivity with houseId and roomId.
        // Other types clear the row listener, so recycled rows stop responding.
        if (StringUtils.equals("2", mHouseType)) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This check reads mHouseType again at tap time. A later setData with another
                    // type therefore disables taps on rows still bound with this listener.
                    if (StringUtils.equals("2", mHouseType)) {
                        UserStringManager.putStringKey("contract_jump_flag", "2");
                        Bundle bundle = new Bundle();
                        bundle.putString("house_id", dataItem.getString("houseId"));
                        bundle.putString("house_room_id", dataItem.getString("roomId"));
                        RoomDetailActivity.showActivity(mActivity, bundle);
                    }
                }
            });
        } else {
            convertView.setOnClickListener(null);
        }

        return convertView;
    }

}
