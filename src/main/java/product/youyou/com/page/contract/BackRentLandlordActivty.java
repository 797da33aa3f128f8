/*
 * Settles the money when a lease ends. It loads settlement data for one contract and a chosen end
 * date, shows each fee as an editable row and the deposit with a handling choice, and keeps a
 * signed running total. setupViews calls getData, whose end_prepare response goes to initData.
 * initData fills the shared mEndContractModel and builds the pickers and rows. After that, every
 * text edit or picker choice writes back into that model and calls showTotalNum, which sums it
 * through getToToalNum. confirmBack opens a dialog built from getTipContent and the last title; a
 * positive answer runs doNet2Endcontract, which posts the model to the end endpoint.
 */
package product.youyou.com.page.contract;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.misc.ToastUtil;
import com.zalvoria.libsv1.util.ListUtils;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.BaseResponseModel;
import product.youyou.com.Model.OptionModel.BaseOptionModel;
import product.youyou.com.Model.contract.BackContractMsgModel;
import product.youyou.com.Model.contract.EndContractModel;
import product.youyou.com.Model.contract.FeesBean;
import product.youyou.com.R;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;
import product.youyou.com.net.DataResultUtil;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.utils.DateUtil;
import com.zalvoria.libsv1.device.OsUtil;
import product.youyou.com.utils.TextViewUtils;
import product.youyou.com.utils.UiUtils;
import product.youyou.com.utils.YYMathUtil;
import product.youyou.com.widget.ArrowItemView;

/**
 * 退租 资金计算
 */
public class BackRentLandlordActivty extends BaseActivity {
    @BindView(R.id.time_back)
    ArrowItemView timeBack;//租约到期
    @BindView(R.id.type_handle_rent)
    ArrowItemView typeHandleRent;
    @BindView(R.id.ll_rent)
    LinearLayout llRent;//租金panel
    @BindView(R.id.ll_rent_parent)
    LinearLayout llRentParent;//租金的父控件（只为添加租金空间）
    @BindView(R.id.ll_deposit)
    LinearLayout llDeposit;//押金panel
    @BindView(R.id.type_handle_deposit)
    ArrowItemView typeHandleDeposit;
    @BindView(R.id.num_deposit)
    ArrowItemView numDeposit;



    /**
     * Picking a date reruns getData with that date, so the whole screen is reloaded and rebuilt
     * for the new end date.
     */
    private TimePickerView timePickerView;
    @BindView(R.id.activity_back_rent_contract_activty)
    LinearLayout activityBackRentContractActivty;//全局根控件

    /**
     * Both lists are filled from dictionaries in initData. They back the two pickers and also
     * serve as a name-to-value lookup in doNet2Endcontract when a handling type is still empty.
     */
    private ArrayList<BaseOptionModel> rentList;     //租金处理list数据
    private ArrayList<BaseOptionModel> depositList;     // 押金处理list数据

    private OptionsPickerView rentOptionsPickerView; //租金处理方式
    private OptionsPickerView depositOptionsPickerView; //押金处理方式

    /**
     * Bundle key read by onInitParams; whoever calls showActivity must put the contract id under
     * this key.
     */
    public static final String CONTRACT_ID = "contract_id";
    /**
     * Shared state for the whole screen: initData refills it from each response, the text watchers
     * and pickers change it in place, and doNet2Endcontract posts it as the request body.
     */
    private EndContractModel mEndContractModel = new EndContractModel();
    private String contractId;//合同id
    @BindView(R.id.total)
    TextView totalTextView;//合计总额
    /**
     * Set by every showTotalNum run and used as the confirm dialog title, so the dialog shows
     * whatever total was computed last; it stays empty until the first total is computed.
     */
    public String title = ""; //弹窗显示打款标语

    /**
     * 主页面跳转至该页面
     *
     * @param activity
     * @param bundle
     */
    public static void showActivity(Activity activity, Bundle bundle) {
        // The bundle is passed through unchanged, so it should carry CONTRACT_ID for onInitParams
        // to read.
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, BackRentLandlordActivty.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onInitParams(@NonNull Bundle params) {
        // If the key is absent, contractId is null and is still sent as contractId in every later
        // request.
        contractId = params.getString(CONTRACT_ID);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_back_rent_landlord_activty;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        Tips.showWaitingTips(this);
        // Restricts the deposit edit box to decimal numbers so that getDespAcount can normally
        // parse what is typed.
        numDeposit.getmEditRight().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setTime(new Date()); //时间默认选中中的时间
        timePickerView.setCyclic(false); //是否循环滚动
        timePickerView.setCancelable(true);//点击空白处是否消失
        timePickerView.setTitle("退租日期");
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {//时间选中回调
            @Override
            public void onTimeSelect(Date date) {
                //选中事件回调
                getData(date);
            }
        });


        // The first load uses today as the end date; later loads come from the time picker
        // callback.
        getData(new Date());//执行数据请求操作
    }

