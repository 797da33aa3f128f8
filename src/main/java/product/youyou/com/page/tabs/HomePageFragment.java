/*
 * Builds the home tab's grid of quick actions and routes taps to the matching screens. initData
 * zips the image, name and jump-URL arrays into QuickOptionJumpModel entries and installs the grid
 * adapter. Each resume hides the sixth tile at once and then asks the company_auth endpoint. The
 * tile shows again when the reply allows adding a company or carries no returnData. Taps on the
 * first five tiles set the shared jump flags in UserStringManager and open house, contract or
 * income/expense screens, while later tiles go through JumpUtil with their jump URL.
 */
package product.youyou.com.page.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.cache.manager.UserStringManager;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import product.youyou.com.Base.BaseFragment;
import product.youyou.com.Base.BaseYouyouAdapter;
import product.youyou.com.Base.BaseYouyouHolder;
import product.youyou.com.Model.QuickOptionJumpModel;
import product.youyou.com.Model.userCenter.UserCenterListModel;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.finance.AddRevenuesActivity;
import product.youyou.com.page.house.NewHouseActivity;
import product.youyou.com.page.house.contract.SelectHouseActivity;
import product.youyou.com.utils.JumpUtil;
import product.youyou.com.utils.UiUtils;

public class HomePageFragment extends BaseFragment {

  @BindView(R.id.gridview) GridView mGridView;
  @BindView(R.id.imageView) ImageView imageView;

  private ArrayList<QuickOptionJumpModel> quickOptionList;
  private HomePageGridViewAdapter mAdapter;

  /**
   * Parallel to the two string arrays below: entry i of each array describes grid tile i.
   */
  private int[] imageArr =
      new int[] {
          R.mipmap.home_new_house,
          R.mipmap.home_add_rent,
          R.mipmap.home_add_onwer,
          R.mipmap.home_add_in,
          R.mipmap.home_add_out,
          R.mipmap.home_join_comy
      };
  private String[] nameArr =
      UiUtils.getStringArr(R.array.quickoption_name_arrays);

  private String[] jumpUrlArr =
      UiUtils.getStringArr(R.array.quickoption_jumpurl_arrays);

  /**
   * Grid position whose tile is hidden; -1 matches no position, so every tile shows.
   */
  public int hideIndex = -1;

  @Override protected int getLayoutId() {
    return R.layout.fragment_homepage;
  }

  @Override protected void initData() {
    quickOptionList = new ArrayList<>();
    // The loop is bounded by nameArr, so imageArr and jumpUrlArr need at least as many entries as
    // nameArr.
    for (int i = 0; i < nameArr.length; i++) {
      QuickOptionJumpModel model = new QuickOptionJumpModel();
      model.imageId = imageArr[i];
      model.name = nameArr[i];
      model.jumpUrl = jumpUrlArr[i];
      quickOptionList.add(model);
    }
    mAdapter = new HomePageGridViewAdapter(quickOptionList);
    mGridView.setAdapter(mAdapter);
    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Screens are chosen by grid position, so reordering the resource arrays changes which
        // screen a tile opens.
        if (position == 0) {
          setJumpActivityFlag(0);
          NewHouseActivity.showActivity(getActivity());
        } else if (position == 1) {
          setJumpActivityFlag(1);
          Bundle rentBundle = new Bundle();
          // Both contract tiles open the same house picker, and only the label stored under an
          // empty key tells a tenant contract from an owner contract.
          rentBundle.putString("", "租客合同");
          SelectHouseActivity.showActivity(getActivity(), rentBundle);
        } else if (position == 2) {
          setJumpActivityFlag(1);
          Bundle ownerBundle = new Bundle();
          ownerBundle.putString("", "房东合同");
          SelectHouseActivity.showActivity(getActivity(), ownerBundle);
        } else if (position == 3) {
          setJumpActivityFlag(1);
          AddRevenuesActivity.showActivity(getActivity(), "收入");
        } else if (position == 4) {
          setJumpActivityFlag(1);
          AddRevenuesActivity.showActivity(getActivity(), "支出");
        } else {
          // Only tiles past position 4 use their jump URL; the model's jumpUrl for the first five
          // tiles is never read.
          JumpUtil.commonClick(quickOptionList.get(position).jumpUrl, getActivity());
        }
      }
    });
  }

  //设置标志位
  private void setJumpActivityFlag(int flag) {
    // Flag 0, used only by the new-house tile, sets contract_jump_flag alone; any other value also
    // sets hide_contract_jump_flag.
    if (flag == 0) {
      UserStringManager.putStringKey("contract_jump_flag", "1");
    } else {
      UserStringManager.putStringKey("hide_contract_jump_flag", "1");
      UserStringManager.putStringKey("contract_jump_flag", "1");
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Hides position 5 before the request returns, so the tile stays hidden until the reply allows
    // it.
    hideIndex = 5;
    mAdapter.notifyDataSetChanged();
    TreeMap<String, String> map = new TreeMap<>();
    map.put("userId", UserInfoUtils.getStringValue("userId"));
    map.put("companyId", UserInfoUtils.getStringValue("companyId"));
    // The reply decides the tile: showAddCompany true or a missing returnData sets hideIndex to
    // -1, and showAddCompany false keeps the tile hidden.
    YYnetUtils.doGet("YouyouService/user/company_auth", map, new YYStringCallBack() {
      @Override public void onYYResponse(String response, DataResult dataResult, int id) {
        UserCenterListModel userCenterListModel = EasyJson.toBean(response, UserCenterListModel.class);
        UserCenterListModel.ReturnDataBean returnData = userCenterListModel.returnData;
        if (returnData != null) {
          if (returnData.showAddCompany) {
            hideIndex = -1;
          }
        } else {
          hideIndex = -1;
        }
        // Redraws so that refreshUI reapplies the updated hideIndex to the tiles.
        mAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override public void onPause() {
    super.onPause();
  }

  /**
   * An inner, non-static class, so each holder reads the fragment's current hideIndex at draw
   * time.
   */
  public class HomePageGridViewAdapter extends BaseYouyouAdapter<QuickOptionJumpModel> {

    public HomePageGridViewAdapter(List<QuickOptionJumpModel> list) {
      super(list);
    }

    @Override protected BaseYouyouHolder<QuickOptionJumpModel> getHolder(final ViewGroup parent) {
      return new BaseYouyouHolder<QuickOptionJumpModel>() {
        private View llParent;
        private ImageView imageView;
        private TextView textView;
        private Context ctx;

        @Override protected View initView() {
          ctx = parent.getContext();
          View view = View.inflate(ctx, R.layout.cell_quickoption_list, null);
          llParent = view.findViewById(R.id.ll_parent);
          imageView = ((ImageView) view.findViewById(R.id.imageview));
          textView = ((TextView) view.findViewById(R.id.textview));
          return view;
        }

        @Override protected void refreshUI(QuickOptionJumpModel data, int postion) {
          // Visibility is set in both branches because a holder can be redrawn after hideIndex
          // changes.
          if (postion == hideIndex) {
            llParent.setVisibility(View.GONE);
          } else {
            llParent.setVisibility(View.VISIBLE);
          }
          imageView.setBackgroundResource(data.imageId);
          textView.setText(data.name);
        }
      };
    }
  }
}
