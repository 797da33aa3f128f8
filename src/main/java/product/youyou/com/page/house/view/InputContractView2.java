/*
 * A labeled single-line input row. It inflates its layout into itself and keeps references to a
 * label, an edit field, a hint text and a divider line, and callers configure these through
 * setters after construction. A text watcher set up at construction shows the hint text while the
 * field is empty and hides it once anything is typed. This includes text placed by setEditContent.
 * Focus and cursor helpers let callers move input into or out of the field.
 */
package product.youyou.com.page.house.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.util.StringUtils;

import product.youyou.com.R;
import product.youyou.com.utils.DisplayUtils;

public class InputContractView2 extends LinearLayout {

    private TextView mLeftName;
    private View mContractLine;
    private EditText mContractEdit;
    private LayoutInflater mInflater;
    private TextView mHintText;

    private View mView;

    public InputContractView2(Context context) {
        super(context);
        initView(context);
    }

    public InputContractView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputContractView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. Inflating with this view as root and attachToRoot true
     * makes the inflated children part of this LinearLayout, so mView is this view itself and the
     * findViewById lookups search its own tree.
     */
    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mView = mInflater.inflate(R.layout.intput_contract_view2, InputContractView2.this, true);

        mLeftName = mView.findViewById(R.id.contract_left_txt2);
        mContractLine = mView.findViewById(R.id.input_contract_line2);
        mContractEdit = mView.findViewById(R.id.input_contract_right2);
        mHintText = mView.findViewById(R.id.contract_right_txt2);


        mContractEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including setText from setEditContent, so clearing the
                // field in code also brings the hint back.
                if (StringUtils.isEmpty(s.toString())) {
                    mHintText.setVisibility(VISIBLE);
                } else {
                    mHintText.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * The argument is in dp and is converted to pixels. It becomes the edit field's right padding,
     * and the other three sides are set to zero.
     */
    public void setMarginRight(int padding) {
        mContractEdit.setPadding(0, 0, DisplayUtils.dp2px(padding), 0);
    }

    public void setInputType(int inputType) {
        mContractEdit.setInputType(inputType);
    }

    public void setLabelName(String name) {
        mLeftName.setText(name);
    }

    /**
     * colorStr must be a form Color.parseColor accepts, such as "#333333"; any other string makes
     * it throw IllegalArgumentException.
     */
    public void setKeyTextColor(String colorStr) {
        mLeftName.setTextColor(Color.parseColor(colorStr));
    }

    /**
     * Only requests focus. It does not turn back on a cursor that hideCursorVisible switched off.
     */
    public void setCursorVisible() {
        mContractEdit.requestFocus();
    }

    public void hideCursorVisible() {
        mContractEdit.setCursorVisible(false);
        mContractEdit.clearFocus();
    }

    public String getEditContent() {
        return mContractEdit.getText().toString();
    }

    public void setEditContent(String content) {
        mContractEdit.setText(content);
    }

    public void hideLineView() {
        mContractLine.setVisibility(GONE);
    }
}
