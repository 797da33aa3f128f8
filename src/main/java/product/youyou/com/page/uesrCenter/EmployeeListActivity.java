/*
 * setupViews wires the invite button and the row long press, then loads the list for the stored
 * companyId. Every change goes through the server and then calls loadEmployees again, so the list
 * shows the server's data rather than a local edit. addEmployee posts the form and clears it on
 * success. deleteEmployee posts the row's inviteId and userId after the user confirms. Failures
 * leave the list as it was and show the server's message.
 */
package product.youyou.com.page.uesrCenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.misc.ToastUtil;
import com.zalvoria.libsv1.misc.repeater.DataCell;
import com.zalvoria.libsv1.util.StringUtils;

import java.util.TreeMap;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.Model.userCenter.AddEmpModel;
import product.youyou.com.R;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;

/**
 * 我的员工: the company's invited employees with their invitation state. The form on top invites a
 * new employee by mobile; a long press on a row removes that employee.
 */
public class EmployeeListActivity extends BaseActivity {
    private DataListView mListView;
    private EditText mNameEdit;
    private EditText mMobileEdit;
    private EditText mPositionEdit;

    /**
     * Needs only the launching activity; no extras are put in the intent, and onInitParams reads
     * none.
     */
    public static void showActivty(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, EmployeeListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(@NonNull Bundle paramBundle) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_employee_list;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle("我的员工");
        mNameEdit = (EditText) findViewById(R.id.employee_name);
        mMobileEdit = (EditText) findViewById(R.id.employee_mobile);
        mPositionEdit = (EditText) findViewById(R.id.employee_position);
        findViewById(R.id.employee_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEmployee();
            }
        });
        mListView = (DataListView) findViewById(R.id.employee_list);
        mListView.setDataCellClass(EmployeeCell.class);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final DataItem item = mListView.getDataItem(position);
                // A null item (no data at that position) shows no dialog, but the press is still
                // consumed below.
                if (item != null) {
                    Tips.showConfirm(EmployeeListActivity.this, "确定删除员工" + item.getString("name") + "?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button deletes; any other button does nothing.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                deleteEmployee(item);
                            }
                        }
                    });
                }
                // Returning true consumes the long press, so it is not also handled as a normal
                // click.
                return true;
            }
        });
        loadEmployees();
    }

    private void loadEmployees() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("companyId", UserInfoUtils.getStringValue("companyId"));
        YYnetUtils.doGet("YouyouService/user/employeeList", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                // Only status 200 replaces the list contents; on any other status the rows already
                // shown stay.
                if (dataResult.statusCode == 200) {
                    mListView.setupData(dataResult);
                } else {
                    Tips.showTips(EmployeeListActivity.this, dataResult.message);
                }
            }
        });
    }

    private void addEmployee() {
        AddEmpModel model = new AddEmpModel();
        model.name = mNameEdit.getText().toString().trim();
        model.mobile = mMobileEdit.getText().toString().trim();
        model.position = mPositionEdit.getText().toString().trim();
        model.companyId = UserInfoUtils.getStringValue("companyId");
        if (StringUtils.isEmpty(model.name)) {
            Tips.showTips(this, "请输入员工姓名");
            return;
        }
        // Only the length and first character are checked. Example: an 11-character value starting
        // with 1 passes even if it holds letters; a 10-character value, or one starting with 2, is
        // rejected before any request. The position is optional.
        if (model.mobile.length() != 11 || !model.mobile.startsWith("1")) {
            Tips.showTips(this, "请输入正确的手机号");
            return;
        }
        Tips.showWaitingTips(this);
        YYnetUtils.doPost("YouyouService/user/addEmployee", model, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                if (dataResult.statusCode == 200) {
                    // The form is cleared only on success, so a failed invite keeps the typed
                    // values for another try.
                    mNameEdit.setText("");
                    mMobileEdit.setText("");
                    mPositionEdit.setText("");
                    ToastUtil.showShort("邀请成功");
                    // Reloads from the server instead of adding a row locally, so the new employee
                    // appears with its server-side invitation state.
                    loadEmployees();
                } else {
                    Tips.showTips(EmployeeListActivity.this, dataResult.message);
                }
            }
        });
    }

    private void deleteEmployee(DataItem item) {
        TreeMap<String, Object> params = new TreeMap<>();
        // Both ids come from the row's data item. The row stays until the reload after a 200
        // response drops it.
        params.put("inviteId", item.getString("inviteId"));
        params.put("userId", item.getString("userId"));
        YYnetUtils.doPost("YouyouService/user/delEmployee", params, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                if (dataResult.statusCode == 200) {
                    ToastUtil.showShort("删除成功");
                    loadEmployees();
                } else {
                    Tips.showTips(EmployeeListActivity.this, dataResult.message);
                }
            }
        });
    }

    /**
     * One employee: name and position, mobile, and the invitation state (0 邀请中, 1 已拒绝, 2 已确认).
     */
    public static class EmployeeCell extends DataCell {
        private TextView mName;
        private TextView mMobile;
        private TextView mState;

        @Override
        public int getCellViewLayoutID() {
            return R.layout.cell_employee_list;
        }

        @Override
        public void bindView() {
            mName = (TextView) findViewById(R.id.employee_item_name);
            mMobile = (TextView) findViewById(R.id.employee_item_mobile);
            mState = (TextView) findViewById(R.id.employee_item_state);
        }

        @Override
        public void bindData() {
            String position = mDetail.getString("position");
            // The position follows the name after two spaces, and only when it is non-empty: name
            // A with position B shows "A  B"; with an empty position it shows just A.
            mName.setText(StringUtils.isEmpty(position) ? mDetail.getString("name") : mDetail.getString("name") + "  " + position);
            mMobile.setText(mDetail.getString("mobile"));
            String state = mDetail.getString("inviteState");
            // Any inviteState other than 1 or 2, including a missing one, shows 邀请中.
            if ("1".equals(state)) {
                mState.setText("已拒绝");
            } else if ("2".equals(state)) {
                mState.setText("已确认");
            } else {
                mState.setText("邀请中");
            }
        }
    }
}
