/*
 * Shows a form for recording an income bill. Pickers fill a RevenuesModel with the bill type,
 * house, room, fee type and deal time, and the amount is read from its edit box only at save time.
 * A single OptionsPickerView serves three rows, so each row's init method replaces the picker's
 * list, title and listener just before it is shown. The house comes either from launch extras or
 * from BillSearchHouseActivity through onActivityResult, and in both cases getHouseMsg stores it,
 * clears the room choice and fetches that house's rooms. doSaveData checks the fields in a fixed
 * order, posts them, and closes the form when returnCode is "200".
 */
package product.youyou.com.page.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.zalvoria.libsv1.cache.manager.UserStringManager;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.misc.ToastUtil;
import com.zalvoria.libsv1.util.ListUtils;
import com.zalvoria.libsv1.util.StringUtils;
import com.zalvoria.libsv1.view.TopTitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.BaseResponseModel;
import product.youyou.com.Model.OptionModel.BaseOptionModel;
import product.youyou.com.Model.finance.RevenuesModel;
import product.youyou.com.Model.house.RoomInfoListModel;
import product.youyou.com.Model.house.RoomInfoModel;
import product.youyou.com.R;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;
import product.youyou.com.net.DataResultUtil;
import product.youyou.com.net.LoadFinishListener;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.utils.DateUtil;
import com.zalvoria.libsv1.device.OsUtil;
import product.youyou.com.widget.ArrowItemView;

/**
 * Form state is split between mRevenuesModel and the amount edit box. The two picker fields are
 * null until setupViews creates them, and onKeyDown checks for that.
 */
public class AddRevenuesActivity extends BaseActivity {

    @BindView(R.id.topView)
    TopTitleView topView;
    @BindView(R.id.type_revenues)
    ArrowItemView typeRevenues;
    @BindView(R.id.name_house)
    ArrowItemView nameHouse;
    @BindView(R.id.name_room)
    ArrowItemView nameRoom;
    @BindView(R.id.type_pay)
    ArrowItemView typePay;
    @BindView(R.id.num_pay)
    ArrowItemView numPay;
    @BindView(R.id.time_pay)
    ArrowItemView timePay;

    /**
     * Holds every chosen value except the amount, and doSaveData reads it when saving.
     */
    private RevenuesModel mRevenuesModel;
    /**
     * Shared by the bill type, room and fee type rows, so whichever init method ran last decides
     * what a selection writes.
     */
    public OptionsPickerView optionsPickerView;      //选项选择器
    public TimePickerView timePickerView;    //时间选择器

    /**
     * Loaded once from the income type dictionary in setupViews. It also resolves the bill type
     * name passed at launch.
     */
    private ArrayList<BaseOptionModel> billTypeList;
    /**
     * Rooms of the current house. It is set to null whenever a house is stored, and filled only by
     * a rentInfo reply with returnCode "200" and at least one room.
     */
    private ArrayList<RoomInfoModel> roomInfoList;

