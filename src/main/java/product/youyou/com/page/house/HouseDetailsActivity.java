/*
 * Shows the details of one house and the actions that can be taken on it. Each resume starts a
 * chain of requests: the house detail, then up to three pending tasks, then the room list for the
 * house's rent type. Each step is made only from the previous step's reply. The room lists for
 * type "1" (whole rent) and type "2" (shared rent) are cached in two fields, so toggling between
 * types reuses a loaded list and requests only a missing one. A top-right popup offers add income,
 * add expense and delete house, and deletion goes through a contract check first.
 */
package product.youyou.com.page.house;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserStringManager;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.settings.LocalStrings;
import com.zalvoria.libsv1.util.ButtonBlockUtil;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.contract.BackRentLandlordActivty;
import product.youyou.com.page.finance.AddRevenuesActivity;
import product.youyou.com.page.house.adapter.HouseContractTaskAdapter;
import product.youyou.com.page.house.adapter.HouseJointRentAdapter;
import product.youyou.com.page.house.contract.InputContractInfoActivity;
import product.youyou.com.page.house.contract.LandlordInfoActivity;
import product.youyou.com.page.house.contract.MakeLandlordInfoActivity;
import product.youyou.com.page.house.mission.TaskListActivity;
import product.youyou.com.page.house.view.HouseCellInfoView;
import product.youyou.com.page.house.view.ShowHouseInfoPop;
import product.youyou.com.page.tabs.HouseListFragmet;
import product.youyou.com.widget.ListViewForScrollView;

/**
 * Handles its own view clicks through onClick, and receives popup choices through onSelectItem.
 */
public class HouseDetailsActivity extends BaseActivity implements View.OnClickListener, ShowHouseInfoPop.SelectItemListener {
    /**
     * Key under which callers of showActivity put the house id; onInitParams reads it back.
     */
    public static final String HOUSE_ID = "house_id";
    private HouseCellInfoView mHouseCellInfoView;
    private TextView mWaitTaskView;
    private HouseContractTaskAdapter mContractAdapter;
    private HouseJointRentAdapter mRentAdapter;
    private TextView mSwitchRentView;
    private TextView mSwitchRentTxt;
    /**
     * Holds "1" or "2". It is first set from the detail reply and then by the switch control. The
     * room-list load and the reload after adding a room both use it.
     */
    private String mSelectedType;
    /**
     * Starts as the id passed in the intent and is replaced by the houseId in each successful
     * detail reply.
     */
    private String mHouseId;
    private String mHouseName;
    private TextView mAddLandlordText;
    private TextView mOwnerName;
    private TextView mOwnerMobile;
    /**
     * Set only when the detail reply has a non-empty contractId. The landlord, lease-back and
     * renew actions that use it are shown only in that case.
     */
    private String mHouseContractId;
    private ShowHouseInfoPop mShowHouseInfoPop;
    /**
     * iconList and titleList are parallel lists. Index i is the popup position that onSelectItem
     * receives, so their order must match the branches there.
     */
    private List<Integer> iconList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * A cache per rent type. A result with zero items counts as not loaded, so switching to that
     * type fetches it again. Each successful fetch of the type replaces its cache.
     */
    private DataResult mWholeRentDataResult = new DataResult();
    private DataResult mSharedRentDataResult = new DataResult();

