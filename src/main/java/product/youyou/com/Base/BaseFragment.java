package product.youyou.com.Base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the tab fragments: inflates getLayoutId(), binds the ButterKnife fields to it, then runs
 * initData() once per created view, before the first onResume.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Root of the inflated layout; kept so findView works inside initData, before getView() is set.
     */
    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mRootView);
        // Runs again each time the view is recreated, for example on return from the back stack.
        // ButterKnife fields are already bound by then.
        initData();
        return mRootView;
    }

    /**
     * Looks a view up in this fragment's layout; callers cast the result.
     */
    protected View findView(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void initData();
}
