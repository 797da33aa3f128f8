/*
 * Label-and-value row inflated from landlord_contract_text_view: a left label plus two alternative
 * right-hand views, plain text and icon text, of which setTextView and setIconTextView each show
 * exactly one. A full-width divider and a short divider sit below. The other setters adjust
 * padding, colours and sizes.
 */
package product.youyou.com.page.house.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import product.youyou.com.R;
import product.youyou.com.utils.DisplayUtils;

public class ContractTextView extends LinearLayout {
    private View mView;
    private LayoutInflater mInflater;
    private TextView mLeftName;
    private TextView mContractRightIcon;
    private View mContractLine;
    private View mContractShortLine;
    private TextView mContractRightText;

    public ContractTextView(Context context) {
        super(context);
        initView(context);
    }

    public ContractTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContractTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mView = mInflater.inflate(R.layout.landlord_contract_text_view, this, true);
        mLeftName = mView.findViewById(R.id.contract_left_txt);
        mContractRightIcon = mView.findViewById(R.id.contract_right_txt_icon);
        mContractRightText = mView.findViewById(R.id.contract_right_txt);
        mContractLine = mView.findViewById(R.id.landlord_contract_line);
        mContractShortLine = mView.findViewById(R.id.landlord_contract_line2);
    }

    /**
     * The value is in dp and converted to pixels. It replaces all padding of the icon view,
     * setting left, top and bottom to 0.
     */
    public void setMarginRightIcon(int value) {
        mContractRightIcon.setPadding(0, 0, DisplayUtils.dp2px(value), 0);
    }

    public void setMarginRightText(int value) {
        mContractRightText.setPadding(0, 0, DisplayUtils.dp2px(value), 0);
    }

    /**
     * Reads the icon text only, so after setTextView it returns whatever the icon view last held,
     * not the plain value.
     */
    public String getTextViewValue() {
        return mContractRightIcon.getText().toString();
    }

    public void setTextView(String key, String value) {
        mContractRightIcon.setVisibility(GONE);
        mContractRightText.setVisibility(View.VISIBLE);
        mLeftName.setText(key);
        mContractRightText.setText(value);
    }

    public void setIconTextView(String key, String value) {
        mContractRightText.setVisibility(GONE);
        mContractRightIcon.setVisibility(View.VISIBLE);
        mLeftName.setText(key);
        mContractRightIcon.setText(value);
    }

    public void hideLineView() {
        mContractLine.setVisibility(GONE);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as one
     * without the leading #.
     */
    public void setKeyTextColor(String colorValue) {
        mLeftName.setTextColor(Color.parseColor(colorValue));
    }

    public void setRightIconTextColor(String colorValue) {
        mContractRightIcon.setTextColor(Color.parseColor(colorValue));
    }

    /**
     * Applies to the label and the icon text, not the plain right text. TextView.setTextSize with
     * one argument treats the size as sp.
     */
    public void setKeyTexSize(int size) {
        mLeftName.setTextSize(size);
        mContractRightIcon.setTextSize(size);
    }

    /**
     * Swaps the full divider for the short one; hideLineView hides only the full one.
     */
    public void showLine2View() {
        mContractLine.setVisibility(GONE);
        mContractShortLine.setVisibility(View.VISIBLE);
    }
}
