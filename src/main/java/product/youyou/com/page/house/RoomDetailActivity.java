/*
 * Shows and edits one room of a house: its state, area and facing, plus its current and next
 * tenant contracts, with save and delete buttons in the title bar. The extras give the house and
 * room ids. Each onResume fetches the room detail and copies it into mRoomDataModel, and only on
 * success requests the contract list, whose first two entries fill the two contract rows. The two
 * pickers and the area field write straight into mRoomDataModel, which the save handler posts
 * back. A click on a contract row checks the row's shown text to decide whether to open an
 * existing contract in TenantInfoActivity or start entering a new one.
 */
package product.youyou.com.page.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zalvoria.libsv1.cache.manager.UserStringManager;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.misc.ToastUtil;
import com.zalvoria.libsv1.util.ListUtils;
import com.zalvoria.libsv1.util.StringUtils;
import com.zalvoria.libsv1.view.TopTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.BaseResponseModel;
import product.youyou.com.Model.OptionModel.BaseOptionModel;
import product.youyou.com.Model.contract.ContractListModel;
import product.youyou.com.Model.contract.ContractListModel.ContractItem;
import product.youyou.com.Model.house.RoomDataModel;
import product.youyou.com.Model.house.RoomDetailModel;
import product.youyou.com.R;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;
import product.youyou.com.net.DataResultUtil;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.house.contract.MakeLandlordInfoActivity;
import product.youyou.com.page.house.contract.TenantInfoActivity;
import product.youyou.com.utils.DateUtil;
import com.zalvoria.libsv1.device.OsUtil;
import product.youyou.com.utils.TextViewUtils;
import product.youyou.com.widget.ArrowItemView;

public class RoomDetailActivity extends BaseActivity {

    /**
     * Bundle keys that onInitParams reads. Callers put the house id and room id under these before
     * calling showActivity, and setContract reuses HOUSE_ID for the next screen.
     */
    public static final String HOUSE_ID = "house_id";
    public static final String HOUSE_ROOM_ID = "house_room_id";


