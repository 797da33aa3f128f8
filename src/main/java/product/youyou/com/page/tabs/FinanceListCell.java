/*
 * Draws one row of the finance lists from the item in mDetail, either a group title or a bill
 * entry. bindView looks up the row's views once, and bindData then shows the title layout when
 * isTitle is set, otherwise it fills the bill layout. Budget items (isBuget) add a customer line
 * and take their date from dueTime, while transaction items use dealTime. The trimmed bill name
 * picks the circle colour, and for one longer name it also narrows the label.
 */
package product.youyou.com.page.tabs;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.misc.repeater.DataCell;

import product.youyou.com.R;
import product.youyou.com.utils.DateUtil;
import product.youyou.com.widget.CircleImage;

public class FinanceListCell extends DataCell {
    private LinearLayout titleLayout;
    private TextView mTitle;
    private LinearLayout contentLayout;
    private TextView mWeek;
    private TextView mDate;
    private TextView mBillType;
    private TextView mPeople;
    private TextView mAddress;
    private TextView mAmount;
    private CircleImage circleImage;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_bill_list;
    }

    @Override
    public void bindView() {
        // bindData only uses the references stored here, so it depends on bindView having run
        // first.
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mTitle = (TextView) findViewById(R.id.item_title);
        mWeek = (TextView) findViewById(R.id.item_week);
        mDate = (TextView) findViewById(R.id.item_date);
        circleImage = (CircleImage) findViewById(R.id.circle_image);
        mBillType = (TextView) findViewById(R.id.bill_type);
        mAmount = (TextView) findViewById(R.id.item_bill_content);
        mAddress = (TextView) findViewById(R.id.item_bill_address);
        mPeople = ((TextView) findViewById(R.id.item_bill_people_detail));
    }


    @Override
    public void bindData() {
        // Title rows and bill rows share one layout file, and exactly one of the two sub-layouts
        // is visible after each bind.
        if (mDetail.getBool("isTitle")) {
            titleLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            mTitle.setText(mDetail.getString("title"));
        } else {
            titleLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            String date;
            if (mDetail.getBool("isBuget")) {
                mPeople.setVisibility(View.VISIBLE);
                mPeople.setText(mDetail.getString("customerName") + " " + mDetail.getString("customerMobile"));
                // Both branches show house and room; only budget rows add the customer name and
                // mobile.
                mAddress.setText(mDetail.getString("houseName") + " " + mDetail.getString("roomName"));
                date = mDetail.getString("dueTime");
            } else {
                mPeople.setVisibility(View.GONE);
                mAddress.setText(mDetail.getString("houseName") + " " + mDetail.getString("roomName"));
                date = mDetail.getString("dealTime");
            }
            String dateStr = "";
            String dateDay = DateUtil.getStringWeek(date);
            // today and yesterday show the time of day, other days show month-day
            if (("今天".equals(dateDay) || "昨天".equals(dateDay)) && date.length() > 15) {
                // For a value shaped like yyyy-MM-dd HH:mm, characters 11 to 15 are HH:mm, and the
                // length check above keeps this substring in range.
                dateStr = date.substring(11, 16);
            } else {
                if (date.length() > 10) {
                    // Characters 5 to 9 are MM-dd; a date of 10 characters or fewer, such as a
                    // bare yyyy-MM-dd, leaves dateStr empty.
                    dateStr = date.substring(5, 10);
                }
            }
            mWeek.setText(dateDay);
            mDate.setText(dateStr);
            // The trimmed name drives the colour switch, while the untrimmed name is the one
            // displayed.
            String billType = mDetail.getString("name").trim();
            mBillType.setText(mDetail.getString("name"));
            // Three ems is the default width, reapplied on every bind so a cell reused after a
            // 有线电视 row does not keep that row's two-em limit.
            mBillType.setMaxEms(3);
            // A name not listed here leaves the circle with whatever colour it already had.
            switch (billType) {
                case "租金":
                    circleImage.setColor(Color.parseColor("#ffc108"));
                    break;
                case "押金":
                    circleImage.setColor(Color.parseColor("#eb6877"));
                    break;
                case "电费":
                    circleImage.setColor(Color.parseColor("#91a7ff"));
                    break;
                case "维修费":
                    circleImage.setColor(Color.parseColor("#35b87f"));
                    break;
                case "材料费":
                    circleImage.setColor(Color.parseColor("#ffcc00"));
                    break;
                case "水费":
                    circleImage.setColor(Color.parseColor("#4dd0e1"));
                    break;
                case "装修费":
                    circleImage.setColor(Color.parseColor("#f06292"));
                    break;
                case "保洁费":
                    circleImage.setColor(Color.parseColor("#5bb4da"));
                    break;
                case "有线电视":
                    // This four-character name gets a label at most two ems wide instead of three.
                    mBillType.setMaxEms(2);
                    circleImage.setColor(Color.parseColor("#67b4fb"));
                    break;
                case "服务费":
                    circleImage.setColor(Color.parseColor("#ce93d8"));
                    break;
                case "燃气费":
                    circleImage.setColor(Color.parseColor("#ff8a65"));
                    break;
                case "物业费":
                    circleImage.setColor(Color.parseColor("#68cf6f"));
                    break;
                case "宽带费":
                    circleImage.setColor(Color.parseColor("#ff7d7d"));
                    break;
                case "卫生费":
                    circleImage.setColor(Color.parseColor("#97d054"));
                    break;
                case "其他":
                    circleImage.setColor(Color.parseColor("#ffa63d"));
                    break;
            }
            // The amount is shown exactly as the server string, with no number formatting.
            mAmount.setText(mDetail.getString("amount"));
        }

    }
}
