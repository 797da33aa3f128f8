/*
 * Drives the "mine" tab. It shows the cached user name and phone, asks the server which account
 * sections this user may see, and turns taps on the menu rows into navigation or logout.
 * MineFragment_ViewBinding fills its view fields and sends each listed row's click to onClick. On
 * every resume the optional sections are hidden first and then shown again by the
 * YouyouService/user/company_auth reply. So sections shown during an earlier resume stay hidden
 * until the new reply arrives.
 */
package product.youyou.com.page.tabs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.view.TopTitleView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Base.BaseFragment;
import product.youyou.com.Model.userCenter.UserCenterListModel;
import product.youyou.com.R;
import product.youyou.com.appConfig.NetConfig;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;
import product.youyou.com.page.login.UserForgetPasswordActivity;
import product.youyou.com.page.uesrCenter.AboutUsActivity;
import product.youyou.com.page.uesrCenter.ChangeCityActivity;
import product.youyou.com.page.uesrCenter.EmployeeListActivity;
import product.youyou.com.page.uesrCenter.JoinCompanyActivity;
import product.youyou.com.page.uesrCenter.UserMsgActivity;
import product.youyou.com.widget.ArrowItemView;

public class MineFragment extends BaseFragment {


    /**
     * MineFragment_ViewBinding assigns each annotated field from the same id, and its unbind
     * clears them again. These fields are null before binding and after unbinding.
     */
    @BindView(R.id.user_image)
    CircleImageView userImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.change_city)
    ArrowItemView changeCity;
    @BindView(R.id.change_password)
    ArrowItemView changePassword;
    @BindView(R.id.my_employee)
    ArrowItemView myEmployee;
    @BindView(R.id.about_us)
    ArrowItemView aboutUs;
    @BindView(R.id.topView)
    TopTitleView topView;
    @BindView(R.id.join_company)
    ArrowItemView joinCompany;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;
    @BindView(R.id.cur_company)
    ArrowItemView curCompany;
    @BindView(R.id.ll_cur_company)
    LinearLayout llCurCompany;
    @BindView(R.id.ll_jion_company)
    LinearLayout llJionCompany;
    @BindView(R.id.ll_my_emp)
    LinearLayout llMyEmp;
    @BindView(R.id.eixt_text)
    TextView exitText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }


    @Override
    protected void initData() {
        topView.setTitle("我的");
        topView.hideGoBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Name and phone come from the local user cache, so they refresh on every resume without
        // waiting for the request below.
        userName.setText(UserInfoUtils.getStringValue("userName"));
        userPhone.setText(UserInfoUtils.getStringValue("mobile"));
        Tips.showWaitingTips(getActivity());
        // All three optional sections start hidden each time. The reply below may reveal the
        // join-company and employee rows, but it does not touch llCurCompany.
        llJionCompany.setVisibility(View.GONE);
        llMyEmp.setVisibility(View.GONE);
        llCurCompany.setVisibility(View.GONE);
        TreeMap<String, Object> param = new TreeMap<>();
        // userId and companyId from the cache say whose permissions are being asked for.
        param.put("userId", UserInfoUtils.getStringValue("userId"));
        param.put("companyId", UserInfoUtils.getStringValue("companyId"));
        YYnetUtils.doGet("YouyouService/user/company_auth", param, new YYStringCallBack() {

            @Override
            public void onYYResponse(String response, DataResult data, int id) {
                // The callback calls returnData on the model without first checking the model for null.
                UserCenterListModel model = EasyJson.toBean(response, UserCenterListModel.class);
                UserCenterListModel.ReturnDataBean returnData = model.returnData;
                // When returnData is present, each row appears only if its flag is true. When
                // returnData is null, both rows are shown.
                if (returnData != null) {
                    if (returnData.showAddCompany) {
                        llJionCompany.setVisibility(View.VISIBLE);
                    }
                    if (returnData.showMyEmployee) {
                        llMyEmp.setVisibility(View.VISIBLE);
                    }
                } else {
                    llJionCompany.setVisibility(View.VISIBLE);
                    llMyEmp.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    /**
     * These ids must match the click bindings in MineFragment_ViewBinding, which calls this method
     * through a debouncing listener for each of them.
     */
    @OnClick({R.id.change_city, R.id.change_password, R.id.my_employee, R.id.about_us, R.id.join_company, R.id.ll_msg, R.id.eixt_text})
    public void onClick(View view) {
        // Several branches cast the host to BaseActivity, so this fragment must sit in a
        // BaseActivity subclass; otherwise those taps throw ClassCastException.
        switch (view.getId()) {
            case R.id.ll_msg: //跳转到个人信息页面
                ((BaseActivity) getActivity()).showActivity(UserMsgActivity.class);
                break;
            case R.id.join_company: // 加入公司
                ((BaseActivity) getActivity()).showActivity(JoinCompanyActivity.class);
                break;
            case R.id.change_city: //跳到切换城市
                ((BaseActivity) getActivity()).showActivity(ChangeCityActivity.class);
                break;
            case R.id.change_password:  //跳转到修改密码界面
                UserForgetPasswordActivity.showUserForgetPasswordActivity(getActivity());
                break;
            case R.id.my_employee: //跳转到我的员工
                EmployeeListActivity.showActivty(getActivity());
                break;
            case R.id.about_us: //跳到关于我们界面
                ((BaseActivity) getActivity()).showActivity(AboutUsActivity.class);
                break;
            case R.id.eixt_text:
                // Logout waits for the confirm dialog and acts only on the positive button. It
                // first opens login through NetConfig.goToUserLogin and then finishes the host
                // activity.
                Tips.showConfirm(getActivity(), "您确定要退出当前账户?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) { //DialogInterface.BUTTON_POSITIVE=-1
                            NetConfig.goToUserLogin();
                            getActivity().finish();
                            // 退出到登录界面
                        }
                    }
                });
                break;


        }
    }
}
