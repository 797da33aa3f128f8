/*
 * First step of the contract flow: the user searches houses waiting to be rented or adds a new
 * one. Each onResume clears the search box and reloads the full list, and the search icon reloads
 * it with the typed text. searchRentHouseList hands each response to SearchHouseAdapter. Tapping a
 * row comes back through onItemClick, which opens MakeLandlordInfoActivity with the house id, the
 * contract type and step flag 2. The getters expose the title bar, progress line and add-house
 * view to other classes.
 */
package product.youyou.com.page.house.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvoria.libsv1.cache.manager.UserStringManager;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.util.ButtonBlockUtil;
import com.zalvoria.libsv1.util.StringUtils;
import com.zalvoria.libsv1.view.TopTitleView;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.house.NewHouseActivity;
import product.youyou.com.page.house.adapter.SearchHouseAdapter;
import product.youyou.com.page.house.view.ContractProgressView;
import product.youyou.com.widget.ListViewForScrollView;

/**
 * Des     ：选择房源方式页面
 */
public class SelectHouseActivity extends BaseActivity implements View.OnClickListener, SearchHouseAdapter.ListItemListener {

    private EditText mHouseEdit;
    private LinearLayout mAddHouseView;
    private ListViewForScrollView mSelectHouseList;
    /**
     * Defaults to the landlord contract and is passed unchanged to the next page under the same
     * key.
     */
    private String mRentContractType = "房东合同";
    /**
     * Sent as the userId request parameter whenever it is non-empty.
     */
    public String waitRent = "1";
    private ContractProgressView mTopLineView;
    private SearchHouseAdapter mSearchHouseAdapter;

    public TopTitleView getTopTitleView() {
        return mTopTitleView;
    }

    public ContractProgressView getTopLineView() {
        return mTopLineView;
    }

    public LinearLayout getAddHouseView() {
        return mAddHouseView;
    }

    public static void showActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, SelectHouseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(@NonNull Bundle bundle) {
        // A value at this key, when present, replaces the default contract type.
        if (bundle.getString("") != null)
            mRentContractType = bundle.getString("");
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_select_house;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        if (StringUtils.equals("房东合同", mRentContractType)) {
            mTopTitleView.setTitle(R.string.select_rent_house_first);
        } else {
            mTopTitleView.setTitle(R.string.select_renter_house_first);
        }
        mTopTitleView.setRightButtonText("");
        mTopTitleView.setRightButtonClick(true);
        mTopLineView = findViewById(R.id.select_progress_line);
        // "left" marks step one of the progress line; MakeLandlordInfoActivity shows "middle".
        mTopLineView.showLineLocation("left");
        mHouseEdit = findViewById(R.id.select_house_edit);
        mAddHouseView = findViewById(R.id.add_house_layout);
        mAddHouseView.setOnClickListener(this);
        mSelectHouseList = findViewById(R.id.select_house_list);
        mSearchHouseAdapter = new SearchHouseAdapter(this);
        mSearchHouseAdapter.setListItemListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        mSelectHouseList.setAdapter(mSearchHouseAdapter);
    }

    @Override
    public void onClick(View v) {
        ButtonBlockUtil.block700ms(v);
        switch (v.getId()) {
            case R.id.iv_search:
                String houseName = mHouseEdit.getText().toString();
                searchRentHouseList(houseName);
                break;
            // NewHouseActivity receives 0 while hide_contract_jump_flag is empty and 1 otherwise;
            // onDestroy removes that key.
            case R.id.add_house_layout:
                //点击添加房源
                if (StringUtils.isEmpty(UserStringManager.getStringValue("hide_contract_jump_flag")))
                    NewHouseActivity.showActivity(this, 0);
                else
                    NewHouseActivity.showActivity(this, 1);
                break;
        }
    }

    @Override
    public void onItemClick(String houseId, String houseName) {
        // The step flag 2 makes the next page pick its non-first title and forward 3.
        Bundle bundle = new Bundle();
        bundle.putString("house_id", houseId);
        bundle.putString("", mRentContractType);
        bundle.putInt("house_title_flag", 2);
        MakeLandlordInfoActivity.showActivity(this, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The box is cleared before the empty-name reload, so the text shown matches the
        // unfiltered list, including after returning from an added house.
        mHouseEdit.setText("");
        searchRentHouseList("");

    }

    public void searchRentHouseList(String houseName) {
        // The waiting tip is hidden in both the response and the error callback, so a failed
        // request does not leave it on screen.
        Tips.showWaitingTips(this);
        Map<String, String> params = new TreeMap<>();
        if (!StringUtils.isEmpty(waitRent))
            params.put("userId", waitRent);
        params.put("houseName", houseName);
        YYnetUtils.doJsonGet("YouyouService/house/waitRentHouseList", params, new YYStringCallBack() {

            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                Tips.hiddenWaitingTips(SelectHouseActivity.this);
                Log.e("搜索源列表", "----------------" + response);
                // The adapter receives the whole DataResult whatever its status code; on error the
                // previous list stays.
                mSearchHouseAdapter.setData(dataResult);
            }

            @Override
            public void onYYError(Call call, Exception e, int id) {
                Tips.hiddenWaitingTips(SelectHouseActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // On leaving, the add-house flag is removed and contract_jump_flag is set to "100" in
        // UserStringManager.
        super.onDestroy();
        UserStringManager.removeStringKey("hide_contract_jump_flag");
        UserStringManager.putStringKey("contract_jump_flag", "100");
    }


}
