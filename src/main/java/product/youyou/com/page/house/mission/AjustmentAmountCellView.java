/*
 * A row with a title and an editable amount, tied to one DataItem. setValue shows the item's name
 * and amount, and a text watcher writes every edit back into that same item under "amount". The
 * item is held by reference, so whoever owns it sees the edited amounts without reading the view.
 */
package product.youyou.com.page.house.mission;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvoria.libsv1.data.model.DataItem;

import product.youyou.com.R;

public class AjustmentAmountCellView extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private View mLayout;

    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    EditText content;

    /**
     * Set by setValue. The watcher writes into it, so it must be assigned before the field's text
     * first changes.
     */
    private DataItem item;

    public AjustmentAmountCellView(Context context) {
        this(context, null);
    }

    public AjustmentAmountCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AjustmentAmountCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mLayout = mInflater.inflate(R.layout.task_ajustment_amount_cell_layout, this, true);
        ButterKnife.bind(this, mLayout);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amount = s.toString().trim();
                // Runs on each keystroke and also when setValue calls setText, so the stored
                // amount always matches the trimmed field text. For example, " 100 " is stored as
                // "100".
                item.setString("amount",amount);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    public AjustmentAmountCellView setValue(DataItem item){
        this.item = item;
        // An empty or missing name leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(item.getString("name"))){
            title.setText(item.getString("name"));
        }
        content.setText(item.getString("amount"));
        return this;
    }




}
