/*
 * A read-only row with a title and a text value. setValue fills it and setTop10dp sets its
 * margins. Both return the view, so calls can be chained while building a list of rows.
 */
package product.youyou.com.page.house.mission;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvoria.libsv1.device.DeviceUtil;

import product.youyou.com.R;

public class TaskDetailCellView extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private View mLayout;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;


    public TaskDetailCellView(Context context) {
        this(context, null);
    }

    public TaskDetailCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskDetailCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mLayout = mInflater.inflate(R.layout.task_detail_cell_layout, this, true);
        ButterKnife.bind(this, mLayout);
    }


    public TaskDetailCellView setValue(String titleStr, String contentStr){
        // An empty title keeps the layout's own title text, while the content is always replaced.
        if (!TextUtils.isEmpty(titleStr)){
            title.setText(titleStr);
        }
        content.setText(contentStr);
        return this;
    }

    public TaskDetailCellView setTop10dp(){
        // Replaces the inner layout's params outright: full width, wrapped height, 15dp left and
        // right, 10dp top and no bottom margin. Each dp value goes through DeviceUtil.dip2px
        // before use.
        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(DeviceUtil.dip2px(15), DeviceUtil.dip2px(10), DeviceUtil.dip2px(15), 0);
        layout.setLayoutParams(linearLayoutParams);
        return this;
    }

}
