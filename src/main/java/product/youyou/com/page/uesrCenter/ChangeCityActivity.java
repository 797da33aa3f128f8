/*
 * setupViews shows the stored city name and starts loading the provinces. The response fills two
 * parallel lists: the provinces, and at the same index that province's cities. Tapping the city
 * row opens a linked two-column picker over these lists. A choice writes the city's number and
 * name to the user store, updates the row, and flags the house and subscription tabs to reload.
 * Until the lists are filled, a tap only shows a tip.
 */
package product.youyou.com.page.uesrCenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.misc.ToastUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.userCenter.ProvinceCityModel;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.tabs.HouseListFragmet;
import product.youyou.com.page.tabs.SubscribeFragment;
import product.youyou.com.widget.ArrowItemView;

/**
 * 切换城市: picks a province and one of its cities from user/selectProvince and stores the city as
 * "cityNo"/"cityName", which the house list and the subscriptions are filtered by.
 */
public class ChangeCityActivity extends BaseActivity implements View.OnClickListener {
    private ArrowItemView mCityItem;
    /**
     * Index i of mCitys holds the cities of mProvinces index i. The picker and the select callback
     * both depend on this pairing.
     */
    private ArrayList<ProvinceCityModel.provinceBean> mProvinces = new ArrayList<>();
    private ArrayList<ArrayList<ProvinceCityModel.provinceBean.CitysBean>> mCitys = new ArrayList<>();

    @Override
    protected void onInitParams(@NonNull Bundle paramBundle) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_change_city;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle("切换城市");
        mCityItem = findViewById(R.id.change_city_item);
        mCityItem.setLeftText("当前城市");
        mCityItem.setRightText(UserInfoUtils.getStringValue("cityName"));
        mCityItem.setOnClickListener(this);
        loadProvinces();
    }

    private void loadProvinces() {
        Tips.showWaitingTips(this);
        YYnetUtils.doGet("YouyouService/user/selectProvince", new TreeMap<String, Object>(), new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                // A reply that doesn't parse, or has no returnData, returns before clearing, so
                // lists loaded earlier stay (empty on the first load) and the DataResult message
                // is shown.
                ProvinceCityModel model = EasyJson.toBean(response, ProvinceCityModel.class);
                if (model == null || model.returnData == null) {
                    Tips.showTips(ChangeCityActivity.this, dataResult.message);
                    return;
                }
                // Both lists are cleared together, so a reload cannot leave them with different
                // lengths.
                mProvinces.clear();
                mCitys.clear();
                // A province without cities gets an empty column so the two lists stay aligned.
                for (ProvinceCityModel.provinceBean province : model.returnData) {
                    mProvinces.add(province);
                    mCitys.add(province.citys == null ? new ArrayList<ProvinceCityModel.provinceBean.CitysBean>() : province.citys);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Covers a failed load as well as a tap made before the response arrives.
        if (mProvinces.isEmpty()) {
            Tips.showTips(this, "暂无可选城市");
            return;
        }
        OptionsPickerView pickerView = new OptionsPickerView(this);
        pickerView.setTitle("选择城市");
        // The true third argument links the columns, so the second column shows the cities of the
        // province selected in the first.
        pickerView.setPicker(mProvinces, mCitys, true);
        pickerView.setCyclic(false);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The city is read from mCitys, not from the picker, with the province index as
                // the row.
                ArrayList<ProvinceCityModel.provinceBean.CitysBean> citys = mCitys.get(options1);
                // A province with an empty city list can still be picked; this check then returns
                // without changing anything. Example: with two cities, option2 of 2 is out of
                // range and ignored.
                if (option2 < 0 || option2 >= citys.size()) {
                    return;
                }
                ProvinceCityModel.provinceBean.CitysBean city = citys.get(option2);
                // The keys match what setupViews, the subscription loader and other screens read,
                // so the next request that reads cityNo uses the new city.
                UserInfoUtils.putStringKey("cityNo", city.cityNo);
                UserInfoUtils.putStringKey("cityName", city.cityName);
                mCityItem.setRightText(city.cityName);
                // Both lists are filtered by the city, so they reload on their next resume.
                HouseListFragmet.setRefresh();
                SubscribeFragment.setRefresh();
                ToastUtil.showShort("已切换到" + city.cityName);
            }
        });
        pickerView.show();
    }
}