    /**
     * The bundle must carry the house id under HOUSE_ID, because onInitParams reads nothing else.
     */
    public static void showActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, HouseDetailsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(@NonNull Bundle bundle) {
        mHouseId = bundle.getString(HOUSE_ID);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_house_detail;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Fills the icon and title lists before they are handed to the popup a few lines below.
        setIconData();
        mTopTitleView.setTitle(R.string.house_info_title);
        mTopTitleView.setRightImageResource(R.drawable.house_list_add_icon);
        // Clicks on this button reach onClick, where the base_top_right_imagebutton case opens the
        // popup.
        mTopTitleView.getRightImageButton().setOnClickListener(this);


        mShowHouseInfoPop = new ShowHouseInfoPop(this);
        mShowHouseInfoPop.setPopList(iconList, titleList);
        mShowHouseInfoPop.setSelectItemListener(this);
        mHouseCellInfoView = findViewById(R.id.house_info_layout);


        // The contract adapter is filled with the pending-task reply, and the rent adapter with
        // the room list of the selected type.
        ListViewForScrollView mContractListView = findViewById(R.id.house_contract_list);
        ListViewForScrollView mRentListView = findViewById(R.id.house_rent_list);
        mContractAdapter = new HouseContractTaskAdapter(this);
        mRentAdapter = new HouseJointRentAdapter(this);
        mContractListView.setAdapter(mContractAdapter);
        mRentListView.setAdapter(mRentAdapter);


        mWaitTaskView = findViewById(R.id.task_hint_txt);

        mOwnerName = findViewById(R.id.landlord_name_txt);
        mOwnerName.setOnClickListener(this);
        mOwnerMobile = findViewById(R.id.landlord_phone_txt);
        mOwnerMobile.setOnClickListener(this);

        mSwitchRentTxt = findViewById(R.id.switch_house_txt);
        mSwitchRentView = findViewById(R.id.select_house_rent_type);

        mAddLandlordText = findViewById(R.id.add_landlord_contract);

        mAddLandlordText.setOnClickListener(this);
        mSwitchRentView.setOnClickListener(this);
        findViewById(R.id.rent_lease_txt).setOnClickListener(this);
        findViewById(R.id.rent_renew_txt).setOnClickListener(this);
        findViewById(R.id.add_house_room).setOnClickListener(this);
        findViewById(R.id.house_task_all).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ButtonBlockUtil.setBlockValue(v, 1000);
        switch (v.getId()) {
            case R.id.house_task_all:
                TaskListActivity.showActivity(this, mHouseId);
                break;
            case R.id.select_house_rent_type:
                // The switch's current label decides the direction. If it offers whole rent, the
                // type becomes "1", the add-room button is hidden and the label then offers shared
                // rent; any other label does the reverse. requestData sets the same label for each
                // type, so the label and mSelectedType stay paired.
                if (StringUtils.equals("切换为整租", mSwitchRentView.getText().toString())) {
                    mSelectedType = "1";
                    findViewById(R.id.add_house_room).setVisibility(View.GONE);
                    mSwitchRentTxt.setText("整租信息");
                    mSwitchRentView.setText("切换为合租");
                    // On a cache hit the list and the count of rooms waiting to be rented come
                    // from memory with no request. Otherwise selectRentRoomList fetches the list
                    // and fills the cache.
                    if (mWholeRentDataResult.getItemsCount() > 0) {
                        mRentAdapter.setData(mWholeRentDataResult, mSelectedType);
                        mHouseCellInfoView.setHouseState("1", getWaitRoomNumber(mWholeRentDataResult));
                    } else {
                        selectRentRoomList(mSelectedType);
                    }
                } else {
                    mSelectedType = "2";
                    findViewById(R.id.add_house_room).setVisibility(View.VISIBLE);
                    mSwitchRentTxt.setText("合租信息");
                    mSwitchRentView.setText("切换为整租");
                    if (mSharedRentDataResult.getItemsCount() > 0) {
                        mRentAdapter.setData(mSharedRentDataResult, "2");
                        mHouseCellInfoView.setHouseState("2", getWaitRoomNumber(mSharedRentDataResult));
                    } else {
                        selectRentRoomList(mSelectedType);
                    }
                }
                break;
            case R.id.add_house_room:
                // Adding a room needs confirmation first, because addRentRoom posts straight to
                // the server.
                Tips.showConfirm(this, "您确认添加新改造的房间吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button adds the room.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            addRentRoom();
                        }
                    }
                });
                break;
            case R.id.add_landlord_contract:
                // The contract_jump_flag value is stored before opening the landlord contract
                // screen. The renew path below stores the same value.
                UserStringManager.putStringKey("contract_jump_flag", "2");
                Bundle bundle = new Bundle();
                bundle.putString("house_id", mHouseId);
                bundle.putString("", "房东合同");
                bundle.putInt("house_title_flag", 1);
                MakeLandlordInfoActivity.showActivity(this, bundle);
                break;
            // The landlord name and phone both open the same landlord info screen for the current
            // contract.
            case R.id.landlord_name_txt:
                Bundle bundle2 = new Bundle();
                bundle2.putString("contract_id", mHouseContractId);
                LandlordInfoActivity.showActivity(this, bundle2);
                break;
            case R.id.landlord_phone_txt:
                Bundle bundle3 = new Bundle();
                bundle3.putString("contract_id", mHouseContractId);
                LandlordInfoActivity.showActivity(this, bundle3);
                break;
            // Passes the current contract id to the lease-back screen.
            case R.id.rent_lease_txt:
                Bundle bd = new Bundle();
                bd.putString("contract_id", mHouseContractId);
                BackRentLandlordActivty.showActivity(this, bd);
                break;
            // Renewal first fetches the contract detail. selectContractInfo opens the input screen
            // only from a successful reply.
            case R.id.rent_renew_txt:
                UserStringManager.putStringKey("contract_jump_flag", "2");
                selectContractInfo();
                break;
            // Opens the action popup anchored to the title bar.
            case R.id.base_top_right_imagebutton:
                mShowHouseInfoPop.show(mTopTitleView, 100);
                break;
        }
    }

    @Override
    public void onSelectItem(int position) {
        // For position 2 the net layer hides the waiting tip when the check's reply arrives,
        // before the confirm dialog shows.
        Tips.showWaitingTips(this);
        // Positions follow the order in setIconData: 0 adds income, 1 adds expense and 2 starts
        // deletion. Each income or expense entry is passed the house id and name from the last
        // detail reply.
        if (position == 0) {
            AddRevenuesActivity.showActivity(this, "收入", mHouseId, mHouseName);
        } else if (position == 1) {
            AddRevenuesActivity.showActivity(this, "支出", mHouseId, mHouseName);
        } else if (position == 2) {
            selectExistHouse();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the whole chain each time the screen returns to the foreground, so changes made
        // in child screens show up. Only the current type's cache is refreshed; the other type's
        // cache keeps its old data.
        requestData();
        HouseListFragmet.setRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HouseListFragmet.setRefresh();
    }

    /**
     * 查询房源信息
     */
    public void requestData() {
        // The waiting tip shown here stays up across the whole chain. It is hidden by the
        // room-list reply, or by this request's error handler.
        Tips.showWaitingTips(this);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", mHouseId);
        YYnetUtils.doJsonGet("YouyouService/house/detailInfo", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                DataItem dataItem = dataResult.detailinfo;
                Log.e("房源详情", "----------------" + mHouseId + response);
                // On a non-200 reply the server's message is shown and the following requests are
                // not made.
                if (dataResult.statusCode == 200) {
                    mHouseId = dataItem.getString("houseId");
                    mHouseName = dataItem.getString("houseName");
                    // The server's type decides which room list the chain loads. Any value other
                    // than "1", null included, is treated as shared rent, shows the add-room
                    // button and sets the label to offer whole rent.
                    mSelectedType = dataItem.getString("selectedType");
                    if (StringUtils.equals(dataItem.getString("selectedType"), "1")) {
                        mSwitchRentTxt.setText("整租信息");
                        mSwitchRentView.setText("切换为合租");
                        findViewById(R.id.add_house_room).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.add_house_room).setVisibility(View.VISIBLE);
                        mSwitchRentTxt.setText("合租信息");
                        mSwitchRentView.setText("切换为整租");
                    }
                    // Shows the house's own fields from the detail item.
                    mHouseCellInfoView.setHouseData(dataItem);
                    // With no contract id, the add-landlord-contract link replaces the owner info
                    // and the lease-back and renew actions. With one, they swap and the id is kept
                    // for those actions.
                    if (StringUtils.isEmpty(dataItem.getString("contractId"))) {
                        mAddLandlordText.setVisibility(View.VISIBLE);
                        mOwnerName.setVisibility(View.GONE);
                        mOwnerMobile.setVisibility(View.GONE);
                        findViewById(R.id.rent_lease_txt).setVisibility(View.GONE);
                        findViewById(R.id.rent_renew_txt).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.rent_lease_txt).setVisibility(View.VISIBLE);
                        findViewById(R.id.rent_renew_txt).setVisibility(View.VISIBLE);
                        mOwnerName.setVisibility(View.VISIBLE);
                        mOwnerMobile.setVisibility(View.VISIBLE);
                        mAddLandlordText.setVisibility(View.GONE);
                        mOwnerName.setText(dataItem.getString("ownerName"));
                        mOwnerMobile.setText(dataItem.getString("ownerMobile"));
                        mHouseContractId = dataItem.getString("contractId");
                    }
                    // The chain continues only after a 200 reply.
                    selectUndoneTaskList();
                } else {
                    Tips.showTips(HouseDetailsActivity.this, dataResult.message);
                }

            }

            @Override
            public void onYYError(Call call, Exception e, int id) {
                Tips.hiddenWaitingTips(HouseDetailsActivity.this);
                Tips.showTips(HouseDetailsActivity.this, LocalStrings.common_error_network_error_tips);
            }
        });
    }


    /**
     * 查询待处理任务列表
     */
    public void selectUndoneTaskList() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", mHouseId);
        // Asks for page 1 with a size of 3, so at most three pending tasks show here. The task
        // list screen opened from house_task_all shows the rest.
        params.put("pageIndex", "1");
        params.put("pageSize", "3");
        YYnetUtils.doGet("YouyouService/task/undone", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                Log.e("查询待处理任务列表", "--------------------" + response);
                // A reply with no items shows the hint view in place of the empty list.
                if (dataResult.getItemsCount() == 0) {
                    mWaitTaskView.setVisibility(View.VISIBLE);
                } else {
                    mWaitTaskView.setVisibility(View.GONE);
                }
                mContractAdapter.setData(dataResult);
                // Continues the chain with the type from the detail reply, or with the type set by
                // the last switch.
                selectRentRoomList(mSelectedType);
            }
        });
    }

    /**
     * 房源整租合租切换
     *
     * @param type 1->整租 2->合租
     */
    public void selectRentRoomList(final String type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", mHouseId);
        params.put("selectedType", type);
        YYnetUtils.doJsonGet("YouyouService/house/changeHouseType", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                Tips.hiddenWaitingTips(HouseDetailsActivity.this);
                if (dataResult.statusCode == 200) {
                    // The reply goes into the cache for its type through makeCopy(), while the
                    // adapter is given the reply itself.
                    if (StringUtils.equals("1", type)) {
                        Log.e("房源整租数据", "----------------" + response);
                        mWholeRentDataResult = dataResult.makeCopy();
                        mRentAdapter.setData(dataResult, type);
                    } else {
                        Log.e("房源合租数据", "----------------" + response);
                        mSharedRentDataResult = dataResult.makeCopy();
                        mRentAdapter.setData(dataResult, type);
                    }
                    // Passes the type and the number of rooms waiting to be rented to the header
                    // view.
                    mHouseCellInfoView.setHouseState(type, getWaitRoomNumber(dataResult));
                }

            }

            @Override
            public void onYYError(Call call, Exception e, int id) {
                Log.e("房源类型切换", "-------请求失败---------");
                Tips.hiddenWaitingTips(HouseDetailsActivity.this);
            }
        });
    }

    /**
     * Counts the items whose roomStateNm matches the waiting-to-be-rented label. For example,
     * states [待出租, 已出租, 待出租] give 2, and an empty result gives 0.
     */
    private int getWaitRoomNumber(DataResult dataResult) {
        int number = 0;
        for (int i = 0; i < dataResult.getItemsCount(); i++) {
            if (StringUtils.equals(dataResult.getItem(i).getString("roomStateNm"), "待出租")) {
                number = number + 1;
            }
        }
        return number;
    }

    /**
     * 查询房源是否有未结束的合同
     */
    public void selectExistHouse() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", mHouseId);
        YYnetUtils.doJsonGet("YouyouService/house/checkExistContract", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                if (dataResult.statusCode == 200) {
                    // A value of "0" means the house has no active or pending contract, so
                    // deletion may be confirmed. Any other value shows an alert asking for
                    // lease-back first.
                    if (StringUtils.equals("0", dataResult.value)) {
                        Tips.showConfirm(HouseDetailsActivity.this, "提示", "确认删除该房源?",
                                "确定", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button goes on to delete.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            deleteHouse();
                                        }
                                    }
                                }, new DialogInterface.OnKeyListener() {
                                    // Returning true consumes every key, the back key included, so
                                    // this dialog can only be closed with its buttons.
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        return true;
                                    }
                                });
                    } else {
                        Tips.showAlert(HouseDetailsActivity.this, "提示", "当前房源目前有生效/待生效 的合同,请办理退租后再进行删除房源", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                } else {
                    Tips.showTips(HouseDetailsActivity.this, dataResult.message);
                }
            }
        });
    }

    /**
     * 删除房源
     */
    public void deleteHouse() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", mHouseId);
        YYnetUtils.doPost("YouyouService/house/deleteHouse", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                // Hides the waiting tip shown in onSelectItem before the delete check.
                Tips.hiddenWaitingTips(HouseDetailsActivity.this);
                Log.e("删除房源数据", "----------------" + response);
                if (dataResult.statusCode == 200) {
                    Tips.showTips(HouseDetailsActivity.this, "该房源已删除");
                    // Closes the screen after a successful delete, because the house no longer
                    // exists.
                    finish();
                } else {
                    Tips.showTips(HouseDetailsActivity.this, dataResult.message);
                }


            }

            @Override
            public void onYYError(Call call, Exception e, int id) {
                Tips.hiddenWaitingTips(HouseDetailsActivity.this);
            }
        });
    }

    /**
     * 添加新改造房间
     */
    public void addRentRoom() {
        // This tip is hidden by either handler below.
        Tips.showWaitingTips(this);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("houseId", mHouseId);
        YYnetUtils.doPost("YouyouService/room/addRoom", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                Tips.hiddenWaitingTips(HouseDetailsActivity.this);
                Log.e("添加卧室", "----------------" + response);
                // Only a 200 reply is reported as success; the list for the current type is then
                // reloaded, which updates its cache. Otherwise the server's message is shown.
                if (dataResult.statusCode == 200) {
                    Tips.showTips(HouseDetailsActivity.this, "添加成功");
                    selectRentRoomList(mSelectedType);
                } else {
                    Tips.showTips(HouseDetailsActivity.this, dataResult.message);
                }
            }

            @Override
            public void onYYError(Call call, Exception e, int id) {
                Tips.hiddenWaitingTips(HouseDetailsActivity.this);
                // A network failure shows a fixed failure message; a non-200 reply shows the
                // server's message instead.
                Tips.showTips(HouseDetailsActivity.this, "添加失败");
            }
        });
    }

    /**
     * 查询合同详情
     */
    public void selectContractInfo() {
        TreeMap<String, String> params = new TreeMap<>();
        // mHouseContractId is set by the detail reply. The renew button that leads here is visible
        // only when that reply had a contract id.
        params.put("contractId", mHouseContractId);
        YYnetUtils.doGet("YouyouService/contract/detail", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                Log.e("房东合同详情", "----------------" + response);
                if (dataResult.statusCode == 200) {
                    DataItem dataItem = dataResult.detailinfo;
                    // The contract id is written into the detail item, so the input screen
                    // receives it together with the contract fields.
                    dataItem.setString("contractId", mHouseContractId);
                    InputContractInfoActivity.showActivity(HouseDetailsActivity.this, dataResult.detailinfo, "1");
                } else {
                    Tips.showTips(HouseDetailsActivity.this, "续租失败,请稍后重试");
                }
            }

            @Override
            public void onYYError(Call call, Exception e, int id) {
                Tips.showTips(HouseDetailsActivity.this, "续租失败,请稍后重试");
            }
        });
    }

    /**
     * Appends to the two lists, so it is called once, from setupViews. The first two entries share
     * the income icon.
     */
    public void setIconData() {
        iconList.add(R.mipmap.house_contract_income_icon);
        iconList.add(R.mipmap.house_contract_income_icon);
        iconList.add(R.mipmap.house_contract_rent_icon);
        titleList.add("添加收入");
        titleList.add("添加支出");
        titleList.add("删除房源");
    }
}
