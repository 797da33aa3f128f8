/*
 * Collects the fields of a new house listing and posts them to the addHouse service. Each picker
 * dialog is built in setupViews from a dictionary list. On selection it writes codes into the
 * shared mNewHouseModel and shows the chosen names in its row. Building, unit and floor come back
 * from AddHouseNumActivity through onActivityResult. Both the title-bar button and
 * jumpToOwnerLease run doSaveHouse, which validates the form, sends the request and, on return
 * code 200, stores the new id in hosueId, finishes the activity and then calls the given listener.
 */
package product.youyou.com.page.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zalvoria.libsv1.cache.manager.UserStringManager;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.misc.ToastUtil;
import com.zalvoria.libsv1.util.ListUtils;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.ArrayList;
import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.NewHouseModel;
import product.youyou.com.Model.OptionModel.BaseOptionModel;
import product.youyou.com.Model.house.AddHouseModel;
import product.youyou.com.R;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;
import product.youyou.com.net.DataResultUtil;
import product.youyou.com.net.LoadFinishListener;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.house.contract.MakeLandlordInfoActivity;
import product.youyou.com.page.tabs.HouseListFragmet;
import com.zalvoria.libsv1.device.OsUtil;
import product.youyou.com.widget.ArrowItemView;

/**
 * -- 新增房源
 */
public class NewHouseActivity extends BaseActivity {

