package product.youyou.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures all of its rows, so it can sit inside a ScrollView and show the whole
 * list at full height (the ScrollView does the scrolling).
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size makes ListView add up the heights of all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift keeps the size within 30 bits, since a MeasureSpec's top two bits hold its
        // mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
