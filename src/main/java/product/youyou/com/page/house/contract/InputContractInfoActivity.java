/*
 * Collects the terms of a rental contract (dates, rent, deposit, payment scheme, pay day,
 * free-rent period, incidental fees, remark, photos) and posts them as a LandlordContractModel.
 * onInitParams reads the launch extras first. setupViews then binds the views and either fills
 * every field from a passed DataItem when the contract flag is "1", or shows empty labels through
 * setLabelData. Picker dialogs and child pages write their choices into the m-prefixed fields;
 * onActivityResult copies back free-rent and fee results, and an upload callback fills
 * mUploadFiles. On the finish button the fields are checked in order, saveContract folds them and
 * the customer data into mContractModel, and requestContract posts it while mIsRequestData blocks
 * a second send until the response arrives or onResume runs.
 */
package product.youyou.com.page.house.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.zalvoria.libsv1.cache.manager.UserStringManager;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataItemArray;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.util.ButtonBlockUtil;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.house.LandlordContractModel;
import product.youyou.com.R;
import product.youyou.com.net.ImageFileType;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.house.AddFeesActivity;
import product.youyou.com.page.house.view.ContractProgressView;
import product.youyou.com.page.house.view.ContractTextView;
import product.youyou.com.page.house.view.InputContractView;
import product.youyou.com.page.house.view.InputContractView2;
import product.youyou.com.utils.DateUtil;
import com.zalvoria.libsv1.device.OsUtil;
import product.youyou.com.widget.AddImageListView.AddImageListUtil;
import product.youyou.com.widget.AddImageListView.FormAddImageView;

/**
 * 填写合同信息页面
 */
public class InputContractInfoActivity extends BaseActivity implements View.OnClickListener {
    //业主姓名
    public static final String CUSTOMER_NAME = "customer_name";
    //业主电话
    public static final String CUSTOMER_PHONE = "customer_phone";
    //业主银行卡
    public static final String CUSTOMER_CARD = "customer_card";
    //业主身份证号
    public static final String CUSTOMER_IDENTITY = "customer_identity";
    //业主性别
    public static final String CUSTOMER_SEX = "customer_sex";
    //业主职业
    public static final String CUSTOMER_JOB = "customer_job";
    //合同类型
    public static final String RENT_HOUSE_TYPE = "";
    public static final String HOUSE_ID = "house_id";
    public static final String RENT_HOUSE_ROOM = "rent_house_room";
    /**
     * Room id sent as the contract's roomId only when a tenant contract is a shared rental.
     */
    public static final String HOUSE_ROOM_ID = "house_room_id";