    /**
     * 数据请求
     *
     * @param date
     */
    private void getData(@NonNull final Date date) {
        // The chosen end date goes out as endDate, and the response is tied back to that same date
        // through the final parameter captured by the callback.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("contractId", contractId);
        params.put("endDate", DateUtil.format_MONTH_DAY_HOUR_MIN_Sec(date));

        YYnetUtils.doGet("YouyouService/contract/end_prepare", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                BackContractMsgModel backContractMsgModel = EasyJson.toBean(response, BackContractMsgModel.class);
                // A response without returnData shows its returnMsg and switches to the empty
                // state instead of building the screen.
                if (backContractMsgModel.returnData != null) {
                    // The chosen day is stored on the response so that initData can show it in
                    // timeBack next to the contract's end time.
                    backContractMsgModel.returnData.selctDay = DateUtil.format_MONTH_DAY(date);
                    initData(backContractMsgModel.returnData);
                } else {
                    ToastUtil.showShort(backContractMsgModel.returnMsg);
                    setNoData();
                }

            }
        });
    }

    /**
     * 设置相关UI显示
     *
     * @param returnData
     */
    private void initData(BackContractMsgModel.ReturnDataBean returnData) {
        // The model is rebuilt before anything else reads it; the dictionary choices below depend
        // on the contractTypeName that it sets.
        mEndContractModel.initModel(returnData);
        //初始化临时列表
        DataResult allRentForHouseDataResult;
        // A contract type name containing "房东" (landlord) selects the whole-rent handling
        // dictionary, and any other name selects the shared-rent one.
        if (mEndContractModel.contractTypeName.contains("房东")) {
            allRentForHouseDataResult = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_retreat_entire);//整租
        } else {
            allRentForHouseDataResult = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_retreat_shared);//合租
        }
        rentList = DataResultUtil.getOneOptionsData(allRentForHouseDataResult);//房租处理类型
        // The picker is built only after rentList is set, because setPicker receives the list at
        // this point.
        initRentPicker();

        DataResult depositHandleDataResult;
        // Both branches read the same deposit handling dictionary.
        if (mEndContractModel.contractTypeName.contains("房东")) {
            depositHandleDataResult = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_retreat_deposit);
        } else {
            depositHandleDataResult = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_retreat_deposit);
        }
        depositList = DataResultUtil.getOneOptionsData(depositHandleDataResult);//押金处理
        initDeposPicker();

        //设置controller
        mTopTitleView.setTitle("退" + mEndContractModel.contractTypeName);

        // Shows the selected day and the contract end time joined by a comma.
        timeBack.setRightText(returnData.selctDay + "," + mEndContractModel.endTimeStr);
        typeHandleRent.setRightText(mEndContractModel.rentalHandleStr);


        // 设置租金列表
        List<FeesBean> fees = mEndContractModel.fees;


        if (!ListUtils.isEmpty(fees)) {
            llRent.setVisibility(View.VISIBLE);
            // getData can run again after a new date is picked, so the old fee rows are removed
            // first; without this each reload would append a second set of rows.
            llRentParent.removeAllViews();
            // Each fee gets its own inflated row: its name on the left and an editable decimal
            // amount on the right, with the arrow hidden.
            for (final FeesBean fee : fees) {
                final ArrowItemView rentView = (ArrowItemView) View.inflate(this, R.layout.cell_arror_item, null);
                llRentParent.addView(rentView);
                rentView.mTopLine.setVisibility(View.VISIBLE);
                rentView.mRightImage.setVisibility(View.INVISIBLE);
                rentView.mEditRight.setVisibility(View.VISIBLE);
                rentView.mEditRight.setHint("0");
                rentView.setLeftText(fee.name);
                TextViewUtils.setText_visble(rentView.mEditRight, fee.amount);
                rentView.mEditRight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                rentView.mEditRight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Finds the fee to update by name in the model list. If two fees share a
                        // name, only the first one in the list receives the typed amount.
                        List<FeesBean> feesBeenList = mEndContractModel.fees;
                        for (FeesBean feesBean : feesBeenList) {
                            if (feesBean.name.equals(fee.name)) {
                                feesBean.amount = s.toString();
                                // Cleared input is stored as "0" so that totals and the tip text
                                // still parse a number; for example, deleting "120" leaves amount
                                // "0".
                                if (StringUtils.isEmpty(feesBean.amount)) {
                                    feesBean.amount = "0";
                                }
                                // Marks the fee as changed by the user; the flag is sent along
                                // with the model.
                                feesBean.isAdjust = true;

                                showTotalNum();
                                break;
                            }
                        }

                    }
                });
            }
        } else {
            llRent.setVisibility(View.GONE);
        }


        //设置押金
        // 押金panel设置
        if (mEndContractModel.depositFee == null || StringUtils.isEmpty(mEndContractModel.depositFee.name)) {
            llDeposit.setVisibility(View.GONE);
        } else {
            llDeposit.setVisibility(View.VISIBLE);
            typeHandleDeposit.setRightText(mEndContractModel.despositHandleStr);
            numDeposit.mEditRight.setHint("0");
            numDeposit.mEditRight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typed text replaces the deposit amount directly, with an empty box stored as
                    // "0", and the total is then recomputed.
                    mEndContractModel.depositFee.amount = s.toString();
                    if (StringUtils.isEmpty(mEndContractModel.depositFee.amount)) {
                        mEndContractModel.depositFee.amount = "0";
                    }
                    mEndContractModel.depositFee.isAdjust = true;

                    showTotalNum();
                }
            });
        }
        //设置押金金额
        showNumDeposit();

    }

    /**
     * Sets the deposit amount from the chosen handling and then refreshes the total. Nothing
     * happens, not even a total refresh, when no handling is chosen or no deposit exists.
     */
    private void showNumDeposit() {
        String despositHandleStr = mEndContractModel.despositHandleStr;//当前选中的处理类型
        if (StringUtils.isEmpty(despositHandleStr) || mEndContractModel.depositFee == null) {
            // With no deposit handling chosen, or no deposit, the deposit amount and the total are
            // left unchanged.
            return;
        }

        // "不退" (no refund) fixes the deposit at 0, hides the edit box and marks the amount as
        // adjusted.
        if ("不退".equals(despositHandleStr)) {
            numDeposit.mEditRight.setVisibility(View.GONE);
            numDeposit.setRightText("0");
            mEndContractModel.depositFee.amount = "0";
            mEndContractModel.depositFee.isAdjust = true;
        } else if ("全退".equals(despositHandleStr)) {
            numDeposit.mEditRight.setVisibility(View.GONE);
            numDeposit.setRightText(mEndContractModel.depositFee.oriAmount);
            mEndContractModel.depositFee.amount = mEndContractModel.depositFee.oriAmount;
        } else {
            // Any other handling shows an empty edit box so that an amount can be typed in by
            // hand.
            numDeposit.mEditRight.setVisibility(View.VISIBLE);
            numDeposit.setRightText("");
            TextViewUtils.setText_visble(numDeposit.mEditRight, "");
            numDeposit.mEditRight.setHint("0");
        }
        showTotalNum();
    }

    /**
     * Each of the three clickable rows hides the soft keyboard first and then opens its own
     * picker.
     */
    @OnClick({R.id.time_back, R.id.type_handle_rent, R.id.type_handle_deposit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_back:
                OsUtil.hideSoftInput(this);//滑动前先隐藏了键盘之前 输入的文字会保持
                timePickerView.show();
                break;
            case R.id.type_handle_rent:
                OsUtil.hideSoftInput(this);//滑动前先隐藏了键盘之前 输入的文字会保持
                rentOptionsPickerView.show();
                break;

            case R.id.type_handle_deposit:
                OsUtil.hideSoftInput(this);//滑动前先隐藏了键盘之前 输入的文字会保持
                depositOptionsPickerView.show();
                break;
        }
    }


    /**
     * 初始化 租金处理Picker
     */
    @SuppressWarnings("unchecked")
    private void initRentPicker() {
        // options1 is an index into rentList; on a selection, both the display name and the
        // dictionary value are stored in the model.
        rentOptionsPickerView = new OptionsPickerView<BaseOptionModel>(this);
        rentOptionsPickerView.setPicker(rentList);
        rentOptionsPickerView.setTitle("房租处理方式");
        rentOptionsPickerView.setCyclic(false); //是否循环滚动
        rentOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                if (!ListUtils.isEmpty(rentList)) {
                    mEndContractModel.rentalHandleStr = rentList.get(options1).dicName;
                    mEndContractModel.rentalHandleType = rentList.get(options1).dicValue;
                    typeHandleRent.setRightText(rentList.get(options1).dicName);
                    // The total is recomputed because getTrueAcount's sign and zeroing depend on
                    // rentalHandleStr.
                    showTotalNum();

                }

            }
        });
    }

    /**
     * 初始化 押金处理Picker
     */
    @SuppressWarnings("unchecked")
    private void initDeposPicker() {
        // Works like the rent picker, but a selection calls showNumDeposit, since the deposit
        // amount itself depends on the handling chosen.
        depositOptionsPickerView = new OptionsPickerView<BaseOptionModel>(this);
        depositOptionsPickerView.setPicker(depositList);
        depositOptionsPickerView.setTitle("押金处理方式");
        depositOptionsPickerView.setCyclic(false); //是否循环滚动
        depositOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                if (!ListUtils.isEmpty(depositList)) {
                    mEndContractModel.despositHandleStr = depositList.get(options1).dicName;//点击的文字
                    mEndContractModel.despositHandleType = depositList.get(options1).dicValue;//点击的id
                    typeHandleDeposit.setRightText(depositList.get(options1).dicName);

                    // Goes through showNumDeposit rather than showTotalNum, because the deposit
                    // amount may have to be reset before the total is computed.
                    showNumDeposit();
                }
            }
        });
    }

    /**
     * Logs the model, then asks for confirmation; the dialog body lists every fee and the deposit,
     * and its title is the total from the last showTotalNum run.
     */
    public void confirmBack(View v) {
        OsUtil.hideSoftInput(this);
        Log.e("dev_log", mEndContractModel.toString());

        String content = getTipContent();

        //确认按钮显示提示框
        Tips.showConfirm(BackRentLandlordActivty.this, title, content, "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button sends the request; cancelling leaves the model as it
                // is.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    doNet2Endcontract();
                }
            }
        }, null);

    }

    /**
     * 确认网络请求
     *
     */
    private void doNet2Endcontract() {
        // Both handling names must be set before the request is sent. A missing type value is
        // looked up by name in the dictionary list; if no entry matches, the type stays empty and
        // the request is still sent.
        if (StringUtils.isEmpty(mEndContractModel.rentalHandleStr)) {
            ToastUtil.showShort("房租处理方式为空");
            return;
        }

        if (StringUtils.isEmpty(mEndContractModel.rentalHandleType)) {
            if (ListUtils.isEmpty(rentList)) {
                ToastUtil.showShort("房租处理方式为空");
                return;
            }
            for (BaseOptionModel baseOptionModel : rentList) {
                if (baseOptionModel.dicName.equals(mEndContractModel.rentalHandleStr)) {
                    mEndContractModel.rentalHandleType = baseOptionModel.dicValue;
                    break;
                }
            }
        }


        if (StringUtils.isEmpty(mEndContractModel.despositHandleStr)) {
            ToastUtil.showShort("押金处理方式为空");
            return;
        }

        if (StringUtils.isEmpty(mEndContractModel.despositHandleType)) {
            if (ListUtils.isEmpty(depositList)) {
                ToastUtil.showShort("押金处理方式为空");
                return;
            }
            // There is no break here, so if several entries share the name, the last one to match
            // sets the type.
            for (BaseOptionModel baseOptionModel : depositList) {
                if (baseOptionModel.dicName.equals(mEndContractModel.despositHandleStr)) {
                    mEndContractModel.despositHandleType = baseOptionModel.dicValue;
                }
            }
        }

        // The whole model is posted as the request body, including any user-adjusted amounts and
        // isAdjust flags.
        YYnetUtils.doPost("YouyouService/contract/end", mEndContractModel, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                BaseResponseModel responseModel = EasyJson.toBean(response, BaseResponseModel.class);
                // Only returnCode "200" counts as success and closes the screen; any other code
                // shows returnMsg and keeps the screen open.
                if (responseModel.returnCode.equals("200")) {
                    ToastUtil.showShort("退租成功");
                    finish();
                } else {
                    Tips.showTips(BackRentLandlordActivty.this, responseModel.returnMsg);
                }
            }
        });
    }


    /**
     * While any of the three pickers is showing, the back key is consumed by returning true and
     * the activity stays open; otherwise back is handled normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rentOptionsPickerView != null && rentOptionsPickerView.isShowing()) {

            } else if (timePickerView != null && timePickerView.isShowing()) {

            } else if (depositOptionsPickerView != null && depositOptionsPickerView.isShowing()) {

            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置总合数据
     */
    public void showTotalNum() {
        // A negative total means money is paid out and a non-negative one means money is
        // collected; the sign only picks the wording, and the magnitude is shown. Example: -300 on
        // a "房东合同" (landlord contract) becomes "应付给房东300.0" (pay the landlord 300.0).
        double toToalNum = getToToalNum();
        String prefix;
        if (toToalNum < 0) {
            // This is an exact match on "房东合同", while initData uses a contains test on "房东".
            if (mEndContractModel.contractTypeName.equals("房东合同")) {
                prefix = "应付给房东";
            } else {
                prefix = "应付给租客";
            }
            toToalNum = 0 - toToalNum;//获得正的绝对值

        } else {
            if (mEndContractModel.contractTypeName.equals("房东合同")) {
                prefix = "应向房东收";
            } else {
                prefix = "应向租客收";
            }
        }

        title = prefix + toToalNum;

        String numStr = "合计: " + prefix;

        String totalStr = numStr + toToalNum;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(totalStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(UiUtils.getColor(R.color.common_main_red));
        // Only the number after the "合计: " (total) prefix is colored red; the span starts at the
        // length of the prefix text.
        spannableStringBuilder.setSpan(foregroundColorSpan, numStr.length(), totalStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        totalTextView.setText(spannableStringBuilder);
    }

    /**
     * 获取合计数额
     *
     * @return
     */
    private double getToToalNum() {
        //租金总和
        double rentNum = 0;
        // Adds up every fee through getTrueAcount and then the deposit through getDespAcount.
        // Example: fees "100" and "50" with handling "应付给租客" (pay the tenant) give -150; on a
        // tenant contract a deposit of "1000" gives -1000, so the total is -1150.
        List<FeesBean> fees = mEndContractModel.fees;
        if (!ListUtils.isEmpty(fees)) {
            for (FeesBean feesBean : fees) {
                rentNum = YYMathUtil.add(rentNum, getTrueAcount(feesBean.amount));
            }

        }

        //押金数额
        double despositNum = mEndContractModel.depositFee == null ? 0 : getDespAcount(mEndContractModel.depositFee.amount);//押金数额

        return YYMathUtil.add(rentNum, despositNum);

    }

    /**
     * 获得实际租金数额
     *
     * @param amountStr
     * @return
     */
    private double getTrueAcount(String amountStr) {
        // Parses the amount, then applies the rent handling: no handling gives 0, and a handling
        // named "应付给房东" or "应付给租客" (pay the landlord or the tenant) negates the amount. A null or
        // unparsable amount returns 0.
        double tureTotal = 0;

        try {
            tureTotal = Double.valueOf(amountStr);
            String rentTypeStr = mEndContractModel.rentalHandleStr;

            if (StringUtils.isEmpty(rentTypeStr)) {
                tureTotal = 0;
            } else if (rentTypeStr.equals("应付给房东") || rentTypeStr.equals("应付给租客")) {
                tureTotal = 0 - tureTotal;
            }
            return tureTotal;

        } catch (Exception e) {
            return 0;
        } catch (Throwable throwable) {
            return 0;
        }
    }

    /**
     * 获得实际押金数额
     *
     * @param amount
     * @return
     */
    private double getDespAcount(String amount) {
        // The deposit keeps its sign on a "房东合同" (landlord contract) and is negated on any other
        // contract; a null or unparsable amount returns 0.
        double tureTotal = 0;
        try {
            tureTotal = Double.valueOf(amount);
            if ("房东合同".equals(mEndContractModel.contractTypeName)) {//房东合同，实际数为正值
                //不需要动作
            } else {//租客合同，实际数为负值
                tureTotal = 0 - tureTotal;
            }
            return tureTotal;
        } catch (Exception e) {
            return 0;
        } catch (Throwable t) {
            return 0;
        }

    }

    /**
     * Builds one "name: handling amount" line per fee, ending each with \r\n, and then adds the
     * deposit line, ending with \r, when a deposit exists.
     */
    public String getTipContent() {
        StringBuffer content = new StringBuffer();
        List<FeesBean> fees = mEndContractModel.fees;
        if (!ListUtils.isEmpty(fees)) {
            for (FeesBean feesBean : fees) {
                String feesName = feesBean.name;
                feesName += ": "+mEndContractModel.rentalHandleStr + YYMathUtil.getDouble(feesBean.amount) + "\r\n";
                content.append(feesName);
            }
        }
        if (mEndContractModel.depositFee != null) {
            String depositInfo = mEndContractModel.depositFee.name+": " + mEndContractModel.despositHandleStr + YYMathUtil.getDouble(mEndContractModel.depositFee.amount) + "\r";
            content.append(depositInfo);
        }
        return content.toString();
    }
}
