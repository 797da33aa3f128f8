/*
 * Labelled text-input row inflated from intput_contract_view: a left label, an EditText on the
 * right and a divider below. The setters configure the EditText's padding, input type and allowed
 * characters, and getEditContent and setEditContent read and write its text.
 */
package product.youyou.com.page.house.view;

import android.content.Context;
import android.graphics.Color;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import product.youyou.com.R;
import product.youyou.com.utils.DisplayUtils;

public class InputContractView extends LinearLayout {
    private View mView;
    private LayoutInflater mInflater;
    private TextView mLeftName;
    private View mContractLine;
    private EditText mContractEdit;

    public InputContractView(Context context) {
        super(context);
        initView(context);
    }

    public InputContractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputContractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);

        mView = mInflater.inflate(R.layout.intput_contract_view, this, true);
        mLeftName = mView.findViewById(R.id.contract_left_txt);
        mContractLine = mView.findViewById(R.id.input_contract_line);
        mContractEdit = mView.findViewById(R.id.input_contract_right);
    }

    /**
     * The value is in dp; only right padding is kept, and the other sides become 0.
     */
    public void setMarginRight(int value){
        mContractEdit.setPadding(0,0,DisplayUtils.dp2px(value) ,0);
    }

    public void setInputType(int inputType){
        mContractEdit.setInputType(inputType);
    }

    /**
     * Restricts typed characters to those in digits; for example, "0123456789." accepts numbers
     * with a point. setInputType also sets the EditText's key handling, so calling it after this
     * can undo the restriction.
     */
    public void setInputDigits(String digits){
        mContractEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    public void setLabelName(String name) {
        mLeftName.setText(name);
    }

    /**
     * Throws IllegalArgumentException if colorValue cannot be parsed.
     */
    public void setKeyTextColor(String colorValue) {
        mLeftName.setTextColor(Color.parseColor(colorValue));
    }

    /**
     * Requests focus for the EditText, which places the cursor there; it does not change cursor
     * visibility itself.
     */
    public void setCursorVisible(){
        mContractEdit.requestFocus();
    }

    public String getEditContent(){
        return mContractEdit.getText().toString();
    }

    public void setEditContent(String value){
        mContractEdit.setText(value);
    }
    public void hideLineView() {
        mContractLine.setVisibility(GONE);
    }

}
