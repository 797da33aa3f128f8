/*
 * Collects the other party's details for a rental contract and passes them on to
 * InputContractInfoActivity. onInitParams reads the house id, step flag, contract type and an
 * optional jump flag with a prefilled DataItem. setupViews then lays out the form for the
 * landlord-contract case, with the bank card shown, or for the other case. In the other case it
 * also starts an asynchronous room fetch into mHouseRoomList and enables the rent-type and sex
 * pickers. The picker callbacks fill mRentString, mHouseRoomId and mOwnerSex, which the next-step
 * button checks and packs into a Bundle.
 */
package product.youyou.com.page.house.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.house.HouseRoomModel;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.house.view.ContractProgressView;
import product.youyou.com.page.house.view.ContractTextView;
import product.youyou.com.page.house.view.InputContractView;
import com.zalvoria.libsv1.device.OsUtil;

/**
 * Des     ：填写客户信息页面
 */
public class MakeLandlordInfoActivity extends BaseActivity implements View.OnClickListener {

    private ContractTextView mHouseRentType;
    private InputContractView mLandlordName;
    private InputContractView mLandlordPhone;
    private InputContractView mLandlordBankCard;
    private InputContractView mLandlordIdentity;
    private InputContractView mLandlordJob;
    private ContractTextView mLandLordSex;
    /**
     * Default contract type; it stays "房东合同" unless the incoming bundle carries a value at the
     * same key, and it selects the layout branch in setupViews.
     */
    private String mRentContractType = "房东合同";
    private String mHouseId;
    /**
     * Holds either "整租" or a room name; it preselects the rent-type picker and is sent as
     * rent_house_room.
     */
    private String mRentString = "整租";
    /**
     * Step flag; the value 1 picks the first-step title and hides the second progress segment, and
     * the next page receives it plus one.
     */
    private int mTopViewTitleFlag;
    /**
     * Stays empty until the sex picker returns a choice, and is forwarded as customer_sex even
     * when empty.
     */
    private String mOwnerSex = "";
    /**
     * Empty unless a shared-rent room was chosen or prefilled.
     */
    private String mHouseRoomId = "";
    public static final String HOUSE_CONTRACT_JUMP_FLAG = "house_contract_jump_flag";
    public static final String HOUSE_CONTRACT_DATA_ITEM = "house_contract_data_item";
    private DataItem mDataItem = new DataItem();
    /**
     * Only the value "1" matters: it turns on the prefill path in setupViews and adds
     * house_contract_flag to the outgoing bundle.
     */
    private String mHouseJumpFlag;
    /**
     * Filled by selectWaitRentList and sorted with COMPARATOR; the second picker column and the
     * option2 lookups in showRentType both index into this order.
     */
    private ArrayList<HouseRoomModel> mHouseRoomList = new ArrayList<>();
    /**
     * Delegates ordering entirely to HouseRoomModel.compareTo.
     */
    private static final Comparator<HouseRoomModel> COMPARATOR = new Comparator<HouseRoomModel>() {
        public int compare(HouseRoomModel o1, HouseRoomModel o2) {
            return o1.compareTo(o2);
        }
    };

