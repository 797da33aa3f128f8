/*
 * Reuses SelectHouseActivity's house list to pick the house for a bill. It is started for result
 * with request code 110 and sets waitRent to "2" in beforeSetupViews. It hides the title's right
 * button and the top line, and returns the tapped house's id and name under extras "001" and
 * "002".
 */
package product.youyou.com.page.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvoria.libsv1.view.TopTitleView;

import product.youyou.com.page.house.contract.SelectHouseActivity;

public class BillSearchHouseActivity extends SelectHouseActivity {

    public static void showBillSearchHouseActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, BillSearchHouseActivity.class);
        activity.startActivityForResult(intent, 110);
    }

    @Override
    public void beforeSetupViews(Bundle savedInstanceState) {
        waitRent = "2";
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);

        //标题栏
        TopTitleView topTitleView = getTopTitleView();
        topTitleView.setTitle("选择房源名称");
        topTitleView.setRightButtonText("");
        topTitleView.setRightButtonClick(false);
        getTopLineView().setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(String houseId, String houseName) {
        Intent data = new Intent();
        data.putExtra("001", houseId);
        data.putExtra("002", houseName);
        // The caller, AddRevenuesActivity, checks only request code 110 and non-null data, so it
        // never reads this result code.
        setResult(110, data);
        finish();
    }
}
