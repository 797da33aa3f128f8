/*
 * Edits a user's subscription settings, made of a district/area list and a price range. setupViews
 * builds the price picker, then loads the saved settings for the cached userId and cityNo into
 * mSubscribeCfgModel, refreshes the labels and preselects the picker. The district row opens
 * SubBusinessAreaActivity with the current list as JSON, and its result replaces that list; a
 * price pick replaces the price list. "完成" posts the whole model; on return code "200" it calls
 * SubscribeFragment.setRefresh and closes.
 */
package product.youyou.com.page.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.reflect.TypeToken;
import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.misc.ToastUtil;
import com.zalvoria.libsv1.util.ListUtils;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.BaseResponseModel;
import product.youyou.com.Model.OptionModel.BaseOptionModel;
import product.youyou.com.Model.sub.SubSetListModel;
import product.youyou.com.Model.sub.SubscribeCfgItemDetailModel;
import product.youyou.com.Model.sub.SubscribeCfgItemModel;
import product.youyou.com.Model.sub.SubscribeCfgModel;
import product.youyou.com.R;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.dict.DictType;
import product.youyou.com.net.DataResultUtil;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.tabs.SubscribeFragment;
import product.youyou.com.widget.ArrowItemView;

public class SubscribeSettingActivity extends BaseActivity {
    /**
     * These labels double as lookup keys: they are compared with the names of server items and
     * used to find items in mSubscribeCfgModel.
     */
    public static final String BUSSINESAREA_STR = "区域商圈";
    public static final String PRICE_STR = "价格";
    @BindView(R.id.business_area_item)
    ArrowItemView businessAreaItem;
    @BindView(R.id.price_item)
    ArrowItemView priceItem;
    /**
     * State shared by the load callback, the picker listener and the district result, and posted
     * whole on "完成".
     */
    public SubscribeCfgModel mSubscribeCfgModel = new SubscribeCfgModel(2);
    @BindView(R.id.activity_add_house_num)
    LinearLayout activityAddHouseNum;
    /**
     * Created once in setupViews; initSelectPricePicer reconfigures the same instance before and
     * after the settings load.
     */
    private OptionsPickerView mOptionsPickerView;