    /**
     * When HOUSE_CONTRACT_FLAG is present, onInitParams also reads the DataItem stored under
     * HOUSE_CONTRACT_DATA_RESULT; HOUSE_TITLE_FLAG picks the title and progress step in
     * setupViews.
     */
    public static final String HOUSE_CONTRACT_FLAG = "house_contract_flag";
    public static final String HOUSE_TITLE_FLAG = "house_title_flag";
    public static final String HOUSE_CONTRACT_DATA_RESULT = "house_contract_dataResult";
    private ContractProgressView mTopLineView;
    /**
     * Compared against "房东合同" to choose landlord or tenant handling; onInitParams replaces this
     * default with the launch extra, and setInputContractInfo sets it from the loaded contract.
     */
    private String mRentContractType = "房东合同";//合同类型
    private ContractTextView mStartRentDateText, mEndRentDateText,
            mHousePayTypeTxt, mRentPayTypeText, mPropertyCostText, mSectionContractText;//按钮
    private InputContractView mMortgagePriceText;//编辑框
    private InputContractView2 mRentPriceText;//编辑框
    private String mHouseId, mRoomId;
    private EditText mContractRemark;
    /**
     * The start and end values are full date-time strings sent as begTime and endTime; the
     * free-rent fields start empty, so SubContractActivity receives empty strings until it first
     * returns a result.
     */
    private String mStartRentDate, mEndRentDate, mSubStartDate = "", mSubEndDate = "", mSubRentPrice ="";
    /**
     * The defaults show as "付3押1" until the user picks in showRentType; mPayDay stays empty until
     * a day is chosen, and while it is empty the finish button refuses to save.
     */
    private String mDepositTypeName = "押1", mRentalTypeName = "付3", mPayDay = "";
    /**
     * Replaced by the parcelable extra in re-edit mode; its keys (begTime, rental, customer,
     * lstIncidentals and others) fill the form in setInputContractInfo.
     */
    private DataItem mContractDataItem = new DataItem();
    /**
     * Latest fee list returned from AddFeesActivity, passed back on the next visit so earlier
     * choices reappear there.
     */
    private DataResult mFeesDataResult = new DataResult();
    /**
     * Created once in setupViews and filled in stages: type, house and room by setLabelData or
     * setInputContractInfo, fees by setFeesValue, everything else by saveContract.
     */
    private LandlordContractModel mContractModel;
    private String mOwnerName;
    private String mOwnerPhone;
    private String mOwnerIdentity;
    private String mOwnerBankCard;
    private String mRentHouseRoom;
    private String mOwnerSex;
    private String mOwnerJob;
    /**
     * Values 1, 2 and 3 select a title and progress step in setupViews; 0 leaves the title
     * unchanged.
     */
    private int mTopViewTitleFlag;
    /**
     * A value of "1" switches setupViews to filling the form from mContractDataItem.
     */
    private String mHouseFlag;
    /**
     * Rebuilt on each upload callback and attached to the model only when it holds at least one
     * file.
     */
    private List<LandlordContractModel.FilesBean> mUploadFiles = new ArrayList<>();
    private AddImageListUtil mImageListUtil;

