/*
 * Connects MineFragment to its inflated layout. The constructor finds each view by id in source
 * and stores it in the matching fragment field. For the seven clickable rows it also installs a
 * listener that calls MineFragment.onClick. Those seven views are kept in private fields so that
 * unbind, run once after the constructor, can detach their listeners and drop every reference to
 * the views and the fragment.
 */
package product.youyou.com.page.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvoria.libsv1.view.TopTitleView;

import de.hdodenhof.circleimageview.CircleImageView;

import product.youyou.com.R;
import product.youyou.com.widget.ArrowItemView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    /**
     * Holds the bound fragment until unbind and is null afterwards, which is how a second unbind
     * is detected.
     */
    protected T target;

    /**
     * Kept only so that unbind can remove the listener set on this row; the other View fields
     * below do the same for their rows.
     */
    private View changeCityView;

    private View changePasswordView;

    private View myEmployeeView;

    private View aboutUsView;

    private View joinCompanyView;

    private View llMsgView;

    private View exitTextView;

    @UiThread
    public MineFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
        // For a clickable row the view is found once as a plain View, cast for the field, and
        // reused for the listener, so field and listener share one object. The local view is
        // reassigned for each row.
        View view = Utils.findRequiredView(source, R.id.change_city, "field 'changeCity' and method 'onClick'");
        target.changeCity = Utils.castView(view, R.id.change_city, "field 'changeCity'", ArrowItemView.class);
        changeCityView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click from any
        // such listener is still pending. Quick repeated taps therefore reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_password, "field 'changePassword' and method 'onClick'");
        target.changePassword = Utils.castView(view, R.id.change_password, "field 'changePassword'", ArrowItemView.class);
        changePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_employee, "field 'myEmployee' and method 'onClick'");
        target.myEmployee = Utils.castView(view, R.id.my_employee, "field 'myEmployee'", ArrowItemView.class);
        myEmployeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_us, "field 'aboutUs' and method 'onClick'");
        target.aboutUs = Utils.castView(view, R.id.about_us, "field 'aboutUs'", ArrowItemView.class);
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", TopTitleView.class);
        view = Utils.findRequiredView(source, R.id.join_company, "field 'joinCompany' and method 'onClick'");
        target.joinCompany = Utils.castView(view, R.id.join_company, "field 'joinCompany'", ArrowItemView.class);
        joinCompanyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_msg, "field 'llMsg' and method 'onClick'");
        target.llMsg = Utils.castView(view, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
        llMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These four views have no click binding, so only the field is set and no view reference
        // is kept.
        target.curCompany = Utils.findRequiredViewAsType(source, R.id.cur_company, "field 'curCompany'", ArrowItemView.class);
        target.llCurCompany = Utils.findRequiredViewAsType(source, R.id.ll_cur_company, "field 'llCurCompany'", LinearLayout.class);
        target.llJionCompany = Utils.findRequiredViewAsType(source, R.id.ll_jion_company, "field 'llJionCompany'", LinearLayout.class);
        target.llMyEmp = Utils.findRequiredViewAsType(source, R.id.ll_my_emp, "field 'llMyEmp'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.eixt_text, "field 'exitText' and method 'onClick'");
        target.exitText = Utils.castView(view, R.id.eixt_text, "field 'exitText'", TextView.class);
        exitTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, so this call throws instead of clearing
        // anything.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fragment's fields frees the views from the fragment; fragment code reading
        // them afterwards sees null.
        target.userImage = null;
        target.userName = null;
        target.userPhone = null;
        target.changeCity = null;
        target.changePassword = null;
        target.myEmployee = null;
        target.aboutUs = null;
        target.topView = null;
        target.joinCompany = null;
        target.llMsg = null;
        target.curCompany = null;
        target.llCurCompany = null;
        target.llJionCompany = null;
        target.llMyEmp = null;
        target.exitText = null;

        // Removing each listener breaks the link from the view back to the fragment, and then the
        // kept reference is dropped.
        changeCityView.setOnClickListener(null);
        changeCityView = null;
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;
        myEmployeeView.setOnClickListener(null);
        myEmployeeView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        joinCompanyView.setOnClickListener(null);
        joinCompanyView = null;
        llMsgView.setOnClickListener(null);
        llMsgView = null;
        exitTextView.setOnClickListener(null);
        exitTextView = null;

        // Cleared last; any later unbind call then throws at the check above.
        this.target = null;
    }
}
