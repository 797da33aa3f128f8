/*
 * Each test builds an activity holding one anchor button. The menu test adds two actions, shows
 * them under the anchor and taps the second row. The tab bar tests fill a BaseTabBar with three
 * tabs and check which tab is reported and which title has the focus colour #146fdb while the
 * others have #333333.
 */
package com.zalvoria.libsv1.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.youyou.product.libsv1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.textIn;

/** The popup menu and the tab bar: shown with items, a tap reported. */
@RunWith(RobolectricTestRunner.class)
public class DataPopupWindowTest {
    /**
     * Taps are recorded as position followed by title; JUnit makes a new instance per test method,
     * so the list starts empty in each.
     */
    private final List<String> mTaps = new ArrayList<>();
    private Activity mPage;
    private Button mAnchor;

    private void page() {
        mPage = Robolectric.buildActivity(Activity.class).setup().get();
        mAnchor = new Button(mPage);
        mPage.setContentView(mAnchor);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aListMenuShowsItsItemsAndReportsATap() {
        page();
        DataPopupWindow menu = new DataPopupWindow(mPage);
        menu.addAction("编辑").addAction("删除").setOnItemClickListener(
                (popup, item, index) -> mTaps.add(index + item.title));
        menu.showAsDropDown(mAnchor);
        assertTrue(menu.isShowing());
        // The rows live in the list with id title_list inside the popup's content view.
        AbsListView rows = (AbsListView) menu.getContentView().findViewById(R.id.title_list);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("编辑", textIn(rows.getAdapter().getView(0, null, rows)));
        assertEquals("删除", textIn(rows.getAdapter().getView(1, null, rows)));
        // Position 1 with title 删除 gives "1删除", and the tap also closes the menu.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertFalse(menu.isShowing());
        assertEquals(Arrays.asList("1删除"), mTaps);
    }

    @Test
    public void theTabBarShowsItsTabsReportsTheFirstAndATapAndFocusesTheTappedTab() {
        page();
        BaseTabBar bar = new BaseTabBar(mPage);
        mPage.setContentView(bar);
        BaseTabBar.with(mPage).addTab("全部").addTab("在租").addTab("空置")
                .setOnItemClickListener((sender, item, position) -> mTaps.add(position + item.title)).into(bar);
        // No tap has happened yet, but after a second the first tab has been reported at position
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("0全部"), mTaps);
        TextView first = (TextView) bar.getChildAt(0).findViewById(R.id.tab_item_title);
        TextView third = (TextView) bar.getChildAt(2).findViewById(R.id.tab_item_title);
        assertEquals("全部|空置", first.getText() + "|" + third.getText());
        assertEquals(Color.parseColor("#146fdb"), first.getCurrentTextColor());

        third.performClick();
        // The tap is reported at once, before any idling; the colour change checked below needs
        // the looper to run.
        assertEquals(Arrays.asList("0全部", "2空置"), mTaps);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.parseColor("#146fdb"), third.getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), first.getCurrentTextColor());
    }

    @Test
    public void aTabTappedBeforeTheFirstTabTakesItsColourKeepsTheFocus() {
        page();
        BaseTabBar bar = new BaseTabBar(mPage);
        mPage.setContentView(bar);
        BaseTabBar.with(mPage).addTab("全部").addTab("在租").addTab("空置").into(bar);
        // Only 100 ms pass, before the first tab has taken its colour, so the later tap must win
        // over that pending focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView first = (TextView) bar.getChildAt(0).findViewById(R.id.tab_item_title);
        TextView third = (TextView) bar.getChildAt(2).findViewById(R.id.tab_item_title);
        third.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.parseColor("#146fdb"), third.getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), first.getCurrentTextColor());
    }
}