    @Override
    protected void onInitParams(@NonNull Bundle data) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_subscribe_setting;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle("订阅设置");
        mTopTitleView.setRightButtonText("完成");
        mTopTitleView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post is sent only when the model holds at least two items; otherwise a short
                // toast is shown and no request is made.
                if (mSubscribeCfgModel != null && !ListUtils.isEmpty(mSubscribeCfgModel.subscribeCfg) && mSubscribeCfgModel.subscribeCfg.size() >= 2) {
                    Tips.showWaitingTips(SubscribeSettingActivity.this);
                    YYnetUtils.doPost("YouyouService/subscribeCfg/subscribeSettings", mSubscribeCfgModel, new YYStringCallBack() {
                        @Override
                        public void onYYResponse(String dataJsonStr, DataResult dataResult, int id) {
                            BaseResponseModel baseResponseModel = EasyJson.toBean(dataJsonStr, BaseResponseModel.class);
                            // The return code is compared as the string "200"; any other code
                            // shows the server's returnMsg and keeps the screen open.
                            if (baseResponseModel.returnCode.equals("200")) {
                                //post更新数据
                                SubscribeFragment.setRefresh();
                                ToastUtil.showShort("设置成功");
                                finish();
                            } else {
                                Tips.showTips(SubscribeSettingActivity.this, baseResponseModel.returnMsg);
                            }
                        }
                    });


                } else {
                    ToastUtil.showShort("11212");
                }
            }
        });

        mOptionsPickerView = new OptionsPickerView(SubscribeSettingActivity.this);

        // The picker is built before the network load, so its first preselection uses whatever
        // price value the model has at that point; the loaded settings preselect it again.
        initSelectPricePicer();

        //获取订阅设置
        TreeMap<String, Object> params = new TreeMap<>();
        // Both parameters come from the cached user info, and the TreeMap keeps them sorted by
        // key.
        params.put("userId", UserInfoUtils.getStringValue("userId"));
        params.put("cityNo", UserInfoUtils.getStringValue("cityNo"));
        Tips.showWaitingTips(SubscribeSettingActivity.this);
        YYnetUtils.doJsonGet("YouyouService/subscribeCfg/subscribeList", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String dataJsonStr, DataResult dataResult, int id) {
                SubSetListModel subSetListModel = EasyJson.toBean(dataJsonStr, SubSetListModel.class);
                if (!ListUtils.isEmpty(subSetListModel.returnData)) {
                    if (!ListUtils.isEmpty(subSetListModel.returnData)) {
                        List<SubscribeCfgItemModel> itemModels = subSetListModel.returnData;
                        for (SubscribeCfgItemModel subscribeCfgItemModel : itemModels) {
                            // Only server items with a matching name and a non-empty value
                            // overwrite the model. The load callback writes districts to position
                            // 0 and price to position 1, while other code finds items by name, so
                            // both depend on the order in which SubscribeCfgModel(2) sets up its
                            // items.
                            if (BUSSINESAREA_STR.equals(subscribeCfgItemModel.name) && !ListUtils.isEmpty(subscribeCfgItemModel.value)) {
                                //区域商圈
                                mSubscribeCfgModel.subscribeCfg.get(0).value = subscribeCfgItemModel.value;
                            }
                            if (PRICE_STR.equals(subscribeCfgItemModel.name) && !ListUtils.isEmpty(subscribeCfgItemModel.value)) {
                                //价格
                                mSubscribeCfgModel.subscribeCfg.get(1).value = subscribeCfgItemModel.value;
                            }
                        }
                    }
                    // Refreshes the labels, then the price picker's preselection from the server
                    // values.
                    for (SubscribeCfgItemModel subscribeCfgItemModel : mSubscribeCfgModel.subscribeCfg) {
                        // Loops over the model rather than the server list. Items that still hold
                        // an empty list leave their labels unchanged, because both label builders
                        // do nothing on an empty list.
                        if (BUSSINESAREA_STR.equals(subscribeCfgItemModel.name)) {
                            //区域商圈
                            initBusinessArea(subscribeCfgItemModel);
                        } else if (PRICE_STR.equals(subscribeCfgItemModel.name)) {
                            //价格
                            initPrice(subscribeCfgItemModel);
                        }
                    }
                    initSelectPricePicer();
                }
            }
        });
    }


    @OnClick({R.id.business_area_item, R.id.price_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.business_area_item:
                //区域商圈
                List<SubscribeCfgItemDetailModel> list = mSubscribeCfgModel.getItems(BUSSINESAREA_STR);
                SubBusinessAreaActivity.showActivity(this, EasyJson.toJson(list));
                break;
            case R.id.price_item:
                mOptionsPickerView.show();
                break;
        }
    }

    private void initBusinessArea(SubscribeCfgItemModel subscribeCfgItemModel) {
        initBusinessArea(subscribeCfgItemModel.value);
    }


    /**
     * Joins non-blank names with commas and writes the result to the district label. Example:
     * ["A", "", "B"] gives "A,B". An empty or null list leaves the label as it was.
     */
    private void initBusinessArea(List<SubscribeCfgItemDetailModel> value) {
        StringBuffer sb = new StringBuffer();
        if (!ListUtils.isEmpty(value)) {
            for (int i = 0; i < value.size(); i++) {
                SubscribeCfgItemDetailModel subscribeCfgItemDetailModel = value.get(i);
                if (!StringUtils.isEmpty(subscribeCfgItemDetailModel.name)) {
                    sb.append(subscribeCfgItemDetailModel.name);
                }
                if (!StringUtils.isEmpty(subscribeCfgItemDetailModel.name) && i < value.size() - 1) {
                    sb.append(",");
                }
            }
            businessAreaItem.setRightText(sb.toString());
        }
    }

    private void initPrice(SubscribeCfgItemModel subscribeCfgItemModel) {
        initPrice(subscribeCfgItemModel.value);
    }

    /**
     * Builds the price label. One value "n" gives "n-n". With two or more values only the first
     * two are used, ordered low to high as numbers: names "3000" and "1000" give "1000-3000". If
     * either fails to parse, the exception is caught and the original order is kept. The finally
     * block sets the label either way.
     */
    private void initPrice(List<SubscribeCfgItemDetailModel> value) {
        StringBuffer sb = new StringBuffer();
        if (!ListUtils.isEmpty(value)) {
            if (value.size() == 1) {
                //只有一个价格
                String name = value.get(0).name;
                if (!StringUtils.isEmpty(name)) {
                    sb.append(name).append("-").append(name);
                }

                priceItem.setRightText(sb.toString());
            } else {
                String name = value.get(0).name;
                String name1 = value.get(1).name;
                try {
                    if (Double.valueOf(name) < Double.valueOf(name1)) {
                        sb.append(name).append("-").append(name1);
                    } else {
                        sb.append(name1).append("-").append(name);
                    }

                } catch (Exception e) {
                    sb.append(name).append("-").append(name1);
                } finally {
                    priceItem.setRightText(sb.toString());
                }

            }
        }
    }

    /**
     * Sets up three unlinked wheels. The first and third come from the subscribe-price dictionary,
     * and the middle one holds only the "-" separator. The listener turns the first and third
     * choices into the price value, and the model is then used to preselect the wheels.
     */
    public void initSelectPricePicer() {
        mOptionsPickerView.setTitle("选择区间价格");
        final ArrayList<BaseOptionModel> firstOptionsData = DataResultUtil.getOneOptionsData(DictInfo.getInstanceAndInit().getDictByType(DictType.dict_subscribe_price));
        final ArrayList<BaseOptionModel> thirdOptionsData = DataResultUtil.getOneOptionsData(DictInfo.getInstanceAndInit().getDictByType(DictType.dict_subscribe_price));
        ArrayList<String> secondOptionsData = new ArrayList<>();
        secondOptionsData.add("-");
        mOptionsPickerView.setNoLinkPicker(firstOptionsData, secondOptionsData, thirdOptionsData);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                ArrayList<SubscribeCfgItemDetailModel> datas = new ArrayList<SubscribeCfgItemDetailModel>();
                BaseOptionModel baseOptionModel = firstOptionsData.get(options1);
                SubscribeCfgItemDetailModel subscribeCfgItemDetailModel = new SubscribeCfgItemDetailModel(baseOptionModel.dicName, baseOptionModel.dicValue);
                datas.add(subscribeCfgItemDetailModel);
                baseOptionModel = thirdOptionsData.get(options3);
                subscribeCfgItemDetailModel = new SubscribeCfgItemDetailModel(baseOptionModel.dicName, baseOptionModel.dicValue);
                datas.add(subscribeCfgItemDetailModel);
                // The stored list keeps the order in which the wheels were picked; only the label
                // is sorted, by initPrice.
                mSubscribeCfgModel.getSubscribeCfgItemModel(PRICE_STR).value = datas;
                initPrice(datas);

            }
        });
        mOptionsPickerView.setCyclic(false);
        // Preselection runs only when both option lists and the current price value are non-empty;
        // otherwise the wheels stay where they were.
        if (!ListUtils.isEmpty(firstOptionsData) && !ListUtils.isEmpty(thirdOptionsData)) {
            SubscribeCfgItemModel subscribeCfgItemModel = mSubscribeCfgModel.getSubscribeCfgItemModel(PRICE_STR);
            List<SubscribeCfgItemDetailModel> value = subscribeCfgItemModel.value;
            if (!ListUtils.isEmpty(value)) {
                // Both default to 0, so a name that has no matching option falls back to the first
                // option.
                int since = 0;
                int last = 0;

                String name = value.get(0).name;
                for (int i = 0; i < firstOptionsData.size(); i++) {
                    BaseOptionModel baseOptionModel = firstOptionsData.get(i);
                    if (name.equals(baseOptionModel.dicName)) {
                        //同订阅值一致
                        since = i;
                        break;
                    }
                }
                // A single price value leaves last at 0. Example: value ["2000"] found at index 3
                // gives since 3 and last 0, so the branch below calls setSelectOptions(0, 0, 3).
                if (value.size() > 1) {
                    name = value.get(1).name;
                    for (int i = 0; i < thirdOptionsData.size(); i++) {
                        BaseOptionModel baseOptionModel = firstOptionsData.get(i);
                        if (name.equals(baseOptionModel.dicName)) {
                            //同订阅值一致
                            last = i;
                            break;
                        }
                    }
                } else {
                    last = 0;
                }

                // Preselects the lower index on the first wheel so that from ≤ to; the middle wheel
                // is the separator.
                if (since > last) {
                    mOptionsPickerView.setSelectOptions(last, 0, since);
                } else {
                    mOptionsPickerView.setSelectOptions(since, 0, last);
                }

            }

        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 弹出框显示时拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            // Returning true consumes the back key while the picker is showing, so the activity
            // does not finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only result code 110 is handled and the request code is not checked. The JSON under
        // "001" replaces the district value in the model and refreshes its label.
        if (resultCode == 110) {
            if (data != null) {
                String selectData = data.getStringExtra("001");
                ArrayList<SubscribeCfgItemDetailModel> selectDatas = EasyJson.toBean(selectData, new TypeToken<ArrayList<SubscribeCfgItemDetailModel>>() {
                }.getType());
                mSubscribeCfgModel.getSubscribeCfgItemModel(BUSSINESAREA_STR).value = selectDatas;
                initBusinessArea(selectDatas);

            }


        }


    }


}
