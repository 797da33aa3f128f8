/*
 * Shows a read-only list of fees. The caller passes the fees as a JSON array string under extra
 * "001" and starts this screen for a result with request code 110. setupViews parses the string
 * into FeesModel items and hands them to the inherited listView through ShowFeesListAdapter.
 * Without the extra, the page shows its no-data state. Each row reuses the add-fees cell layout
 * with its edit box hidden.
 */
package product.youyou.com.page.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import product.youyou.com.Base.BaseYouyouAdapter;
import product.youyou.com.Base.BaseYouyouHolder;
import product.youyou.com.Model.finance.FeesModel;
import product.youyou.com.R;

public class ShowFeesActivity extends AddFeesActivity {
    public static void showActivty(Activity activty, String data) {
        Intent intent = new Intent(activty, ShowFeesActivity.class);
        intent.putExtra("001", data);
        activty.startActivityForResult(intent, 110);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle("杂费");
        // This override does not call the parent's setupViews, so only the title and this list are
        // set up here.
        String feesJson = getIntent().getStringExtra("001");
        if (feesJson != null) {

            ArrayList<FeesModel> mDatas = EasyJson.toBean(feesJson, new TypeToken<ArrayList<FeesModel>>() {
            }.getType());
            listView.setAdapter(new ShowFeesListAdapter(mDatas));
        } else {
            setNoData();
        }
    }

    public class ShowFeesListAdapter extends BaseYouyouAdapter<FeesModel> {

        public ShowFeesListAdapter(List<FeesModel> datas) {
            super(datas);
        }

        @Override
        protected BaseYouyouHolder<FeesModel> getHolder(ViewGroup parent) {
            return new BaseYouyouHolder<FeesModel>() {
                private TextView tvLeft;
                private TextView tvRight;
                private EditText etRight;

                @Override
                protected View initView() {
                    View view = View.inflate(parent.getContext(), R.layout.cell_addfees_list_item, null);
                    tvLeft = view.findViewById(R.id.tv_left);
                    tvRight = view.findViewById(R.id.tv_right);
                    etRight = view.findViewById(R.id.et_right);
                    // INVISIBLE rather than GONE keeps the edit box's space in the row, so the
                    // cell keeps its add-screen layout while tvRight shows the value.
                    etRight.setVisibility(View.INVISIBLE);
                    return view;
                }

                @Override
                protected void refreshUI(FeesModel data, int postion) {
                    tvLeft.setText(data.feeTypeName);
                    // An empty fee shows a blank value. Otherwise the value is followed by 元/月
                    // (per month); for example "300" shows as "300元/月".
                    if (StringUtils.isEmpty(data.feeValue)) {

                        tvRight.setText("");
                    } else {
                        tvRight.setText(data.feeValue + "元/月");
                    }

                }
            };
        }


    }

}