    //启动这个Activity的Intent
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AddRevenuesActivity.class);
        activity.startActivity(intent);
    }

    //带类型，houseId和houseName请用户自己选择
    public static void showActivity(Activity activity, String billTypeName) {
        Intent intent = new Intent();
        intent.setClass(activity, AddRevenuesActivity.class);
        // Extra "001" is a display name that setupViews matches against dicName, so an unknown
        // name leaves the type unselected.
        intent.putExtra("001", billTypeName);
        activity.startActivity(intent);
    }

    //带房源账单
    public static void showActivity(Activity activity, String billTypeName, String houseId, String houseName) {
        Intent intent = new Intent();
        intent.setClass(activity, AddRevenuesActivity.class);
        intent.putExtra("001", billTypeName);
        // getHouseMsg preselects the house and loads its rooms only when both "002" and "003" are
        // non-empty.
        intent.putExtra("002", houseId);
        intent.putExtra("003", houseName);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(@NonNull Bundle bundle) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_add_revenues;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle(R.string.add_house_revenues);
        mTopTitleView.setRightButtonText("完成");
        mTopTitleView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSaveData(null);
            }
        });

        //数字输入框
        numPay.getmEditRight().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Caps typed text at 9 characters, the same limit doSaveData checks; for example,
        // "123456.78" is exactly 9.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(9);
        numPay.getmEditRight().setFilters(filters);

        //初始化
        mRevenuesModel = new RevenuesModel();
        // Created once and reused for every list row; see the init methods for how its content is
        // swapped.
        optionsPickerView = new OptionsPickerView(this);
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);

        timePickerView.setTime(new Date());//默认的时间选择
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setTitle("交易时间");
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The row label and the stored dealTime use different DateUtil formats, and the
                // stored one is what doSaveData sends.
                timePay.setRightText(DateUtil.format_MONTH_DAY(date));
                mRevenuesModel.dealTime = DateUtil.format_MONTH_DAY_HOUR_MIN_Sec(date);
            }
        });
        //默认加载收入类型
        DataResult revenues = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_income_type);
        // Turns the dictionary result into one-level options, where dicName is shown and dicValue
        // becomes billType.
        billTypeList = DataResultUtil.getOneOptionsData(revenues);

        String billTypeNmae = getIntent().getStringExtra("001");
        // Matching is by display name and the first equal dicName wins. With no match billType
        // stays empty, so saving asks the user for it.
        if(!StringUtils.isEmpty(billTypeNmae)) {
            for( BaseOptionModel model : billTypeList) {
                if(billTypeNmae.equals(model.dicName)) {
                    mRevenuesModel.billType = model.dicValue;
                    typeRevenues.setRightText(billTypeNmae);
                    break;
                }
            }
        }

        //房源账单
        String houseId = getIntent().getStringExtra("002");
        String houseName = getIntent().getStringExtra("003");
        // Has no effect unless both extras are non-empty, in which case the user picks the house
        // through the house row.
        getHouseMsg(houseId, houseName);

        // Until a date is picked, the row shows the current time with hours and minutes, while a
        // picked date is shown with month and day only.
        timePay.setRightText(DateUtil.format_MONTH_DAY_HOUR_MIN(new Date()));
        //默认时间、把带有时、分、秒的时间交给后台
        mRevenuesModel.dealTime = DateUtil.format_MONTH_DAY_HOUR_MIN_Sec(new Date());
    }

    @OnClick({R.id.type_revenues, R.id.name_house, R.id.name_room, R.id.type_pay, R.id.time_pay})
    public void onClick(View view) {

        // Hides the keyboard of the amount box before any picker or screen opens over it.
        OsUtil.hideSoftInput(this);

        switch (view.getId()) {
            case R.id.type_revenues:        //类型
                initRevenuesTypePicker(optionsPickerView);
                optionsPickerView.show();
                break;
            case R.id.name_house:           //名称
                // Started for result with request code 110, which onActivityResult answers.
                BillSearchHouseActivity.showBillSearchHouseActivity(this);
                break;
            case R.id.name_room:
                // Rooms load per house, so the room row needs a stored houseId first.
                if(!StringUtils.isEmpty(mRevenuesModel.houseId)) {
                    initRoomPicker(optionsPickerView);
                    // Until the house's rooms have come, the shared picker still holds another
                    // row's list and listener, so it stays closed.
                    if(!ListUtils.isEmpty(roomInfoList))
                        optionsPickerView.show();
                } else
                    ToastUtil.showShort("请先选择房源");

                break;
            case R.id.type_pay:             //类型
                // Rebuilds the fee list from the dictionary on each tap.
                initPayTypePicker(optionsPickerView);
                optionsPickerView.show();
                break;
            case R.id.time_pay:             //时间
                timePickerView.show();
                break;
        }
    }

    public void initRevenuesTypePicker(OptionsPickerView optionsPickerView) {

        // Must run before every show, because the room and fee rows replace the shared picker's
        // list and listener.
        optionsPickerView.setPicker(billTypeList);//一级选择器
        optionsPickerView.setCyclic(false);
        optionsPickerView.setTitle("收支类别");
        //回调事件
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(!ListUtils.isEmpty(billTypeList)) {

                    // options1 is the row index in billTypeList; dicValue is stored for the
                    // request and dicName is shown.
                    BaseOptionModel model = billTypeList.get(options1);
                    mRevenuesModel.billType = model.dicValue;

                    typeRevenues.setRightText(model.dicName);
                }
            }
        });
    }
    public void initRoomPicker(OptionsPickerView optionsPickerView) {
        // With no rooms the picker keeps the previous data and listener, and onClick does not show
        // it.
        if(!ListUtils.isEmpty(roomInfoList)) {
            optionsPickerView.setPicker(roomInfoList);
            optionsPickerView.setCyclic(false);
            optionsPickerView.setTitle("房间名称");
            //回调事件
            optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {

                    // options1 indexes roomInfoList, which is non-empty here because the picker is
                    // only set up and shown when it has rooms.
                    RoomInfoModel roomInfoModel = roomInfoList.get(options1);
                    mRevenuesModel.roomId = roomInfoModel.roomId;
                    mRevenuesModel.roomName = roomInfoModel.roomName;

                    nameRoom.setRightText(roomInfoModel.roomName);
                }
            });
        }
    }
    public void initPayTypePicker(OptionsPickerView optionsPickerView) {


        // Read again on every call, so feeList is a fresh local captured by this call's listener.
        DataResult fee = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_fee);
        final ArrayList<BaseOptionModel> feeList = DataResultUtil.getOneOptionsData(fee);

        optionsPickerView.setPicker(feeList);//一级选择器
        optionsPickerView.setCyclic(false);
        optionsPickerView.setTitle("费用类型");
        //回调事件
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(!ListUtils.isEmpty(feeList)) {

                    BaseOptionModel model = feeList.get(options1);
                    // type takes the fee code and name takes its display text; doSaveData requires
                    // both.
                    mRevenuesModel.type = model.dicValue;
                    mRevenuesModel.name = model.dicName;

                    typePay.setRightText(model.dicName);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 110 with data is handled and resultCode is not checked. Leaving the
        // house screen without choosing gives null data, so nothing changes.
        if(requestCode == 110 && data != null) {
            String houseId = data.getStringExtra("001");
            String houseName = data.getStringExtra("002");
            //房源变化时重新加载房间
            if(StringUtils.isEmpty(mRevenuesModel.houseId) || !mRevenuesModel.houseId.equals(houseId)) {
                // getHouseMsg's reply callback hides this waiting tip.
                Tips.showWaitingTips(this);
                getHouseMsg(houseId, houseName);
            }
        }
    }

    private void getHouseMsg(final String houseId, final String houseName) {
        // Both id and name must be non-empty, otherwise the model, label and room list are left
        // unchanged.
        if(!StringUtils.isEmpty(houseId) && !StringUtils.isEmpty(houseName)) {
            mRevenuesModel.houseId = houseId;
            mRevenuesModel.houseName = houseName;
            nameHouse.setRightText(houseName);
            // The previous house's rooms are no longer offered while this house's are loading.
            roomInfoList = null;

            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("houseId", mRevenuesModel.houseId);
            // The query uses the houseId just stored, and the reply is parsed as a
            // RoomInfoListModel.
            YYnetUtils.doJsonGet("YouyouService/house/rentInfo", params, new YYStringCallBack() {
                @Override
                public void onYYResponse(String response, DataResult result, int id) {
                    Tips.hiddenWaitingTips();
                    RoomInfoListModel roomInfoListModel = EasyJson.toBean(response, RoomInfoListModel.class);
                    // The room row is shown only for returnCode "200" with at least one room; any
                    // other reply, including an unparsable one, hides it.
                    if(roomInfoListModel != null && roomInfoListModel.returnCode.equals("200") &&
                            !ListUtils.isEmpty(roomInfoListModel.returnData)) {
                        roomInfoList = roomInfoListModel.returnData;
                        nameRoom.setVisibility(View.VISIBLE);
                    } else {
                        nameRoom.setVisibility(View.GONE);
                    }
                    // After every reply the earlier room choice is cleared, so a room from a
                    // former house is not sent with the new one.
                    nameRoom.setRightText("");
                    mRevenuesModel.roomId = "";
                    mRevenuesModel.roomName = "";
                }
            });
        }
    }

    /**
     * Checks run in the order bill type, house, fee type, amount, deal time, and stop at the first
     * gap with an alert. Room id and name are sent even when empty, since choosing a room is
     * optional.
     */
    public void doSaveData(LoadFinishListener listener) {

        TreeMap<String, String> params = new TreeMap<String, String>();

        if(StringUtils.isEmpty(mRevenuesModel.billType)) {
            Tips.showAlert(this, "请选择收支类型", null);
            return;
        }
        params.put("billType", mRevenuesModel.billType);

        if(StringUtils.isEmpty(mRevenuesModel.houseId) || StringUtils.isEmpty(mRevenuesModel.houseName)) {
            Tips.showAlert(this, "请选择房源", null);
            return;
        }
        params.put("houseId", mRevenuesModel.houseId);
        params.put("houseName", mRevenuesModel.houseName);
        params.put("roomId", mRevenuesModel.roomId);
        params.put("roomName", mRevenuesModel.roomName);

        if(StringUtils.isEmpty(mRevenuesModel.type) || StringUtils.isEmpty(mRevenuesModel.name)) {
            Tips.showAlert(this, "请选费用类型", null);
            return;
        }
        params.put("type", mRevenuesModel.type);
        params.put("name", mRevenuesModel.name);

        String moneyString = numPay.getmEditRight().getText().toString();
        if(StringUtils.isEmpty(moneyString)) {
            Tips.showAlert(this, "请填写费用名称", null);
            return;
        } else if(moneyString.length() > 9) {
            Tips.showAlert(this, "费用输入过长", null);
            return;
        }
        // The amount is sent as the typed text and is not parsed as a number here.
        params.put("amount", moneyString);

        if(StringUtils.isEmpty(mRevenuesModel.dealTime)) {
            Tips.showAlert(this, "请选择交易时间", null);
            return;
        }
        params.put("dealTime", mRevenuesModel.dealTime);

        // The reply callback hides this first, whatever the outcome.
        Tips.showWaitingTips(this);
        YYnetUtils.doPost("YouyouService/bill/add", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult result, int id) {
                Tips.hiddenWaitingTips();

                BaseResponseModel baseResponseModel = EasyJson.toBean(response, BaseResponseModel.class);

                // Only returnCode "200" counts as success and closes the form; otherwise the
                // server's returnMsg is shown, also when the reply does not read as a model.
                if(baseResponseModel != null && "200".equals(baseResponseModel.returnCode)) {
                    ToastUtil.showShort("添加成功");
                    finish();
                } else {
                    Tips.showAlert(AddRevenuesActivity.this, result.message, null);
                }
            }
        });
    }

    //监听物理按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if(keyCode == KeyEvent.KEYCODE_BACK && ((optionsPickerView != null && optionsPickerView.isShowing()) || (timePickerView != null && timePickerView.isShowing())))
            return true;

        // Reached for keys other than back, or for back when no picker is showing. While a picker
        // is up, back is consumed so the activity stays open.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed on every destroy, whether or not the bill was saved.
        UserStringManager.removeStringKey("hide_contract_jump_flag");
    }
}
