package product.youyou.com.utils;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;

/**
 * Groups the rows of a paged list by month: before the first row of each month it inserts a title
 * row {isTitle: true, title: "2017年03月"}. The rows keep the server's order. The last month seen is
 * kept across pages, so a month running over a page break gets one title; each list needs its own
 * instance, reset with refreshDataResult() when page 1 loads again.
 */
public class SortByDateUtilWithDataResult {

    /**
     * Month ("yyyy-MM") of the last row grouped, null before the first.
     */
    private String mLastMonth;

    /**
     * Title rows inserted since the last reset; they are added to totalCount so paging still
     * ends when every server row is loaded.
     */
    private int mTitleCount;

    public void refreshDataResult() {
        mLastMonth = null;
        mTitleCount = 0;
    }

    /**
     * A new result holding the page's rows with the title rows inserted; its error state, message,
     * status code, value and detail are those of the page.
     */
    public DataResult rebuildDataResult(DataResult page, String dateKey) {
        DataResult result = new DataResult();
        result.hasError = page.hasError;
        result.message = page.message;
        result.statusCode = page.statusCode;
        result.value = page.value;
        result.detailinfo = page.detailinfo;
        for (int i = 0; i < page.getItemsCount(); i++) {
            DataItem item = page.getItem(i);
            if (item == null) {
                continue;
            }
            String date = item.getString(dateKey);
            // Rows without at least "yyyy-MM" get no title and stay under the previous month's
            // title.
            if (date != null && date.length() >= 7) {
                // The first 7 characters, e.g. "2017-03-15 09:30:00" gives "2017-03", shown as
                // "2017年03月".
                String month = date.substring(0, 7);
                if (!month.equals(mLastMonth)) {
                    mLastMonth = month;
                    mTitleCount++;
                    DataItem title = new DataItem();
                    title.setBool("isTitle", true);
                    title.setString("title", month.substring(0, 4) + "年" + month.substring(5, 7) + "月");
                    result.addItem(title);
                }
            }
            result.addItem(item);
        }
        // mTitleCount holds the titles of every page since the reset, e.g. 25 server rows over 3
        // months give a total of 28.
        result.totalCount = page.totalCount + mTitleCount;
        return result;
    }
}
