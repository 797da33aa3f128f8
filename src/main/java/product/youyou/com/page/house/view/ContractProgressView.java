/*
 * Three-segment progress bar inflated from contract_progress_view, whose left, middle and right
 * segments are recoloured to mark a position. showLineLocation gives the named segment #EA4B3F and
 * the other two #b1b1b1. hideLineLocation hides segments and recolours the rest according to a
 * type code. Neither method changes anything for an unmatched value.
 */
package product.youyou.com.page.house.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.util.StringUtils;

import product.youyou.com.R;

public class ContractProgressView extends LinearLayout {
    private LayoutInflater mInflater;
    private View mLayout;
    private TextView mLineLeft;
    private TextView mLineMiddle;
    private TextView mLineRight;

    /**
     * The values accepted by showLineLocation.
     */
    public static final String FLAG_LEFT = "left";
    public static final String FLAG_MIDDLE = "middle";
    public static final String FLAG_RIGHT = "right";

    public ContractProgressView(Context context) {
        super(context);
        initView(context);
    }

    public ContractProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContractProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view.
     */
    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mLayout = mInflater.inflate(R.layout.contract_progress_view, this, true);
        mLineLeft = mLayout.findViewById(R.id.contract_line_left);
        mLineMiddle = mLayout.findViewById(R.id.contract_line_middle);
        mLineRight = mLayout.findViewById(R.id.contract_line_right);
    }

    /**
     * Type 1 hides left and middle and marks right with #EA4B3F. Type 2 hides left, marks middle
     * and greys right. Type 3 hides left, greys middle and marks right. Nothing in this class
     * makes a hidden segment visible again, so a later showLineLocation call recolours a segment
     * that stays hidden.
     */
    public void hideLineLocation(String type) {
        if (StringUtils.equals("1", type)) {
            mLineLeft.setVisibility(GONE);
            mLineMiddle.setVisibility(GONE);
            mLineRight.setBackgroundColor(Color.parseColor("#EA4B3F"));

        } else if (StringUtils.equals("2", type)) {
            mLineLeft.setVisibility(GONE);
            mLineMiddle.setBackgroundColor(Color.parseColor("#EA4B3F"));
            mLineRight.setBackgroundColor(Color.parseColor("#b1b1b1"));

        } else if (StringUtils.equals("3", type)) {
            mLineLeft.setVisibility(GONE);
            mLineMiddle.setBackgroundColor(Color.parseColor("#b1b1b1"));
            mLineRight.setBackgroundColor(Color.parseColor("#EA4B3F"));
        }
    }

    /**
     * The flag must be one of FLAG_LEFT, FLAG_MIDDLE or FLAG_RIGHT. Each branch sets all three
     * colours, so the result does not depend on earlier calls, except for visibility.
     */
    public void showLineLocation(String flag) {
        if (StringUtils.equals(FLAG_LEFT, flag)) {
            mLineLeft.setBackgroundColor(Color.parseColor("#EA4B3F"));
            mLineMiddle.setBackgroundColor(Color.parseColor("#b1b1b1"));
            mLineRight.setBackgroundColor(Color.parseColor("#b1b1b1"));
        } else if (StringUtils.equals(FLAG_MIDDLE, flag)) {
            mLineLeft.setBackgroundColor(Color.parseColor("#b1b1b1"));
            mLineMiddle.setBackgroundColor(Color.parseColor("#EA4B3F"));
            mLineRight.setBackgroundColor(Color.parseColor("#b1b1b1"));
        } else if (StringUtils.equals(FLAG_RIGHT, flag)) {
            mLineLeft.setBackgroundColor(Color.parseColor("#b1b1b1"));
            mLineMiddle.setBackgroundColor(Color.parseColor("#b1b1b1"));
            mLineRight.setBackgroundColor(Color.parseColor("#EA4B3F"));
        }
    }
}
