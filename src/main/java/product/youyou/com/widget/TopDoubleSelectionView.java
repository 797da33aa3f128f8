/*
 * A two-segment toggle: clicks on either text go through onClick, which marks one side selected,
 * clears the other, and notifies the listener. Registering a listener resets the selection to the
 * left side and fires leftSelected immediately, so the caller gets an initial state.
 */
package product.youyou.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.util.ButtonBlockUtil;

import product.youyou.com.R;

/**
 * 头部双选按钮，左右选中效果显示
 */

public class TopDoubleSelectionView extends LinearLayout implements View.OnClickListener {
    /**
     * May be null; clicks still switch the selected state without notifying anyone.
     */
    OnSelectedLinstener linstener;
    private LayoutInflater mInflater;
    private View mLayout;
    private TextView left, right;

    public TopDoubleSelectionView(Context context) {
        super(context);
        init(context);
    }

    public TopDoubleSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopDoubleSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {
        ButtonBlockUtil.block700ms(v);
        // Routes by the clicked view's id; any id other than the two children is ignored.
        switch (v.getId()) {
            case R.id.left_selection:
                leftSelected();
                break;
            case R.id.right_selection:
                rightSelected();
                break;
            default:
                break;
        }


    }

    /**
     * Selecting left here gives the new listener its first callback right away.
     */
    public void setSelectedListener(OnSelectedLinstener linstener) {
        this.linstener = linstener;
        leftSelected();
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        mLayout = mInflater.inflate(R.layout.top_double_selection_view, this, true);
        left = findViewById(R.id.left_selection);
        right = findViewById(R.id.right_selection);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }


    public void setText(String lefttext, String rightText) {
        left.setText(lefttext);
        right.setText(rightText);
    }

    /**
     * Clicking the side that is already selected still notifies the listener again.
     */
    private void leftSelected() {
        left.setSelected(true);
        right.setSelected(false);
        if (linstener != null) {
            linstener.leftSelected();
        }

    }

    private void rightSelected() {
        right.setSelected(true);
        left.setSelected(false);
        if (linstener != null) {
            linstener.rightSelected();
        }
    }

    /**
     * Callbacks fire both on clicks and when a listener is registered, which always starts with
     * the left side.
     */
    public interface OnSelectedLinstener {
        void leftSelected();

        void rightSelected();
    }
}
