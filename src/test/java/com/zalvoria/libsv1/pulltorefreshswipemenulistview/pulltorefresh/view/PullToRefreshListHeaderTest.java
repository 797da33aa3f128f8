/*
 * Puts the header into an activity, sets its visible height, lays it out and draws the step view.
 * It then switches between refreshing and normal state and finally sets a negative height.
 */
package com.zalvoria.libsv1.pulltorefreshswipemenulistview.pulltorefresh.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.youyou.product.libsv1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pull-to-refresh list header. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListHeaderTest {
    @Test
    public void theHeaderGrowsWithThePullAndShowsTheSpinnerWhileRefreshing() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListHeader header = new PullToRefreshListHeader(page);
        page.setContentView(header);
        View step = header.findViewById(R.id.xlistview_header_stepView);
        View spinner = header.findViewById(R.id.gif);

        header.setVisiableHeight(90);
        header.updateHeaderSize(90);
        // Runs the layout posted on the main looper so the step view gets a size.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, header.getVisiableHeight());
        // Bitmap.createBitmap throws for a zero width or height, so this also depends on the
        // layout above having happened.
        step.draw(new Canvas(Bitmap.createBitmap(step.getWidth(), step.getHeight(), Bitmap.Config.ARGB_8888)));

        header.setState(PullToRefreshListHeader.STATE_REFRESHING);
        // Refreshing hides the step view with INVISIBLE and shows the spinner; normal state
        // reverses both.
        assertEquals(View.INVISIBLE, step.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        header.setState(PullToRefreshListHeader.STATE_NORMAL);
        assertEquals(View.VISIBLE, step.getVisibility());
        assertEquals(View.INVISIBLE, spinner.getVisibility());

        header.setVisiableHeight(-10);
        shadowOf(Looper.getMainLooper()).idle();
        // A height of -10 is stored as 0.
        assertEquals(0, header.getVisiableHeight());
    }
}
