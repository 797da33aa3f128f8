/*
 * Holder whose constructor builds the root view and tags it with the holder; setData stores the
 * item and refreshes the UI.
 */
package product.youyou.com.Base;

import android.view.View;

public abstract class BaseYouyouHolder<T> {
    protected T mData;
    protected View mRootView;//缓存起来

    public BaseYouyouHolder() {
        // initView runs inside the base constructor, before subclass fields are initialized, so it
        // must not rely on them.
        mRootView = initView();
        mRootView.setTag(this);
    }

    public void setData(T data, int position) {
        mData = data;
        refreshUI(mData, position);
    }


    protected abstract View initView();

    protected abstract void refreshUI(T data, int position);

    public View getRootView() {
        return mRootView;
    }
}