    @BindView(R.id.estate_name)     // 小区名称
    ArrowItemView estateName;
    @BindView(R.id.business_area)   // 区域商圈
    ArrowItemView businessArea;
    @BindView(R.id.add_area)    // 详细地址
    ArrowItemView addArea;
    @BindView(R.id.num_house)   // 幢/单元/层
    ArrowItemView numHouse;
    @BindView(R.id.num_room)    // 房号
    ArrowItemView numRoom;
    @BindView(R.id.house_type)  // 户型
    ArrowItemView houseType;
    @BindView(R.id.house_status)    // 房屋状态
    ArrowItemView houseStatus;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.finish_time)     // 竣工时间
    ArrowItemView finishTime;
    @BindView(R.id.house_square)    // 房屋面积
    ArrowItemView houseSquare;
    @BindView(R.id.house_orientation)       // 房源朝向
    ArrowItemView houseOrientation;

    @BindView(R.id.jump_owner_lease)
    TextView jumpOwnerLease;
    @BindView(R.id.activity_new_house)
    LinearLayout activityNewHouse;
    /**
     * Accumulates the dictionary codes and building/unit/floor strings picked on this page;
     * doSaveHouse reads every required value from here rather than from the row labels.
     */
    public NewHouseModel mNewHouseModel = new NewHouseModel();
    @BindView(R.id.parent)
    FrameLayout parentView;

    /**
     * Assigned in setupViews; onKeyDown null-checks each picker before asking whether it is
     * showing.
     */
    private OptionsPickerView businessAreaOptions;
    private OptionsPickerView houseTypeOptions;

    private OptionsPickerView houseStateOptions;
    private OptionsPickerView aspectOptions;

    /**
     * Read from the "001" extra; any value other than 1, including the default 0, shows the jump
     * button.
     */
    int mShowBottom = 0;// 0：显示，1：隐藏
    /**
     * 添加房源
     *
     * @param context
     */
    public static void showActivity(Activity context) {
        // Starts the page without the "001" extra, so setupViews reads the default 0 and shows the
        // jump-to-landlord-contract button.
        Intent i = new Intent(context, NewHouseActivity.class);
        context.startActivity(i);
    }

    /**
     * 到添加房源页面 根据showBottom 决定是否显示添加房源底部通知栏
     */
    public static void showActivity(Activity context,int showBoottom) {
        Intent i = new Intent(context, NewHouseActivity.class);
        // setupViews reads this under the same key; passing 1 hides the jump button.
        i.putExtra("001",showBoottom);
        context.startActivity(i);
    }

    /**
     * Nothing is read here; the only extra is read from getIntent() in setupViews.
     */
    @Override
    protected void onInitParams(@NonNull Bundle params) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_new_house;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        // The address and completion-time rows stay hidden, and doSaveHouse neither checks nor
        // sends either field.
        addArea.setVisibility(View.GONE);
        // The area field takes digits and a decimal point, which is why doSaveHouse only has to
        // reject a bare ".".
        houseSquare.getmEditRight().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        finishTime.setVisibility(View.GONE);
        mTopTitleView.setTitle("添加房源");
        mTopTitleView.setRightButtonText("完成");
        mTopTitleView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving finishes the page before this toast runs, and the toast appears only when
                // the server returns 200.
                doSaveHouse(new LoadFinishListener() {
                    @Override
                    public void onFinish() {
                        ToastUtil.showShort("添加成功");
                    }
                });
            }
        });

        // setMaxEms bounds the field's width in ems, not the number of characters typed.
        estateName.getmEditRight().setMaxEms(25);
        mShowBottom = getIntent().getIntExtra("001", 0);
        if (mShowBottom==1){
            jumpOwnerLease.setVisibility(View.GONE);
        }else {
            jumpOwnerLease.setVisibility(View.VISIBLE);
        }
        // Runs after the views are bound, since every picker's listener writes into bound rows.
        initAllOptionPicker();
    }

    private void initAllOptionPicker() {
        initBusinessAreaOptions();
        initHouseTypeOptions();
        initHouseStateOptions();
        initHouseOrientationOptions();
    }

    /**
     * 区域/商圈 Picker
     */
    private void initBusinessAreaOptions() {

        // The picker is assigned before the emptiness check, so businessAreaOptions is non-null
        // after this method even when no items or listener get set.
        businessAreaOptions = new OptionsPickerView(NewHouseActivity.this);
        businessAreaOptions.setTitle("区域商圈");
        DataResult dataResult = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_area);
        final ArrayList<BaseOptionModel> oneOptionsData1 = DataResultUtil.getOneOptionsData(dataResult);
        // One second-column list per first-column entry, so the inner list at index options1 holds
        // the entries belonging to that selection.
        final ArrayList<ArrayList<BaseOptionModel>> oneOptionsData2 = DataResultUtil.getTwoOptionsData(dataResult);

        // Without both levels the method returns early, leaving districtNo and areaNo empty, so
        // doSaveHouse keeps showing the area alert.
        if (ListUtils.isEmpty(oneOptionsData1) || ListUtils.isEmpty(oneOptionsData2)) {
            return;
        }
        // The true flag links the columns, so the second column follows the first one's selection.
        businessAreaOptions.setPicker(oneOptionsData1, oneOptionsData2, true);
        businessAreaOptions.setCyclic(false);
        businessAreaOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = "";
                if (!ListUtils.isEmpty(oneOptionsData1)) {
                    BaseOptionModel model1 = oneOptionsData1.get(options1);
                    mNewHouseModel.districtNo = model1.dicValue;
                    tx += model1.dicName;
                    Log.e("hxt", "districtNo" + model1.dicValue);
                }
                if (!ListUtils.isEmpty(oneOptionsData2)) {
                    // Indexed by options1 first because the second column is the sublist belonging
                    // to the selected first-column entry.
                    BaseOptionModel model2 = oneOptionsData2.get(options1).get(option2);
                    mNewHouseModel.areaNo = model2.dicValue;
                    Log.e("hxt", "areaNo" + model2.dicValue);
                    tx += model2.dicName;
                }

                // Strips every "全部" label; e.g. "东区"+"全部" gives "东区", while "全部"+"全部" becomes
                // empty and falls back to a single "全部" below.
                tx = tx.replaceAll("全部", "");
                if (StringUtils.isEmpty(tx)){
                    tx = "全部";
                }

                businessArea.setRightText(tx);
            }
        });

    }

    /**
     * 户型
     */
    private void initHouseTypeOptions() {

        houseTypeOptions = new OptionsPickerView(NewHouseActivity.this);
        houseTypeOptions.setTitle("户型");
        DictInfo dictInfo = DictInfo.getInstanceAndInit();
        final ArrayList<BaseOptionModel> oneOptionsData1 = DataResultUtil.getOneOptionsData(dictInfo.getDictByType(DictType.dict_house_f));
        final ArrayList<BaseOptionModel> oneOptionsData2 = DataResultUtil.getOneOptionsData(dictInfo.getDictByType(DictType.dict_house_t));
        final ArrayList<BaseOptionModel> oneOptionsData3 = DataResultUtil.getOneOptionsData(dictInfo.getDictByType(DictType.dict_house_w));

        // Three unlinked columns, each moved without affecting the others.
        houseTypeOptions.setNoLinkPicker(oneOptionsData1, oneOptionsData2, oneOptionsData3);
        houseTypeOptions.setCyclic(false);

        houseTypeOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = "";
                // Each column is read only if its list has items; an empty dictionary leaves that
                // count empty, and doSaveHouse then keeps asking for the house type.
                if (!ListUtils.isEmpty(oneOptionsData1)) {
                    BaseOptionModel model = oneOptionsData1.get(options1);
                    mNewHouseModel.countF = model.dicValue;
                    tx += model.dicName;
                }

                if (!ListUtils.isEmpty(oneOptionsData2)) {
                    BaseOptionModel model = oneOptionsData2.get(option2);
                    mNewHouseModel.countT = model.dicValue;
                    tx += model.dicName;
                }

                if (!ListUtils.isEmpty(oneOptionsData3)) {
                    BaseOptionModel model = oneOptionsData3.get(options3);
                    mNewHouseModel.countW = model.dicValue;
                    tx += model.dicName;
                }
                // The label is the three names run together in column order.
                houseType.setRightText(tx);
            }
        });
    }

    /**
     * 房源状态
     */
    private void initHouseStateOptions() {
        houseStateOptions = new OptionsPickerView(NewHouseActivity.this);
        houseStateOptions.setTitle("房屋状态");
        DictInfo dictInfo = DictInfo.getInstanceAndInit();
        final DataResult dataResult = dictInfo.getDictByType(DictType.dict_house_status);

        final ArrayList<BaseOptionModel> oneOptionsData = DataResultUtil.getOneOptionsData(dataResult);

        // Single-column picker; its listener below and the default-selection loop both write
        // houseState.
        houseStateOptions.setPicker(oneOptionsData);
        houseStateOptions.setCyclic(false);
        houseStateOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (!ListUtils.isEmpty(oneOptionsData)) {
                    BaseOptionModel model = oneOptionsData.get(options1);
                    mNewHouseModel.houseState = model.dicValue;
                    houseStatus.setRightText(model.dicName);
                }
            }
        });

        // set default house state "配置中"
        if (!ListUtils.isEmpty(oneOptionsData)) {
            // No break: if several entries are named "配置中", the last one becomes the default; if
            // none is, houseState stays empty until the user picks one.
            for (int i = 0; i < oneOptionsData.size(); i++) {
                BaseOptionModel model = oneOptionsData.get(i);
                if ("配置中".equals(model.dicName)) {
                    mNewHouseModel.houseState = model.dicValue;
                    houseStatus.setRightText(model.dicName);
                    // Moves the wheel to the default so opening the picker starts on the value
                    // already shown.
                    houseStateOptions.setSelectOptions(i);
                }
            }
        }
    }

    /**
     * 房源朝向
     */
    private void initHouseOrientationOptions() {

        aspectOptions = new OptionsPickerView(NewHouseActivity.this);
        aspectOptions.setTitle("朝向");
        DictInfo dictInfo = DictInfo.getInstanceAndInit();
        final DataResult dataResult = dictInfo.getDictByType(DictType.dict_house_cx);

        final ArrayList<BaseOptionModel> oneOptionsData = DataResultUtil.getOneOptionsData(dataResult);

        // Orientation is optional, and doSaveHouse sends aspect only when a value was picked.
        aspectOptions.setPicker(oneOptionsData);
        aspectOptions.setCyclic(false);
        aspectOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (!ListUtils.isEmpty(oneOptionsData)) {
                    BaseOptionModel model = oneOptionsData.get(options1);
                    mNewHouseModel.aspect = model.dicValue;
                    houseOrientation.setRightText(model.dicName);
                }
            }
        });
    }

    /**
     * - 添加房源完成后直接跳至 添加房东合同
     *
     * @param view
     */
    public void jumpToOwnerLease(View view) {
        OsUtil.hideSoftInput(this);
        // Same save path as the title button; only on success does the listener record the jump
        // flag and open the landlord contract page.
        doSaveHouse(new LoadFinishListener() {
            @Override
            public void onFinish() {
                UserStringManager.putStringKey("contract_jump_flag", "3");
                ToastUtil.showShort("添加成功");
                Bundle bundle = new Bundle();
                // hosueId was set from the response just before this listener ran, so the new
                // house's id is passed on.
                bundle.putString("house_id", hosueId);
                bundle.putString("", "房东合同");
                bundle.putInt("house_title_flag", 1);
                MakeLandlordInfoActivity.showActivity(NewHouseActivity.this, bundle);
            }
        });
    }

    /**
     * add_area and finish_time are bound here but have no case in the switch, so clicks on them do
     * nothing.
     */
    @OnClick({R.id.business_area, R.id.add_area, R.id.num_house, R.id.house_type, R.id.house_status, R.id.finish_time, R.id.house_orientation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.business_area:
                // Each picker case hides the soft keyboard before showing its dialog.
                OsUtil.hideSoftInput(this);
                businessAreaOptions.show();
                break;
            case R.id.num_house:
                jump2HouseNumActivity();
                break;
            case R.id.house_type:
                OsUtil.hideSoftInput(this);
                houseTypeOptions.show();
                break;

            case R.id.house_status:
                OsUtil.hideSoftInput(this);
                houseStateOptions.show();
                break;

            case R.id.house_orientation:
                OsUtil.hideSoftInput(this);
                aspectOptions.show();
                break;

        }
    }

    // 楼栋号页面回传的参数键
    public static String buildingNumStr = "buildingNumStr";
    public static String unitNumStr = "unitNumStr";
    public static String floorNumStr = "floorNumStr";

    private void jump2HouseNumActivity() {
        OsUtil.hideSoftInput(this);
        // Passes the current building, unit and floor so the next page receives the values already
        // chosen; its reply arrives in onActivityResult.
        AddHouseNumActivity.showActivity(NewHouseActivity.this, mNewHouseModel.buildingNum, mNewHouseModel.unitNum, mNewHouseModel.floorNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 110 with data is accepted; any other return leaves the previous
        // building, unit and floor untouched.
        if (resultCode == 110 && data != null) {
            mNewHouseModel.buildingNum = data.getStringExtra(buildingNumStr);
            mNewHouseModel.unitNum = data.getStringExtra(unitNumStr);
            mNewHouseModel.floorNum = data.getStringExtra(floorNumStr);

            // The label joins the three values and appends "层"; e.g. "3", "2", "5" shows as
            // "325层".
            String tx = mNewHouseModel.buildingNum + mNewHouseModel.unitNum + mNewHouseModel.floorNum + "层";
            numHouse.setRightText(tx);
        }
    }

    /**
     * 保存房源
     */

    private String hosueId;

    /**
     * Checks run in form order and stop at the first missing field, so only one alert shows per tap; the
     * request is sent only after every required check passes.
     */
    private void doSaveHouse(final LoadFinishListener listener) {

        // TreeMap keeps the request keys sorted by name.
        TreeMap<String, String> params = new TreeMap<>();
        String txNew = estateName.getmEditRight().getText().toString().trim();
        if (StringUtils.isEmpty(txNew)) {
            Tips.showAlert(this, "请输入小区名称", null);
            return;
        } else {
            params.put("estateName", txNew);
        }

        // cityNo is sent as held in mNewHouseModel, without a check of its own.
        if (StringUtils.isEmpty(mNewHouseModel.districtNo) || StringUtils.isEmpty(mNewHouseModel.areaNo)) {
            Tips.showAlert(this, "请选择区域商圈", null);
            return;
        }
        params.put("cityNo", mNewHouseModel.cityNo);
        params.put("districtNo", mNewHouseModel.districtNo);
        params.put("areaNo", mNewHouseModel.areaNo);

        // Only building and floor are required, so cell may be sent empty.
        if (StringUtils.isEmpty(mNewHouseModel.buildingNum) || StringUtils.isEmpty(mNewHouseModel.floorNum)) {
            Tips.showAlert(this, "请选择幢/单元/层", null);
            return;
        }
        params.put("buildingNo", mNewHouseModel.buildingNum);
        params.put("cell", mNewHouseModel.unitNum);
        params.put("floor", mNewHouseModel.floorNum);

        txNew = numRoom.getmEditRight().getText().toString().trim();
        if (StringUtils.isEmpty(txNew)) {
            Tips.showAlert(this, "请输入房间号", null);
            return;
        } else {
            params.put("houseNo", txNew);
        }

        // All three house-type counts must be set, and a selection that leaves any column empty is
        // rejected as a whole.
        if (StringUtils.isEmpty(mNewHouseModel.countF) || StringUtils.isEmpty(mNewHouseModel.countT) || StringUtils.isEmpty(mNewHouseModel.countW)) {

            Tips.showAlert(this, "请选择户型", null);
            return;
        }

        params.put("countF", mNewHouseModel.countF);
        params.put("countT", mNewHouseModel.countT);
        params.put("countW", mNewHouseModel.countW);

        if (StringUtils.isEmpty(mNewHouseModel.houseState)) {
            Tips.showAlert(this, "请选择房源状态", null);
            return;
        }
        // The one chosen state is sent under both the entire and shared state keys.
        params.put("houseEntireState", mNewHouseModel.houseState);
        params.put("houseSharedState", mNewHouseModel.houseState);

        txNew = houseSquare.getmEditRight().getText().toString().trim();
        // A lone "." passes the decimal input type but is not a number, so it is rejected; an
        // empty area is allowed and simply omitted.
        if (".".equals(txNew)) {
            Tips.showAlert(this, "请输入正确的面积", null);
            return;
        }

        if (!StringUtils.isEmpty(txNew)) {
            params.put("square", txNew);
        }

        if (!StringUtils.isEmpty(mNewHouseModel.aspect)) {
            params.put("aspect", mNewHouseModel.aspect);
        }

        // The waiting indicator shown here is hidden at the start of onYYResponse, on success and
        // failure alike.
        Tips.showWaitingTips(this);
        YYnetUtils.doPost("YouyouService/house/addHouse", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(final String response, final DataResult dataResult, int requestId) {

                Tips.hiddenWaitingTips();
                // Success needs a parsed body with returnCode "200"; an unparsable response falls
                // to the else branch with the default failure text.
                AddHouseModel addHouseModel = EasyJson.toBean(response, AddHouseModel.class);
                if (addHouseModel != null && "200".equals(addHouseModel.returnCode)) {
                    // Stored before the listener runs so jumpToOwnerLease can pass the new id on.
                    hosueId = addHouseModel.returnData;
                    HouseListFragmet.setRefresh();
                    // finish() is called before the listener, so listener code runs while the page
                    // is already finishing.
                    finish();
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else {
                    String tx = "添加房源失败";
                    // The server message replaces the default text only when it is present.
                    if (addHouseModel != null && !StringUtils.isEmpty(addHouseModel.returnMsg)) {
                        tx = addHouseModel.returnMsg;
                    }
                    Tips.showAlert(NewHouseActivity.this, tx,
                            null);
                }
            }
        });

    }

    /**
     * 返回事件 处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True while any of the four pickers is open.
        boolean isShow = ((businessAreaOptions != null && businessAreaOptions.isShowing())
                || (houseStateOptions != null && houseStateOptions.isShowing())
                || (houseTypeOptions != null && houseTypeOptions.isShowing())
                || (aspectOptions != null && aspectOptions.isShowing())

        );
        // Back is consumed while a picker is open, so the page does not close behind it; this code
        // does not dismiss the picker itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShow) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        UserStringManager.removeStringKey("hide_contract_jump_flag");
        super.onDestroy();
    }

}