    /**
     * Forwards the caller's bundle unchanged, so the caller must set the key constants above
     * itself for a new contract.
     */
    public static void showActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, InputContractInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Re-edit entry point: it packs the flag and the contract DataItem, so onInitParams takes the
     * fill-in path and sets title flag 1.
     */
    public static void showActivity(Activity activity, DataItem item, String flag) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(HOUSE_CONTRACT_FLAG, flag);
        bundle.putParcelable(HOUSE_CONTRACT_DATA_RESULT, item);
        intent.putExtras(bundle);
        intent.setClass(activity, InputContractInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Send guard: saveContract posts only while this is true and clears it before posting; the
     * response callback and onResume set it back to true.
     */
    private boolean mIsRequestData = true;

    @Override
    protected void onInitParams(@NonNull Bundle bundle) {
        mRentContractType = bundle.getString(RENT_HOUSE_TYPE);
        mHouseId = bundle.getString(HOUSE_ID);
        mOwnerName = bundle.getString(CUSTOMER_NAME);
        mOwnerPhone = bundle.getString(CUSTOMER_PHONE);
        mOwnerBankCard = bundle.getString(CUSTOMER_CARD);
        mOwnerIdentity = bundle.getString(CUSTOMER_IDENTITY);
        mRentHouseRoom = bundle.getString(RENT_HOUSE_ROOM);
        mOwnerSex = bundle.getString(CUSTOMER_SEX);
        mRoomId = bundle.getString(HOUSE_ROOM_ID);
        mOwnerJob = bundle.getString(CUSTOMER_JOB);

        // A non-null contract flag on its own turns on re-edit mode with title flag 1; a non-zero
        // HOUSE_TITLE_FLAG then overrides the title, since Bundle.getInt returns 0 for a missing
        // key.
        if (bundle.getString(HOUSE_CONTRACT_FLAG) != null) {
            mTopViewTitleFlag = 1;
            mHouseFlag = bundle.getString(HOUSE_CONTRACT_FLAG);
            mContractDataItem = bundle.getParcelable(HOUSE_CONTRACT_DATA_RESULT);
        }
        if (bundle.getInt(HOUSE_TITLE_FLAG) != 0) {
            mTopViewTitleFlag = bundle.getInt(HOUSE_TITLE_FLAG);
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_input_contract_info;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopLineView = findViewById(R.id.input_progress_line);
        mTopLineView.showLineLocation("right");
        // Flag 1 hides progress step "1", flag 2 hides step "3", flag 3 only changes the title,
        // and any other value leaves the title unchanged.
        if (mTopViewTitleFlag == 1) {
            mTopTitleView.setTitle(R.string.contract_house_detail_first);
            mTopLineView.hideLineLocation("1");
        } else if (mTopViewTitleFlag == 2) {
            mTopTitleView.setTitle(R.string.renter_house_detail_two);
            mTopLineView.hideLineLocation("3");
        } else if (mTopViewTitleFlag == 3) {
            mTopTitleView.setTitle(R.string.select_rent_house_three);
        }
        // onClick handles the finish action under base_top_right_button.
        mTopTitleView.setRightButtonText(R.string.rent_finish);
        mTopTitleView.setRightButtonClick(true);

        mStartRentDateText = findViewById(R.id.input_start_date_txt);
        mStartRentDateText.setOnClickListener(this);

        mEndRentDateText = findViewById(R.id.input_end_date_txt);
        mEndRentDateText.setOnClickListener(this);

        // The rent and deposit fields take the number input type, and their text is sent as typed
        // in saveContract.
        mRentPriceText = (InputContractView2) findViewById(R.id.input_rent_price);//租金
        mRentPriceText.setInputType(InputType.TYPE_CLASS_NUMBER);

        mMortgagePriceText = findViewById(R.id.input_mortgage_price);//押金
        mMortgagePriceText.setInputType(InputType.TYPE_CLASS_NUMBER);

        mHousePayTypeTxt = findViewById(R.id.input_pay_type);
        mHousePayTypeTxt.setOnClickListener(this);

        mRentPayTypeText = findViewById(R.id.input_rent_pay_type);
        mRentPayTypeText.setOnClickListener(this);

        mPropertyCostText = findViewById(R.id.input_property_cost);
        mPropertyCostText.setOnClickListener(this);

        mSectionContractText = findViewById(R.id.input_section_contract);
        mSectionContractText.setOnClickListener(this);

        mContractRemark = findViewById(R.id.input_remark_edit);

        //合同模型初始化
        mContractModel = new LandlordContractModel();
        //租金输入框设置
        mRentPriceText.setMarginRight(5);
        mRentPriceText.setCursorVisible();
        //开始时间显示分割线
        mStartRentDateText.showLine2View();
        mEndRentDateText.showLine2View();
        //支付方式
        mMortgagePriceText.setMarginRight(18);
        mHousePayTypeTxt.showLine2View();

        //固定交租日
        mRentPayTypeText.hideLineView();
        //免租期
        mSectionContractText.setKeyTextColor("#999999");
        mSectionContractText.showLine2View();
        //杂费
        mPropertyCostText.setKeyTextColor("#999999");
        //租金输入框显示文本
        mRentPriceText.setLabelName("租金");
        mMortgagePriceText.setLabelName("押金");
        //上传图片参数
        mImageListUtil = new AddImageListUtil((FormAddImageView) findViewById(R.id.upload_image_list)
                , new AddImageListUtil.OnUpLoadSuccessedListener() {
            @Override
            public void upLoadSuccessed(String imagePaths, DataItemArray imgArray) {
                Log.e("上传图片", "-----------------------" + imgArray.toString());
                // Each successful upload delivers the image array, and setUploadFilesData replaces
                // mUploadFiles with its entries.
                setUploadFilesData(imgArray);
            }
        }, ImageFileType.YY_CONTRACT_IMG, 10, this);

        // Runs after every view above is bound, because both branches write into those views.
        if (StringUtils.equals("1", mHouseFlag)) {
            setInputContractInfo();
        } else {
            setLabelData();
        }
    }

    //页面赋值方法
    private void setLabelData() {
        mContractModel.houseId = mHouseId;
        // A landlord contract carries only the house id and a type code. A tenant contract also
        // chooses shared or whole rental from the room label: a label containing "卧" gives shared
        // rental with mRoomId, and any other label gives whole rental with no room id.
        // mRentHouseRoom must be non-null on the tenant branch.
        if (StringUtils.equals("房东合同", mRentContractType)) {
            //房东合同类型
            mContractModel.contractType = "16001";
        } else {
            //租客合同
            mContractModel.contractType = "16002";
            if (mRentHouseRoom.contains("卧")) {
                mContractModel.roomId = mRoomId;
                //合租
                mContractModel.rentTypeName = "合租";
                mContractModel.rentType = "15502";
            } else {
                //整租
                mContractModel.rentTypeName = "整租";
                mContractModel.rentType = "15501";
            }
        }
        //有起租、到期日期
        mStartRentDateText.setIconTextView("起租日期", "");
        mEndRentDateText.setIconTextView("到期日期", "");
        //租金支付方式
        mHousePayTypeTxt.setIconTextView("支付方式", mRentalTypeName + mDepositTypeName);
        //固定交租日
        mRentPayTypeText.setIconTextView("固定交租日", "");

        mSectionContractText.setIconTextView("免租期", "");
        mPropertyCostText.setIconTextView("杂费", "");
    }

    @Override
    public void onClick(View view) {
        ButtonBlockUtil.setBlockValue(view, 2000);
        switch (view.getId()) {
            case R.id.input_start_date_txt://起租日期
                OsUtil.hideSoftInput(this);
                rentSelectDate("起租日期", mStartRentDate);
                break;
            case R.id.input_end_date_txt://到期日期
                OsUtil.hideSoftInput(this);
                rentSelectDate("到期日期", mEndRentDate);
                break;
            case R.id.input_pay_type://支付方式
                OsUtil.hideSoftInput(this);
                showRentType(mDepositTypeName, mRentalTypeName);
                break;
            case R.id.input_rent_pay_type://固定交租日
                OsUtil.hideSoftInput(this);
                regularRentDay(mPayDay);
                break;
            case R.id.input_section_contract://免租期
                // Sends the current free-rent values so the sub page opens with them; its
                // RESULT_OK reply is read in onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("sub_contract_start_date", mSubStartDate);
                bundle.putString("sub_contract_end_date", mSubEndDate);
                bundle.putString("sub_contract_end_price", mSubRentPrice);
                SubContractActivity.showActivity(this, bundle);
                break;
            case R.id.input_property_cost://杂费
                AddFeesActivity.showActivty(this, mFeesDataResult);
                break;
            case R.id.base_top_right_button://完成按钮
                // Checks run in this order and only the first missing field is reported; remark,
                // fees, free-rent period and photos are optional.
                if (StringUtils.isEmpty(mStartRentDateText.getTextViewValue())) {
                    Tips.showTips(this, "起租日期不能为空");
                } else if (StringUtils.isEmpty(mEndRentDateText.getTextViewValue())) {
                    Tips.showTips(this, "到期日期不能为空");
                } else if (StringUtils.isEmpty(mRentPriceText.getEditContent())) {
                    Tips.showTips(this, "租金不能为空");
                } else if (StringUtils.isEmpty(mMortgagePriceText.getEditContent())) {
                    Tips.showTips(this, "押金不能为空");
                } else if (StringUtils.isEmpty(mPayDay)) {
                    Tips.showTips(this, "固定交租日不能为空");
                } else {
                    // A stored "contract_jump_flag" equal to "100" refuses the save with an error
                    // tip; any other value shows the waiting tip and saves.
                    if (!StringUtils.equals(UserStringManager.getStringValue("contract_jump_flag")
                            , "100")) {
                        //保存合同
                        Tips.showWaitingTips(this);
                        saveContract();
                    } else {
                        Tips.showTips(this, "保存合同出错");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode: RESULT_OK carries free-rent dates and price,
        // 110 carries a fee list under key "001", and 666555 is handed to the image helper.
        switch (resultCode) {
            case RESULT_OK://免租期
                Bundle bundle = data.getExtras();
                mSubStartDate = bundle.getString("sub_contract_start_date");
                mSubEndDate = bundle.getString("sub_contract_end_date");
                mSubRentPrice = bundle.getString("sub_contract_end_price");
                break;
            case 110://添加收费项目
                // A null list leaves the previous fees and their label in place.
                if (data.getParcelableExtra("001") != null) {
                    mFeesDataResult = data.getParcelableExtra("001");
                    setFeesValue(mFeesDataResult, null, "1");
                }
                break;
            case 666555://上传图片
                Log.e("上传图片", "-----------------上传图片----------------------");
                mImageListUtil.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 添加收费项目赋值操作
     *
     * @param dataResult
     * @param type
     */
    private void setFeesValue(DataResult dataResult, DataItemArray dataItemArray, String type) {
        List<LandlordContractModel.LstIncidentalsBean> lstIncidentals = new ArrayList<>();
        String feePrice = "";
        // Type "1" reads the DataResult from AddFeesActivity, and any other type reads the
        // DataItemArray from a loaded contract, so the unused argument may be null. Both loops
        // build one bean per item and join the names with " ,". For example, 水费 and 电费 give "水费
        // ,电费", and an empty source gives an empty label and an empty fee list.
        if (StringUtils.equals("1", type)) {
            for (int i = 0; i < dataResult.getItemsCount(); i++) {
                LandlordContractModel.LstIncidentalsBean mIncidentalsBean = new LandlordContractModel.LstIncidentalsBean();
                mIncidentalsBean.feeType = dataResult.getItem(i).getString("feeType");
                mIncidentalsBean.feeTypeName = dataResult.getItem(i).getString("feeTypeName");
                mIncidentalsBean.feeValue = dataResult.getItem(i).getString("feeValue");
                if (i == dataResult.getItemsCount() - 1) {
                    feePrice += dataResult.getItem(i).getString("feeTypeName");
                } else {
                    feePrice += dataResult.getItem(i).getString("feeTypeName") + " ,";
                }
                lstIncidentals.add(mIncidentalsBean);
            }
        } else {
            for (int i = 0; i < dataItemArray.size(); i++) {
                LandlordContractModel.LstIncidentalsBean mIncidentalsBean = new LandlordContractModel.LstIncidentalsBean();
                mIncidentalsBean.feeType = dataItemArray.getItem(i).getString("feeType");
                mIncidentalsBean.feeTypeName = dataItemArray.getItem(i).getString("feeTypeName");
                mIncidentalsBean.feeValue = dataItemArray.getItem(i).getString("feeValue");
                if (i == dataItemArray.size() - 1) {
                    feePrice += dataItemArray.getItem(i).getString("feeTypeName");
                } else {
                    feePrice += dataItemArray.getItem(i).getString("feeTypeName") + " ,";
                }
                lstIncidentals.add(mIncidentalsBean);
            }
        }
        //杂费条目显示
        mPropertyCostText.setIconTextView("杂费", feePrice);
        //合同模型赋值
        mContractModel.lstIncidentals = lstIncidentals;
    }

    /**
     * 租金支付方式自定义底部选择弹窗
     */
    private void showRentType(String depositTypeName, String rentalTypeName) {
        OptionsPickerView mOptionsPickerView = new OptionsPickerView(this);
        mOptionsPickerView.setTitle("支付方式");
        //创建数据源
        final ArrayList<String> mDepositTypeList = new ArrayList<>();
        final ArrayList<String> mPayTypeList = new ArrayList<>();
        mDepositTypeList.addAll(SelectDictInfoUtils.getRentTypeYa());
        mPayTypeList.addAll(SelectDictInfoUtils.getRentTypeFu());

        // The first column is the pay (付) list and the second the deposit (押) list, which matches
        // the argument order of setSelectOptions and options1/option2 in the listener below.
        mOptionsPickerView.setNoLinkPicker(mPayTypeList, mDepositTypeList, null);
        //是否无限循环
        mOptionsPickerView.setCyclic(false);
        //设置选中的位置
        if (!StringUtils.isEmpty(depositTypeName) && !StringUtils.isEmpty(rentalTypeName)) {
            // Preselects the current pair, for example the defaults 付3 and 押1, using positions
            // looked up through SelectDictInfoUtils.
            mOptionsPickerView.setSelectOptions(SelectDictInfoUtils.getRentTypeFuPosition
                    (rentalTypeName), SelectDictInfoUtils.getRentTypeYaPosition
                    (depositTypeName));
        }
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //拿到字典对应项
                mDepositTypeName = mDepositTypeList.get(option2);
                // The label joins pay then deposit, so picking 付1 and 押2 shows "付1押2"; the two
                // names are later sent as rentalTypeName and depositTypeName.
                mRentalTypeName = mPayTypeList.get(options1);//付
                //赋值到文本条目上
                mHousePayTypeTxt.setIconTextView(
                        "支付方式", mRentalTypeName + mDepositTypeName);
            }
        });
        mOptionsPickerView.show();
    }

    /**
     * 固定交租日选择
     */
    private void regularRentDay(String day) {
        OptionsPickerView mOptionsPickerView = new OptionsPickerView(this);
        mOptionsPickerView.setTitle("固定交租日");
        //创建数据源
        final ArrayList<String> mPayDateList = new ArrayList<>();
        // Entries run from 1号 to 31号, so index i-1 holds day i.
        for (int i = 1; i < 32; i++) {
            mPayDateList.add(i + "号");
        }
        mOptionsPickerView.setNoLinkPicker(mPayDateList, null, null);
        //是否无限循环
        mOptionsPickerView.setCyclic(false);
        //设置选中的位置
        if (!StringUtils.isEmpty(day)){
            // day is a plain number string; for example "15" preselects index 14.
            int index = Integer.parseInt(day);
            mOptionsPickerView.setSelectOptions(index - 1);
        }
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Stores the day without the 号 suffix, so index 14 gives "15", which is sent as
                // payDay and parsed again on the next open.
                mPayDay = "" + (options1 + 1);
                //赋值到文本条目上
                mRentPayTypeText.setIconTextView("固定交租日", mPayDay + "号");
            }
        });
        mOptionsPickerView.show();
    }

    /**
     * 租房周期时间选择
     */
    private void rentSelectDate(final String title, String selectedDate) {
        final TimePickerView mPickerView = new TimePickerView(this,
                TimePickerView.Type.YEAR_MONTH_DAY);
        Date mDate;
        // Opens on the stored value, or on today when no date has been picked yet.
        if (StringUtils.isEmpty(selectedDate)) {
            mDate = new Date();
        } else {
            mDate = DateUtil.getDate(selectedDate);
        }
        mPickerView.setTime(mDate);
        mPickerView.setCyclic(false);
        mPickerView.setCancelable(true);
        mPickerView.setTitle(title);
        mPickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mPickerView.setTime(date);
                // The title string picks the target: "起租日期" writes the start date, and any other
                // title writes the end date.
                if (StringUtils.equals("起租日期", title)) {
                    String begTime = DateUtil.format_MONTH_DAY_HOUR_MIN_Sec(date);
                    // The full formatted string is kept for the request, while the shortened form
                    // from getDatePart is only shown on screen.
                    mStartRentDate = begTime;
                    mStartRentDateText.setIconTextView(title, DateUtil.getDatePart(begTime));
                } else {
                    String endTime = DateUtil.format_MONTH_DAY_HOUR_MIN_Sec(date);
                    mEndRentDate = endTime;
                    mEndRentDateText.setIconTextView(title, DateUtil.getDatePart(endTime));
                }
            }
        });
        mPickerView.show();
    }

    /**
     * 整理合同信息并保存
     */
    private void saveContract() {

        // Reads the input text at save time; onClick has already ensured that rent, deposit, both
        // dates and the pay day are non-empty.
        mContractModel.rental = mRentPriceText.getEditContent();
        mContractModel.deposit = mMortgagePriceText.getEditContent();
        mContractModel.payDay = mPayDay;
        mContractModel.comment = mContractRemark.getText().toString();

        LandlordContractModel.CustomerBean mCustomer = new LandlordContractModel.CustomerBean();
        mCustomer.name = mOwnerName;
        mCustomer.mobile = mOwnerPhone;
        mCustomer.cid = mOwnerIdentity;
        // Tenant contracts send the job and a sex code ("男" and "女" map to two dictionary codes,
        // any other value to an empty string); landlord contracts send the bank card instead.
        if (!StringUtils.equals("房东合同", mRentContractType)) {
            mCustomer.job = mOwnerJob;
            String sexDicValue = "";
            if (StringUtils.equals("男", mOwnerSex)) {
                sexDicValue = "12000";
            } else if (StringUtils.equals("女", mOwnerSex)) {
                sexDicValue = "12001";
            }
            mCustomer.sex = sexDicValue;
        } else {
            mCustomer.bankCardNo = mOwnerBankCard;
        }
        mContractModel.begTime = mStartRentDate;
        mContractModel.endTime = mEndRentDate;
        mContractModel.customer = mCustomer;
        mContractModel.freeBegTime = mSubStartDate;
        mContractModel.freeEndTime = mSubEndDate;
        mContractModel.freeRental = mSubRentPrice;
        mContractModel.depositTypeName = mDepositTypeName;
        mContractModel.rentalTypeName = mRentalTypeName;
        // With no uploaded files, the model's files field keeps its previous value.
        if (mUploadFiles.size() > 0) {
            mContractModel.files = mUploadFiles;
        }
        // While the guard is false, a repeated save still refills the model but sends no second
        // request.
        if (mIsRequestData) {
            mIsRequestData = false;
            requestContract();
        }
    }

    /**
     * 输入房东合同信息
     * 当数据不为空时直接赋值页面信息。
     */
    private void setInputContractInfo() {
        mContractModel.houseId = mHouseId;
        // The type comes from the loaded contract's contractTypeName, not from the launch extra,
        // and mRentContractType is rewritten so saveContract builds the matching customer fields.
        if (StringUtils.equals("房东合同", mContractDataItem.getString("contractTypeName"))) {
            mRentContractType = "房东合同";
            //房东合同类型
            mContractModel.contractType = "16001";
        } else {
            // rentTypeName must be non-null here, because contains is called on it next.
            mRentHouseRoom = mContractDataItem.getString("rentTypeName");
            mRentContractType = "租客合同";
            //租客合同
            mContractModel.contractType = "16002";
            if (mRentHouseRoom.contains("卧")) {
                mContractModel.roomId = mRoomId;
                //合租
                mContractModel.rentTypeName = "合租";
                mContractModel.rentType = "15502";
            } else {
                //整租
                mContractModel.rentTypeName = "整租";
                mContractModel.rentType = "15501";
            }
            // A name containing "合" also selects shared rental, but takes the room id from the
            // loaded contract, replacing the mRoomId set by the check above.
            if (mRentHouseRoom.contains("合")) {
                mContractModel.roomId = mContractDataItem.getString("roomId");
                mContractModel.rentTypeName = "合租";
                mContractModel.rentType = "15502";
            }
        }
        //原合同id
        if (StringUtils.isEmpty(mRentHouseRoom)) {
            mContractModel.preContractId = mContractDataItem.getString("contractId");
        }
        // Replaces the mHouseId set at the top of this method with the loaded contract's house id.
        mContractModel.houseId = mContractDataItem.getString("houseId");//房源id
        // The raw begTime and endTime are stored and resent unchanged unless a new date is picked.
        mStartRentDate = mContractDataItem.getString("begTime");//起租日期
        mEndRentDate = mContractDataItem.getString("endTime");//到期日期
        mStartRentDateText.setIconTextView("起租日期", DateUtil.getDatePart(
                mContractDataItem.getString("begTime")));
        mEndRentDateText.setIconTextView("到期日期", DateUtil.getDatePart(
                mContractDataItem.getString("endTime")));
        // The free-rent label starts empty and the mSub fields stay empty, so the loaded free-rent
        // period is sent only if it is entered again.
        mSectionContractText.setIconTextView("免租期", "");//免租期开始、结束时间
        mRentPriceText.setEditContent(mContractDataItem.getString("rental"));//租金
        mMortgagePriceText.setEditContent(mContractDataItem.getString("deposit"));//押金
        //支付方式
        String depositTypeName = mContractDataItem.getString("depositTypeName");
        String rentalTypeName = mContractDataItem.getString("rentalTypeName");
        mHousePayTypeTxt.setIconTextView("支付方式", rentalTypeName + depositTypeName);
        mDepositTypeName = depositTypeName;
        mRentalTypeName = rentalTypeName;
        //固定交租日
        mPayDay = mContractDataItem.getString("payDay");
        mRentPayTypeText.setIconTextView("固定交租日", mPayDay + "号");
        //收费项目
        setFeesValue(null, mContractDataItem.getDataItemArray("lstIncidentals"), "2");
        //备注
        mContractRemark.setText(mContractDataItem.getString("comment"));
        //客户姓名、电话、身份证号、银行卡号、职业、性别
        DataItem customer = mContractDataItem.getDataItem("customer");
        mOwnerName = customer.getString("name");
        mOwnerPhone = customer.getString("mobile");
        mOwnerIdentity = customer.getString("cid");
        mOwnerBankCard = customer.getString("bankCardNo");
        mOwnerJob = customer.getString("job");
        mOwnerSex = customer.getString("sex");
    }

    /**
     * 将上传成功的图片转换为合同附件
     *
     * @param dataItemArray
     */
    private void setUploadFilesData(DataItemArray dataItemArray) {
        // A null array leaves the earlier files; otherwise the list is rebuilt from the fileNo and
        // fileName of each uploaded image.
        if (dataItemArray != null) {
            mUploadFiles.clear();
            for (int i = 0; i < dataItemArray.size(); i++) {
                LandlordContractModel.FilesBean filesBean = new LandlordContractModel.FilesBean();
                filesBean.fileNo = dataItemArray.getItem(i).getString("fileNo");
                filesBean.fileName = dataItemArray.getItem(i).getString("fileName");
                mUploadFiles.add(filesBean);
            }
        }
    }

    private void requestContract() {
        // Posts the model. The response callback hides the waiting tip and re-arms mIsRequestData.
        // On statusCode 200 it runs JumpContractUtils.onJumpActivity and shows a success tip;
        // otherwise it shows the server's message.
        YYnetUtils.doPost("YouyouService/contract/add", mContractModel, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                Log.e("保存合同", "---------------------------------" + response);
                Tips.hiddenWaitingTips(InputContractInfoActivity.this);
                mIsRequestData = true;
                if (dataResult.statusCode == 200) {
                    JumpContractUtils.onJumpActivity(InputContractInfoActivity.this);
                    Tips.showTips(InputContractInfoActivity.this, "保存成功");
                } else {
                    Tips.showTips(InputContractInfoActivity.this, dataResult.message);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Re-arms the send guard each time the page returns to the foreground, for example after a
        // child page or picker flow.
        mIsRequestData = true;
        super.onResume();
    }
}
