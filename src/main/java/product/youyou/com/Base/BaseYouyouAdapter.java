package product.youyou.com.Base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List/grid adapter over a plain list, where each row is built and filled by a BaseYouyouHolder.
 * A recycled row finds its holder in the tag of its root view.
 */
public abstract class BaseYouyouAdapter<T> extends BaseAdapter {
    protected List<T> mDatas;

    public BaseYouyouAdapter(List<T> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not stay with a row when the list changes.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseYouyouHolder<T> holder;
        // A new row gets its holder from getHolder. A recycled row relies on that holder having
        // put itself in its root view's tag.
        if (convertView == null) {
            holder = getHolder(parent);
        } else {
            holder = (BaseYouyouHolder<T>) convertView.getTag();
        }
        // Every row is filled again on each call, whether new or recycled.
        holder.setData(getItem(position), position);
        return holder.getRootView();
    }

    /**
     * Makes the holder of a new row; parent is the list or grid the row goes into.
     */
    protected abstract BaseYouyouHolder<T> getHolder(ViewGroup parent);
}
