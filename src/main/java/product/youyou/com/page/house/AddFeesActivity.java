/*
 * Lets the user enter a monthly amount for each fee type in the fee dictionary and hands the
 * filled-in amounts back to the screen that opened it. showActivty starts it for request code 110
 * and may pass earlier fees under key "001". setupViews builds one FeesModel per dictionary
 * option, copies earlier values onto matching types and attaches FeesListAdapter. Each row's
 * TextWatcher writes edits straight into the shared mDatas models, so the done button reads
 * current values from those models rather than from the views. It keeps rows whose value is
 * neither empty nor "0" and returns them as a DataResult under "001" with result code 110.
 */
package product.youyou.com.page.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataItemArray;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.util.ListUtils;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Base.BaseYouyouAdapter;
import product.youyou.com.Base.BaseYouyouHolder;
import product.youyou.com.Model.OptionModel.BaseOptionModel;
import product.youyou.com.Model.finance.FeesModel;
import product.youyou.com.R;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;
import product.youyou.com.net.DataResultUtil;

/**
 * 新增房源-录入杂费
 */
public class AddFeesActivity extends BaseActivity {

    @BindView(R.id.list)
    ListView listView;

    private ArrayList<FeesModel> mDatas;

    /**
     * Earlier fees travel under the same "001" key the result uses, so a caller can pass its last
     * result straight back in to prefill the rows.
     */
    public static void showActivty(Activity activity, DataResult feesInfo) {
        Intent intent = new Intent(activity,AddFeesActivity.class);
        if (feesInfo != null)
            intent.putExtra("001", feesInfo);
        activity.startActivityForResult(intent, 110);
    }

    @Override
    protected void onInitParams(@NonNull Bundle savedInstanceState) {

    }
    @Override
    protected int setLayoutResId() {
        return R.layout.activity_addfees;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle("杂费");
        mTopTitleView.setRightButtonText("完成");

        mTopTitleView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ListUtils.isEmpty(mDatas)) {
                    finish();  //直接关闭
                }

                ArrayList<FeesModel> saveData = new ArrayList<>();
                // Example: rows holding "", " 0 " and "150" keep only the "150" row, because the
                // value is trimmed before it is compared with "0".
                for (FeesModel feesModel : mDatas) {
                    //过滤掉无效的数据(空,0)
                    if (StringUtils.isEmpty(feesModel.feeValue))
                        continue;
                    if ("0".equals(feesModel.feeValue.trim()))
                        continue;
                    saveData.add(feesModel);

                }

                // If every row was empty or zero on a page opened without earlier fees, it closes
                // without a result; earlier fees all cleared come back as an empty list.
                if (ListUtils.isEmpty(saveData) && getIntent().getParcelableExtra("001") == null) {
                    finish();
                    return;
                }

                // Each kept fee becomes one DataItem with feeType, feeTypeName and feeValue
                // strings, in the dictionary order of mDatas rather than the order in which
                // amounts were typed.
                DataResult feeInfo = new DataResult();
                DataItemArray feeItemArray = new DataItemArray();
                for (FeesModel feesModel : saveData) {
                    DataItem item = new DataItem();
                    item.setString("feeType", feesModel.feeType);
                    item.setString("feeTypeName", feesModel.feeTypeName);
                    item.setString("feeValue", feesModel.feeValue);
                    feeItemArray.add(item);
                }
                feeInfo.append(feeItemArray);

                Intent intent = new Intent();
                intent.putExtra("001", feeInfo);
                setResult(110, intent);
                finish();
            }
        });

        // The fee dictionary decides which rows exist and in what order, with one FeesModel made
        // for each option.
        DataResult allFees = DictInfo.getInstanceAndInit().getDictByType(DictType.dict_fee);
        ArrayList<BaseOptionModel> optionsData = DataResultUtil.getOneOptionsData(allFees);
        mDatas = new ArrayList<>();
        for (BaseOptionModel optionsDatum : optionsData) {
            mDatas.add(new FeesModel(optionsDatum.dicName, optionsDatum.dicValue));
        }

        // With no dictionary options the method returns before any adapter is set, so the list
        // stays blank and no earlier fees are copied in.
        if (mDatas.size() == 0) {
            return;
        }

        //处理上个页面数据的初始化
        Parcelable intentParcel = getIntent().getParcelableExtra("001");
        // Earlier fees whose feeType matches no dictionary row are dropped; if the same type
        // appears twice, the later item's value wins because each match overwrites feeValue.
        if (intentParcel instanceof DataResult) {
            DataResult lastFees = (DataResult) intentParcel;
            if (lastFees != null) {
                DataItemArray items = lastFees.items;
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        DataItem item = items.getItem(i);
                        String feeType = item.getString("feeType");
                        //遍历全集合,匹配对应的费用类型
                        for (FeesModel mData : mDatas) {
                            if (mData.feeType.equals(feeType)) {
                                mData.feeValue = item.getString("feeValue");
                            }
                        }
                    }
                }
            }
        }


        // The adapter is given the mDatas list itself, so the values typed into rows are exactly
        // what the done button later filters.
        listView.setAdapter(new FeesListAdapter(mDatas));
    }

    public class FeesListAdapter extends BaseYouyouAdapter<FeesModel> {

        public FeesListAdapter(List<FeesModel> datas) {
            super(datas);
        }

        @Override
        protected BaseYouyouHolder<FeesModel> getHolder(final ViewGroup parent) {
            return new BaseYouyouHolder<FeesModel>() {

                private TextView tvLeft;
                private TextView tvRight;
                private EditText etRight;
                // Kept per holder so that, when this row view is reused for another fee, the
                // watcher tied to the old FeesModel can be taken off.
                private TextWatcher mWatcher; // 当前行数据的监听

                @Override
                protected View initView() {
                    View cellView = View.inflate(parent.getContext(), R.layout.cell_addfees_list_item, null);
                    tvLeft = cellView.findViewById(R.id.tv_left);
                    tvRight = cellView.findViewById(R.id.tv_right);
                    etRight = cellView.findViewById(R.id.et_right);
                    //填充初始值
                    etRight.setHint("0");
                    // The "0" hint matches how an empty field is treated: a cleared row stores "0"
                    // and is left out of the result.
                    tvRight.setText("元/月");
                    return cellView;
                }

                @Override
                protected void refreshUI(FeesModel data, int postion) {
                    //设置键盘弹出的模式为小数
                    etRight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    tvLeft.setText(data.feeTypeName);


                    // A recycled row drops the watcher of the fee it showed before.
                    if (mWatcher != null)
                        etRight.removeTextChangedListener(mWatcher);
                    //填充初始值
                    if (StringUtils.isEmpty(data.feeValue)) {
                        etRight.setText("");
                    } else {
                        etRight.setText(data.feeValue);
                    }

                    // The new watcher is attached only after the text is set, so filling in the
                    // stored value does not fire afterTextChanged; the old one had to go first,
                    // since setText with it attached would write this fee's value into the
                    // previous fee's model.
                    mWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {


                            // Clearing a field stores "0" rather than an empty string; for
                            // example, emptying a row that showed "200" leaves feeValue "0", which
                            // the done button then drops.
                            String value = s.toString().trim();
                            if (StringUtils.isEmpty(value))
                                data.feeValue = "0";
                            else
                                data.feeValue = value;
                        }
                    };
                    etRight.addTextChangedListener(mWatcher);


                }
            };
        }
    }
}
