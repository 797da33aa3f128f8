/*
 * Empty-state panel: each constructor inflates one layout holding a tip label and a button, and
 * hides both. Each one appears only when its text is set.
 */
package product.youyou.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import product.youyou.com.R;

/**
 * 空数据提示View
 */
public class NoDataView extends RelativeLayout {

    private LayoutInflater mInflater;
    private View mLayout;
    /**
     * Null until initView has found them in the inflated layout.
     */
    private TextView mTips, mButton;

    /**
     * Exposes the button so callers can attach a click listener.
     */
    public TextView getmButton() {
        return mButton;
    }

    public NoDataView(Context context) {
        super(context);
        initView(context);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mLayout = mInflater.inflate(R.layout.no_data_view_layout, this, true);
        mTips= findViewById(R.id.no_data_tips);
        mButton= findViewById(R.id.no_data_button);

        // GONE, so an unused tip or button takes no space in the panel.
        mTips.setVisibility(GONE);
        mButton.setVisibility(GONE);
    }

    /**
     * Makes the tip visible; nothing in this class hides it again.
     */
    public void setTips(String tips){
        mTips.setVisibility(VISIBLE);
        mTips.setText(tips);
    }

    /**
     * Makes the button visible and sets its label in one call.
     */
    public void setButtonText(String buttonText){
        mButton.setVisibility(VISIBLE);
        mButton.setText(buttonText);
    }
}
