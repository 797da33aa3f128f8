/*
 * Checks that a second setupData call on DataViewPager replaces the pages from the first call
 * rather than adding to them, running the main looper after each call so queued work finishes
 * before the children are counted.
 */
package com.zalvoria.libsv1.viewpager;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.youyou.product.libsv1.R;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The photo pager, as the contract page fills it. */
@RunWith(RobolectricTestRunner.class)
public class DataViewPagerTest {

    /**
     * Builds a DataResult with one DataItem per title, each stored under the key "title", in
     * argument order.
     */
    private static DataResult pages(String... titles) {
        DataResult result = new DataResult();
        for (String title : titles) {
            DataItem item = new DataItem();
            item.setString("title", title);
            result.addItem(item);
        }
        return result;
    }

    @Test
    public void newDataReplacesThePagesAlreadyShown() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DataViewPager pager = new DataViewPager(page);
        page.setContentView(pager);
        pager.setupData(pages("客厅", "卧室"));
        // Lets the two-page state settle before it is replaced.
        shadowOf(Looper.getMainLooper()).idle();
        pager.setupData(pages("厨房"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the page from the second call may remain, and its title view must show that call's
        // title.
        assertEquals(1, pager.getChildCount());
        assertEquals("厨房", ((TextView) pager.getChildAt(0).findViewById(R.id.image_title)).getText().toString());
    }
}