    /**
     * Copies the caller's bundle into the intent extras, so callers must use the keys that
     * onInitParams reads, as SelectHouseActivity.onItemClick does.
     */
    public static void showActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, MakeLandlordInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(@NonNull Bundle bundle) {
        mHouseId = bundle.getString("house_id");
        mTopViewTitleFlag = bundle.getInt("house_title_flag");
        // When a value exists at this key it replaces the default contract type; otherwise the
        // landlord default is kept.
        if (bundle.getString("") != null) {
            mRentContractType = bundle.getString("");
        }
        // The data item is read only when the jump flag is present; otherwise mDataItem keeps the
        // instance created with the field.
        if (bundle.getString(HOUSE_CONTRACT_JUMP_FLAG) != null) {
            mHouseJumpFlag = bundle.getString(HOUSE_CONTRACT_JUMP_FLAG);
            mDataItem = bundle.getParcelable(HOUSE_CONTRACT_DATA_ITEM);
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_make_landlord_info;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The right button acts as "next step" and is handled in onClick under
        // base_top_right_button.
        mTopTitleView.setRightButtonText(R.string.next_step);
        mTopTitleView.setRightButtonClick(true);
        ContractProgressView mTopLineView = findViewById(R.id.make_progress_line);
        mTopLineView.showLineLocation("middle");
        mHouseRentType = findViewById(R.id.select_rent_type_txt);
        mLandlordName = findViewById(R.id.make_landlord_name);
        mLandlordName.setInputType(InputType.TYPE_CLASS_TEXT);
        mLandlordPhone = findViewById(R.id.make_landlord_phone);
        mLandlordPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        mLandlordPhone.setLabelName("手机号码");
        mLandlordBankCard = findViewById(R.id.make_bank_card);
        mLandlordBankCard.setLabelName("银行卡号");
        mLandlordBankCard.setKeyTextColor("#999999");
        mLandlordBankCard.setInputType(InputType.TYPE_CLASS_NUMBER);
        mLandlordIdentity = findViewById(R.id.make_bank_identity);
        mLandlordIdentity.setLabelName("身份证号");
        mLandlordIdentity.setKeyTextColor("#999999");
        mLandlordJob = findViewById(R.id.house_rent_owner_job);
        mLandLordSex = findViewById(R.id.house_rent_owner_sex);
        // The landlord branch shows the bank card and uses a right margin of 10; the other branch
        // hides the bank card, shows job, sex and rent type, and uses 16.
        if (StringUtils.equals("房东合同", mRentContractType)) {
            if (mTopViewTitleFlag == 1) {
                mTopTitleView.setTitle(R.string.landlord_rent_house_first);
                mTopLineView.hideLineLocation("2");
            } else {
                mTopTitleView.setTitle(R.string.select_rent_house_two);
            }
            mLandlordBankCard.setVisibility(View.VISIBLE);
            mLandlordName.setLabelName("房东姓名");
            mLandlordName.setMarginRight(10);
            mLandlordPhone.setMarginRight(10);
            mLandlordBankCard.setMarginRight(10);
            mLandlordIdentity.setMarginRight(10);
        } else {
            if (mTopViewTitleFlag == 1) {
                mTopTitleView.setTitle(R.string.renter_house_detail_first);
                mTopLineView.hideLineLocation("2");
            } else {
                mTopTitleView.setTitle(R.string.select_renter_house_two);
            }
            //出租房源的所有卧室信息
            selectWaitRentList();
            // Prefill path: a non-empty roomId in mDataItem selects shared rent with that room,
            // and an empty one selects whole rent. The room list requested just above arrives
            // later, so it may still be empty here.
            if (StringUtils.equals("1", mHouseJumpFlag)) {
                mTopLineView.hideLineLocation("2");
                if (!StringUtils.isEmpty(mDataItem.getString("roomId"))) {
                    mHouseRentType.setIconTextView("出租类型", "合租" + mDataItem.getString("roomName"));
                    mHouseRoomId = mDataItem.getString("roomId");
                    mRentString = mDataItem.getString("roomName");
                } else {
                    mRentString = "整租";
                    mHouseRentType.setIconTextView("出租类型", mRentString);
                }
            } else {
                // Without prefill the rent type shows blank, but mRentString keeps "整租", so the
                // picker opens on whole rent and "整租" is sent if the user never changes it.
                mHouseRentType.setIconTextView("出租类型", "");
            }
            mLandlordBankCard.setVisibility(View.GONE);
            mLandlordJob.setVisibility(View.VISIBLE);
            mLandlordJob.setOnClickListener(this);
            mHouseRentType.setVisibility(View.VISIBLE);
            mLandLordSex.setVisibility(View.VISIBLE);
            mLandLordSex.setOnClickListener(this);
            mHouseRentType.setOnClickListener(this);
            mLandlordName.setLabelName("租客姓名");
            mLandlordJob.setLabelName("职业");
            mLandlordJob.hideLineView();
            mLandlordJob.setKeyTextColor("#999999");
            mLandLordSex.setIconTextView("性别", "");
            mLandLordSex.showLine2View();
            mLandLordSex.setKeyTextColor("#999999");
            mLandlordName.setMarginRight(16);
            mLandlordPhone.setMarginRight(16);
            mLandlordJob.setMarginRight(16);
            mLandlordBankCard.setMarginRight(16);
            mLandlordIdentity.setMarginRight(16);
        }
    }

    @Override
    public void onClick(View v) {
        // Both picker cases close the soft keyboard first, so the picker opens with no keyboard on
        // screen.
        switch (v.getId()) {
            case R.id.select_rent_type_txt:
                OsUtil.hideSoftInput(this);
                showRentType(mRentString);
                break;
            case R.id.house_rent_owner_sex:
                OsUtil.hideSoftInput(this);
                showSelectSex();
                break;
            // The checks run in order and the first failure shows its tip and stops. For example,
            // "13800000000" passes the phone check (11 characters, first is "1"), while
            // "23800000000" and "1380000000" fail it.
            case R.id.base_top_right_button:
                if (StringUtils.isEmpty(mLandlordName.getEditContent())) {
                    Tips.showTips(this, "房东姓名不能为空");
                } else if (StringUtils.isEmpty(mLandlordPhone.getEditContent())) {
                    Tips.showTips(this, "手机号不能为空");
                } else if ((mLandlordPhone.getEditContent().length() != 11) || !StringUtils.equals("1", mLandlordPhone.getEditContent().substring(0, 1))) {
                    Tips.showTips(this, "手机号格式不正确");
                } else if (!StringUtils.equals("房东合同", mRentContractType) && (mLandlordIdentity.getEditContent().length() > 18)) {
                    Tips.showTips(this, "身份证号码不正确");
                } else {
                    // Every field is forwarded even if empty; house_title_flag advances the step,
                    // so a 2 arriving from SelectHouseActivity is sent on as 3.
                    Bundle bundle = new Bundle();
                    bundle.putString("customer_name", mLandlordName.getEditContent());
                    bundle.putString("customer_phone", mLandlordPhone.getEditContent());
                    bundle.putString("customer_card", mLandlordBankCard.getEditContent());
                    bundle.putString("customer_identity", mLandlordIdentity.getEditContent());
                    bundle.putString("", mRentContractType);
                    bundle.putString("rent_house_room", mRentString);
                    bundle.putString("customer_sex", mOwnerSex);
                    // Only the job value is trimmed; the other strings are forwarded as typed.
                    bundle.putString("customer_job", mLandlordJob.getEditContent().trim());
                    bundle.putString("house_room_id", mHouseRoomId);
                    bundle.putString("house_id", mHouseId);
                    bundle.putInt("house_title_flag", mTopViewTitleFlag + 1);
                    // Only the prefill path adds house_contract_flag.
                    if (StringUtils.equals("1", mHouseJumpFlag)) {
                        bundle.putString("house_contract_flag", "2");
                    }
                    InputContractInfoActivity.showActivity(this, bundle);
                }
                break;
        }
    }


    /**
     * Shows a single unlinked column of "男" and "女"; the chosen index maps straight into mSexList,
     * and the result is stored in mOwnerSex and shown on the row.
     */
    private void showSelectSex() {
        // 不联动的多级选项
        final OptionsPickerView mOptionsPickerView = new OptionsPickerView<>(this);
        mOptionsPickerView.setTitle("选择性别");
        final ArrayList<String> mSexList = new ArrayList<>();
        mSexList.add("男");
        mSexList.add("女");
        mOptionsPickerView.setNoLinkPicker(mSexList, null, null);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOwnerSex = mSexList.get(options1);
                mLandLordSex.setIconTextView("性别", mOwnerSex);
            }
        });
        //弹出选择器
        mOptionsPickerView.show();
    }

    /**
     * Builds a linked two-column picker: "整租" pairs with a single empty entry, and "合租" pairs with
     * the room names in mHouseRoomList order.
     */
    private void showRentType(String rentType) {
        // 联动的二级选项：整租 / 合租下的卧室
        final OptionsPickerView mOptionsPickerView = new OptionsPickerView<>(this);
        mOptionsPickerView.setTitle("选择出租类型");
        final ArrayList<String> rentTypeList = new ArrayList<>();
        final ArrayList<ArrayList<String>> roomNameLists = new ArrayList<>();
        rentTypeList.add("整租");
        rentTypeList.add("合租");
        ArrayList<String> roomNames = new ArrayList<>();
        roomNames.add("");
        roomNameLists.add(roomNames);
        roomNames = new ArrayList<>();
        for (int i = 0; i < mHouseRoomList.size(); i++) {
            roomNames.add(mHouseRoomList.get(i).getRoomName());
        }
        roomNameLists.add(roomNames);
        mOptionsPickerView.setPicker(rentTypeList, roomNameLists, true);
        mOptionsPickerView.setCyclic(false);
        // Preselection matches on mRentString, which the only caller passes in anyway. For rooms
        // "01室" and "02室" with mRentString "02室", the result is setSelectOptions(1, 1). An
        // unmatched name falls back to room 0, and with no rooms loaded nothing is preselected.
        if (StringUtils.equals("整租", rentType)) {
            mOptionsPickerView.setSelectOptions(0);
        } else {
            if (mHouseRoomList.size() > 0) {
                int roomKey = 0;
                for (int k = 0; k < mHouseRoomList.size(); k++) {
                    if (StringUtils.equals(mRentString, mHouseRoomList.get(k).getRoomName())) {
                        roomKey = k;
                        break;
                    }
                }
                mOptionsPickerView.setSelectOptions(1, roomKey);
            }
        }
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Choosing whole rent changes only mRentString and the label.
                if (StringUtils.equals("整租", rentTypeList.get(options1))) {
                    mRentString = "整租";
                    mHouseRentType.setIconTextView("出租类型", "整租");
                } else if (option2 < mHouseRoomList.size()) {
                    // The room id and name both come from position option2, which stays consistent
                    // only while mHouseRoomList and the second column share the same order. With
                    // no rooms loaded there is none to pick.
                    mHouseRoomId = mHouseRoomList.get(option2).getRoomId();
                    // The name comes from the picker's own column list, the id from
                    // mHouseRoomList, at the same position.
                    mRentString = roomNameLists.get(options1).get(option2);
                    mHouseRentType.setIconTextView("出租类型", "合租" + mRentString);
                }
            }
        });
        //弹出选择器
        mOptionsPickerView.show();
    }


    //查询房源的出租所有卧室信息
    private void selectWaitRentList() {
        // Requests every room of mHouseId; the callback appends to mHouseRoomList rather than
        // replacing it, and setupViews calls this once.
        Map<String, String> params = new TreeMap<>();
        params.put("houseId", mHouseId);
        YYnetUtils.doJsonGet("YouyouService/room/getRoomList", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                Log.e("查询房源的出租所有卧室信息", "------------------------" + response);
                // Rooms are added only on status 200 with at least one item; any other response
                // leaves the list as it was, so shared rent then offers no rooms.
                if (dataResult.statusCode == 200) {
                    if (dataResult.getItemsCount() > 0) {
                        for (int n = 0; n < dataResult.getItemsCount(); n++) {
                            HouseRoomModel model = new HouseRoomModel();
                            String roomName = dataResult.getItem(n).getString("roomName");
                            if (!StringUtils.isEmpty(roomName)) {
                                // Only 2- or 3-character names that start with two digits get a
                                // sort key from them. For example, "01室" gives key 1; any other
                                // name keeps key 0.
                                model.setRoomKey(0);
                                if ((roomName.length() == 3 || roomName.length() == 2) && TextUtils.isDigitsOnly(roomName.substring(0, 2))) {
                                    int roomKey = Integer.parseInt(roomName.substring(0, 2));
                                    model.setRoomKey(roomKey);
                                }
                            } else {
                                // A missing or empty room name gets key 0 and is still added.
                                model.setRoomKey(0);
                            }
                            model.setRoomId(dataResult.getItem(n).getString("roomId"));
                            model.setRoomName(roomName);
                            mHouseRoomList.add(model);
                        }
                        // Sorting happens after all items are appended, so the picker shows rooms
                        // in compareTo order rather than response order.
                        Collections.sort(mHouseRoomList, COMPARATOR);
                    }
                }
            }
        });
    }
}