    /**
     * Starts the screen with the caller's bundle as its extras, so the bundle should carry
     * HOUSE_ID and HOUSE_ROOM_ID.
     */
    public static void showActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, RoomDetailActivity.class);
        activity.startActivity(intent);
    }

    public String roomId;
    public String houseId;
    /**
     * Working copy of the room. It starts empty so picker and area edits have a target before the
     * detail arrives. A successful detail reply replaces it with the server's object, and it
     * supplies the fields of the save request.
     */
    public RoomDataModel mRoomDataModel = new RoomDataModel();

    @BindView(R.id.topView)
    TopTitleView topView;
    @BindView(R.id.house_status_item)
    ArrowItemView houseStatusItem;
    @BindView(R.id.room_sque_item)
    ArrowItemView roomSqueItem;
    @BindView(R.id.asept_item)
    ArrowItemView aseptItem;
    @BindView(R.id.now_contract_item)
    ArrowItemView nowContractItem;
    @BindView(R.id.after_contract_item)
    ArrowItemView afterContractItem;
    @BindView(R.id.activity_room_detail)
    LinearLayout activityRoomDetail;

    private OptionsPickerView mRoomStateOptionsPickerView;
    private OptionsPickerView mAseptOptionsPickerView;
    /**
     * Contracts from the last successful list reply. Index 0 backs the current-contract row and
     * index 1 the next-contract row, and the two row click handlers read those indexes.
     */
    private List<ContractItem> contractItemList = new ArrayList<>();

    @Override
    protected void onInitParams(@NonNull Bundle extraBundle) {
        houseId = extraBundle.getString(HOUSE_ID);
        roomId = extraBundle.getString(HOUSE_ROOM_ID);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_room_detail;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The pickers are built once from the local dictionaries, while onResume reloads the room
        // data each time the screen returns.
        initRoomStatePicker();
        initAssptPicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The net layer hides this waiting tip when the detail's reply arrives or the request
        // fails.
        Tips.showWaitingTips(this);
        // Number input with the decimal flag accepts digits and a point, so a lone "." can be
        // typed; the save handler rejects that case.
        roomSqueItem.getmEditRight().setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        mTopTitleView.setRightButtonText("保存");
        mTopTitleView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parameters are read from mRoomDataModel at click time, so they carry the
                // latest picker choices and area text.
                TreeMap<String, String> param = new TreeMap<>();
                param.put("houseId", houseId);
                param.put("roomId", roomId);
                param.put("roomState", mRoomDataModel.roomState);
                param.put("aspect", mRoomDataModel.aspect);
                // A bare "." is not a number, so saving stops with an alert asking for a correct
                // area. Other values are sent as typed, such as "12." or the "0" stored when the
                // field is cleared.
                if (".".equals(mRoomDataModel.square)) {
                    Tips.showAlert(RoomDetailActivity.this, "请输入正确的面积", null);
                } else {
                    param.put("square", mRoomDataModel.square);
                    Tips.showWaitingTips(RoomDetailActivity.this);
                    YYnetUtils.doPost("YouyouService/room/updateRoom", param, new YYStringCallBack() {
                        @Override
                        public void onYYResponse(String response, DataResult dataResult, int requestId) {
                            Tips.hiddenWaitingTips(RoomDetailActivity.this);
                            BaseResponseModel responseModel = EasyJson.toBean(response, BaseResponseModel.class);
                            // Success is the string code "200", after which the screen closes. Any
                            // other code shows the server's returnMsg in an alert and keeps the
                            // edits on screen.
                            if (responseModel.returnCode.equals("200")) {
                                ToastUtil.showShort("保存成功");
                                finish();
                            } else {
                                Tips.showAlert(RoomDetailActivity.this, responseModel.returnMsg, null);
                            }
                        }
                    });
                }
            }
        });
        mTopTitleView.setRightImageOtherResource(R.mipmap.trash_can_delete);
        mTopTitleView.getRightOtherImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delete is sent only once the detail reply has filled mRoomDataModel with a room
                // id; before that the tap does nothing. The request also passes the room's
                // original flag from the detail.
                if (!StringUtils.isEmpty(mRoomDataModel.roomId)) {
                    TreeMap param = new TreeMap<>();
                    param.put("roomId", roomId);
                    param.put("original", mRoomDataModel.original);
                    YYnetUtils.doPost("YouyouService/room/deleteRoom", param, new YYStringCallBack() {
                        @Override
                        public void onYYResponse(String response, DataResult dataResult, int requestId) {

                            BaseResponseModel responseModel = EasyJson.toBean(response, BaseResponseModel.class);
                            // Same "200" check as save: on success the screen closes, otherwise
                            // the server message is shown as a toast.
                            if (responseModel.returnCode.equals("200")) {
                                ToastUtil.showShort("删除成功");
                                finish();
                            } else {
                                ToastUtil.showShort(responseModel.returnMsg);
                            }
                        }
                    });
                }
            }
        });

        roomSqueItem.getmEditRight().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text becomes the area. An emptied field stores "0" rather than an
                // empty string, so a cleared area is saved as zero.
                String newText = s.toString().trim();
                if (StringUtils.isEmpty(newText)) {
                    mRoomDataModel.square = "0";
                } else {
                    mRoomDataModel.square = newText;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TreeMap<String, String> param = new TreeMap<>();
        param.put("houseId", houseId);
        param.put("roomId", roomId);
        // Loads the room detail. The contract request is issued only from the success branch, so
        // contracts are fetched after the room is known.
        YYnetUtils.doJsonGet("YouyouService/room/roomDetailInfo", param, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int requestId) {
                RoomDetailModel responseModel = EasyJson.toBean(response, RoomDetailModel.class);
                if ("200".equals(responseModel.returnCode)) {
                    RoomDataModel model = responseModel.returnData;
                    // Replacing the whole model discards any picker or area changes made before
                    // this reply arrived.
                    mRoomDataModel = model;
                    // Rooms whose original flag is set hide the delete button.
                    if (mRoomDataModel.original) {
                        mTopTitleView.setOtherRightImageButtonVisible(false);
                    }
                    TextViewUtils.setText_visble(houseStatusItem.mRightTextView, model.roomStateNm);
                    TextViewUtils.setText_visble(roomSqueItem.mEditRight, model.square);
                    TextViewUtils.setText_visble(aseptItem.mRightTextView, model.aspectNm);
                    mTopTitleView.setTitle(model.roomName);
                    getContractData();
                } else {
                    // On failure the page switches to its no-data state, and the contract list is
                    // never requested.
                    setNoData();
                    ToastUtil.showShort(responseModel.returnMsg);
                }
            }
        });
    }

    /**
     * Requests the room's tenant contracts. The contract-type code is found in the local
     * contract-type dictionary by the name 租客合同 (tenant contract). If no entry has that name, the
     * request is sent without a type. If the dictionary gives no options at all, no request is
     * made.
     */
    public void getContractData() {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("houseId", houseId);
        param.put("roomId", roomId);
        ArrayList<BaseOptionModel> dictModelList = DataResultUtil.getOneOptionsData(DictInfo.getInstanceAndInit().getDictByType(DictType.dict_contract_type));
        if (!ListUtils.isEmpty(dictModelList)) {
            for (BaseOptionModel model : dictModelList) {
                if (model.dicName.equals("租客合同")) {
                    param.put("type", model.dicValue);
                    break;
                }
            }
            YYnetUtils.doGet("YouyouService/contract/list", param, new YYStringCallBack() {
                @Override
                public void onYYResponse(String response, DataResult dataResult, int requestId) {
                    // The load chain started in onResume ends here, so the waiting tip is hidden
                    // before the rows are filled.
                    Tips.hiddenWaitingTips();
                    ContractListModel contractListModel = EasyJson.toBean(response, ContractListModel.class);
                    if (contractListModel.returnCode.equals("200") && !ListUtils.isEmpty(contractListModel.returnData)) {
                        contractItemList = contractListModel.returnData;
                        // The first contract fills the current row, and a second one, if present,
                        // fills the next row. With only one contract, the next row gets the entry
                        // prompt that getContractItemText returns for null.
                        ContractItem currentContract = contractItemList.get(0);
                        nowContractItem.setRightText(getContractItemText(currentContract, true));
                        if (contractItemList.size() > 1) {
                            ContractItem afterContract = contractItemList.get(1);
                            afterContractItem.setRightText(getContractItemText(afterContract, true));
                        } else {
                            afterContractItem.setRightText(getContractItemText(null, true));
                        }
                    } else {
                        // An error code or an empty list sets the current row to the entry prompt
                        // and the next row to 暂无 (none yet).
                        showNoContract();
                    }
                }
            });

        }
    }

    /**
     * Builds a contract row label; null gives the prompt 录入租客合同. With isEdit true it starts with
     * the formatted end date plus 到期, otherwise the start date plus 起租. It then adds ￥ and the
     * rent when a rent is set. Example: an end date and rental "1500" give the month-day, 到期, then
     * ",￥1500"; with only the rental it is "￥1500". If neither part is present, the prompt is
     * returned, so the click handlers treat that contract as not yet entered.
     */
    public String getContractItemText(ContractItem item, boolean isEdit) {
        String item_text;
        if (item == null) {
            item_text = "录入租客合同";
        } else {
            StringBuffer buffer = new StringBuffer();
            if (isEdit) {
                if (!StringUtils.isEmpty(item.endTime)) {
                    buffer.append(DateUtil.format_String_MONTH_DAY(item.endTime));
                    buffer.append("到期");
                }
            } else {
                if (!StringUtils.isEmpty(item.begTime)) {
                    buffer.append(DateUtil.format_String_MONTH_DAY(item.begTime));
                    buffer.append("起租");
                }
            }

            if (!StringUtils.isEmpty(item.rental)) {
                // The comma goes only between the date part and the rent, so a label never starts
                // with one.
                if (buffer.length() > 0) {
                    buffer.append(",");
                }
                buffer.append("￥");
                buffer.append(item.rental);
            }
            item_text = buffer.toString();
            if (StringUtils.isEmpty(item_text)) {
                item_text = "录入租客合同";
            }
        }
        return item_text;
    }

    /**
     * Used when the list reply has no contracts. The current row invites entry, and the next row
     * shows 暂无, which clickAfterContract answers with an alert.
     */
    public void showNoContract() {
        nowContractItem.setRightText("录入租客合同");
        afterContractItem.setRightText("暂无");
    }


    /**
     * Builds the room-state picker from the dict_house_status options minus the one named 已出租
     * (rented), so a room cannot be marked rented here by hand. The picker and the listener share
     * the same trimmed list, so the selected index options1 lines up with it.
     */
    public void initRoomStatePicker() {
        mRoomStateOptionsPickerView = new OptionsPickerView(this);
        ArrayList<BaseOptionModel> houseStateList = DataResultUtil.getOneOptionsData(DictInfo.getInstanceAndInit().getDictByType(DictType.dict_house_status));
        if (!ListUtils.isEmpty(houseStateList)) {
            for (BaseOptionModel model : houseStateList) {
                if (model.dicName.equals("已出租")) {
                    // Breaking right after the removal stops the loop before it reads the changed
                    // list again. Only the first match is removed.
                    houseStateList.remove(model);
                    break;
                }
            }
        }
        mRoomStateOptionsPickerView.setPicker(houseStateList);
        mRoomStateOptionsPickerView.setCyclic(false);
        mRoomStateOptionsPickerView.setTitle("房间状态");
        mRoomStateOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (!ListUtils.isEmpty(houseStateList)) {
                    BaseOptionModel model = houseStateList.get(options1);
                    mRoomDataModel.roomState = model.dicValue;
                    mRoomDataModel.roomStateNm = model.dicName;
                    TextViewUtils.setText_visble(houseStatusItem.mRightTextView, mRoomDataModel.roomStateNm);
                }
            }
        });

    }

    /**
     * Facing picker over the dict_house_cx options. A selection stores both the code, which save
     * sends, and the display name, which the row shows.
     */
    public void initAssptPicker() {
        mAseptOptionsPickerView = new OptionsPickerView(this);
        final ArrayList<BaseOptionModel> aseptList = DataResultUtil.getOneOptionsData(DictInfo.getInstanceAndInit().getDictByType(DictType.dict_house_cx));
        mAseptOptionsPickerView.setPicker(aseptList);
        mAseptOptionsPickerView.setCyclic(false);
        mAseptOptionsPickerView.setTitle("朝向");
        mAseptOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (!ListUtils.isEmpty(aseptList)) {
                    BaseOptionModel model = aseptList.get(options1);
                    mRoomDataModel.aspect = model.dicValue;
                    mRoomDataModel.aspectNm = model.dicName;
                    TextViewUtils.setText_visble(aseptItem.mRightTextView, mRoomDataModel.aspectNm);
                }
            }
        });
    }


    @OnClick({R.id.house_status_item, R.id.asept_item, R.id.now_contract_item, R.id.after_contract_item})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_status_item:

                // Hiding the soft keyboard first keeps it from covering the picker when the area
                // field had focus.
                OsUtil.hideSoftInput(this);
                if (mRoomStateOptionsPickerView != null) {

                    mRoomStateOptionsPickerView.show();
                }
                break;
            case R.id.asept_item:
                OsUtil.hideSoftInput(this);
                if (mAseptOptionsPickerView != null) {
                    mAseptOptionsPickerView.show();
                }

                break;
            case R.id.now_contract_item:
                clickCurrentContract();
                break;
            case R.id.after_contract_item:
                clickAfterContract();
                break;
            default:
                break;
        }
    }

    private void clickCurrentContract() {
        // The branch depends on the row's shown text. The prompt means no usable contract and
        // starts entry; any other text opens contract 0 by its id.
        String item_text = nowContractItem.getRightTextView().getText().toString();
        if (item_text.equals("录入租客合同")) {
            setContract();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("contract_id", contractItemList.get(0).contractId);
            TenantInfoActivity.showActivity(RoomDetailActivity.this, bundle);
        }
    }

    private void clickAfterContract() {
        String item_text = afterContractItem.getRightTextView().getText().toString();
        // The prompt starts entry, and 暂无, set only by showNoContract, gives an alert asking to
        // enter the current contract first. Any other text opens contract 1 by its id.
        if (item_text.equals("录入租客合同")) {
            setContract();
        } else if (item_text.equals("暂无")) {
            Tips.showAlert(RoomDetailActivity.this, "请先录入当前的租客合同", null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("contract_id", contractItemList.get(1).contractId);
            TenantInfoActivity.showActivity(RoomDetailActivity.this, bundle);
        }
    }

    /**
     * Opens the contract entry flow for this room. It passes the house id, a jump flag, a title
     * flag and a DataItem holding rent type 合租 (shared), the room name and the room id. It also
     * stores "4" under contract_jump_flag in UserStringManager before starting the screen.
     */
    private void setContract() {

        Bundle paramBundle = new Bundle();
        paramBundle.putString(HOUSE_ID, this.houseId);
        paramBundle.putString("house_contract_jump_flag", "1");
        paramBundle.putInt("house_title_flag", 1);
        DataItem paramDataItem = new DataItem();
        paramDataItem.setString("rentTypeNm", "合租");
        paramDataItem.setString("roomName", this.mRoomDataModel.roomName);
        paramDataItem.setString("roomId", this.roomId);
        paramBundle.putParcelable("house_contract_data_item", paramDataItem);
        paramBundle.putString("", "租客合同");
        UserStringManager.putStringKey("contract_jump_flag", "4");
        MakeLandlordInfoActivity.showActivity(RoomDetailActivity.this, paramBundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While either picker is showing, the back key is consumed, so the activity is not closed
        // behind the picker.
        if (keyCode == KeyEvent.KEYCODE_BACK && ((mAseptOptionsPickerView != null && mAseptOptionsPickerView.isShowing()) || (mRoomStateOptionsPickerView != null && mRoomStateOptionsPickerView.isShowing()))) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
