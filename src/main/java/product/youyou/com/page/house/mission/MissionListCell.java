/*
 * A list cell that draws either a section header or a task row from its data item. When "isTitle"
 * is true, only the title part is shown, filled with "title". Otherwise only the content part is
 * shown, with the short due date and the task name. bindView looks up the views that bindData then
 * fills.
 */
package product.youyou.com.page.house.mission;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.misc.repeater.DataCell;

import product.youyou.com.R;

public class MissionListCell extends DataCell {
    private LinearLayout titleLayout;
    private LinearLayout contentLayout;
    private TextView mTitle;

    private TextView mContent;


    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_mission_list;
    }

    @Override
    public void bindView() {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mTitle = (TextView) findViewById(R.id.item_title);
        mContent = (TextView) findViewById(R.id.item_content);


    }

    @Override
    public void bindData() {
        // Both layouts are set each time, so whichever kind of row the item is, nothing of the
        // other kind stays visible.
        if (mDetail.getBool("isTitle")){
            titleLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            mTitle.setText(mDetail.getString("title"));
        }else {
            titleLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            // Keeps characters 5 to 9 of dueDate, e.g. "2020-03-15 ..." gives "03-15"; a missing
            // or shorter dueDate is shown as it is.
            String dueDate = mDetail.getString("dueDate");
            if (dueDate == null) {
                dueDate = "";
            } else if (dueDate.length() >= 10) {
                dueDate = dueDate.substring(5,10);
            }

            // The date and the name are joined by one space, so an empty date leaves a leading
            // space.
            mContent.setText(dueDate+" "+mDetail.getString("taskName"));
        }
    }
}
