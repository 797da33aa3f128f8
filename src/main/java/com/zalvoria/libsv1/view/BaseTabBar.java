/*
 * A horizontal tab strip that a fluent builder fills in. The builder collects tab items and
 * colours, then into() inflates one equal-width cell per tab laid out left to right, adds a 1 px
 * bottom line and a 2 dp slider, and hands those views and colours to the bar. Selecting a tab
 * moves the slider to that cell's left edge with a nineoldandroids animator and then recolours the
 * titles. mTabSliderLastX is the state shared by the tap path and setTabSelected().
 * setTabSelected() does nothing until into() has run, because mTabSlider is null before then.
 */
package com.zalvoria.libsv1.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.device.DeviceUtil;
import com.zalvoria.libsv1.misc.ViewUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.youyou.product.libsv1.R;

import java.util.ArrayList;
import java.util.List;

public class BaseTabBar extends RelativeLayout {
    /**
     * Holds one tab. The addTab overloads fill title, id and data; addTabItems fills only title
     * and titleId.
     */
    public static class BaseTabBarItem {
        public String title;
        public String titleId;
        public int id;
        public Object data;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseTabBar sender, BaseTabBarItem item, int position);
    }

    public static class BaseTabBarBuilder {
        private List<BaseTabBarItem> mTabItems = new ArrayList<BaseTabBarItem>();

        private int mTextFocusColor = Color.parseColor("#146fdb");
        private int mSliderLineColor = Color.parseColor("#3BC0B6");
        private int mSliderColor = Color.parseColor("#3BC0B6");
        private int mDefaultColor = Color.parseColor("#3BC0B6");
        /**
         * When true, the first tab's title starts in mDefaultColor instead of the colour it was
         * inflated with.
         */
        private boolean mIsDefault = false;
        private int mTextColor = Color.parseColor("#333333");
        private int mSplitLineColor = Color.parseColor("#bbbbbb");
        private int mTextFocusBgColor = Color.parseColor("#ffffff");

        private Context mContext;

        /**
         * Out-of-range values are not rejected here; into() falls back to 0 for them.
         */
        private int mSelectedIndex = 0;// 默认选择第一个按钮

        // 如果不设置，就是DeviceUtil.getScreenPixelsWidth(mContext)
        private int mTabBarMaxWidth = 0;

        public BaseTabBarBuilder(Context context) {
            mContext = context;
        }

        public BaseTabBarBuilder setSelectedIndex(int index) {
            mSelectedIndex = index;
            return this;
        }

        public BaseTabBarBuilder setTabBarMaxWidth(int width) {
            mTabBarMaxWidth = width;
            return this;
        }

        public BaseTabBarBuilder setTextFocusColor(int color) {
            mTextFocusColor = color;
            return this;
        }

        public BaseTabBarBuilder setTextFocusColor(String colorString) {
            return setTextFocusColor(Color.parseColor(colorString));
        }

        public BaseTabBarBuilder setSliderLineColor(int color) {
            mSliderLineColor = color;
            return this;
        }

        public BaseTabBarBuilder setSliderLineColor(String colorString) {
            return setSliderLineColor(Color.parseColor(colorString));
        }

        public BaseTabBarBuilder setSliderColor(int color) {
            mSliderColor = color;
            return this;
        }

        public BaseTabBarBuilder setTextDefaultColor(boolean isHaveDefault, int color){
            mIsDefault = isHaveDefault;
            mDefaultColor = color;
            return this;
        }
        
        public BaseTabBarBuilder setSliderColor(String colorString) {
            return setSliderColor(Color.parseColor(colorString));
        }

        public BaseTabBarBuilder setSplitLineColor(int color) {
            mSplitLineColor = color;
            return this;
        }

        public BaseTabBarBuilder setSplitLineColor(String colorString) {
            return setSplitLineColor(Color.parseColor(colorString));
        }

        public BaseTabBarBuilder setTextColor(int color) {
            mTextColor = color;
            return this;
        }

        public BaseTabBarBuilder setTextColor(String colorString) {
            return setTextColor(Color.parseColor(colorString));
        }

        public BaseTabBarBuilder setTextFocusBgColor(int color) {
            mTextFocusBgColor = color;
            return this;
        }

        public BaseTabBarBuilder setTextFocusBgColor(String colorString) {
            return setTextFocusBgColor(Color.parseColor(colorString));
        }

        /**
         * The string resource id is used both as the title lookup and as the item id.
         */
        public BaseTabBarBuilder addTab(int title) {
            return addTab(title, null,title);
        }

        public BaseTabBarBuilder addTab(int title, Object data) {
            return addTab(title, data,title);
        }

        public BaseTabBarBuilder addTab(int title, Object data, int id) {
            return addTab(mContext.getString(title), data, id);
        }

        /**
         * String-titled tabs get id 0 unless one is passed explicitly.
         */
        public BaseTabBarBuilder addTab(String title) {
            return addTab(title, null,0);
        }

        public BaseTabBarBuilder addTab(String title, Object data) {
            return addTab(title, data,0);
        }

        public BaseTabBarBuilder addTab(String title, Object data, int id) {
            BaseTabBarItem item = new BaseTabBarItem();
            // A null or empty title is stored as "", so the title view never receives null.
            item.title = TextUtils.isEmpty(title) ? "" : title;
            item.data = data;
            item.id = id;
            mTabItems.add(item);
            return this;
        }

        /**
         * A null result adds nothing. Each row's "title" and "id" strings become title and
         * titleId; id stays 0 and data stays null.
         */
        public BaseTabBarBuilder addTabItems(DataResult items) {
            if (items != null) {
                for (int i = 0; i < items.getItemsCount(); i++) {
                    DataItem item = items.getItem(i);
                    BaseTabBarItem barItem = new BaseTabBarItem();
                    barItem.title = item.getString("title");
                    barItem.titleId = item.getString("id");
                    mTabItems.add(barItem);
                }
            }
            return this;
        }

        private OnItemClickListener mOnItemClickListener;

        public BaseTabBarBuilder setOnItemClickListener(OnItemClickListener l) {
            mOnItemClickListener = l;
            return this;
        }

        /**
         * Does nothing when no tabs were added. Otherwise it clears the bar's existing children
         * first, so calling it again rebuilds the bar instead of appending to it.
         */
        public void into(final BaseTabBar tabBar) {
            if (mTabItems.size() < 1)
                return;
            if (tabBar.getChildCount() > 0) {
                tabBar.removeAllViews();
            }
            // The width is split evenly with integer division. For example, 1080 px over 3 tabs
            // gives 360 px each, while 1000 px over 3 gives 333 px and leaves 1 px unused.
            final int tabWidth = (mTabBarMaxWidth > 0 ? mTabBarMaxWidth : DeviceUtil.getScreenPixelsWidth(mContext))
                    / mTabItems.size();
            int lastViewId = -1;
            for (int i = 0; i < mTabItems.size(); i++) {
                final int position = i;
                final BaseTabBarItem item = mTabItems.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.base_tab_bar_item, null);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(tabWidth,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // lastViewId starts at -1, so the first cell gets no rule and sits at the parent's
                // left edge. Each later cell is placed RIGHT_OF the one before it.
                if (lastViewId > 0) {
                    rlp.addRule(RelativeLayout.RIGHT_OF, lastViewId);
                }
                // The id must be assigned before lastViewId reads it, because the next cell's
                // RIGHT_OF rule points at this id.
                view.setId(ViewUtil.generateViewId());
                lastViewId = view.getId();
                view.setLayoutParams(rlp);
                View splitView = view.findViewById(R.id.tab_item_split);
                if (i == 0) {
                    // INVISIBLE keeps the first cell's split view taking up space, so every cell
                    // keeps the same inner layout.
                    splitView.setVisibility(View.INVISIBLE);
                }
                splitView.setBackgroundColor(mSplitLineColor);
                final TextView titleView = view.findViewById(R.id.tab_item_title);
                ViewUtil.with(titleView).setPressedBgColor(mTextFocusBgColor);
                if(i == 0 && mIsDefault){
                    titleView.setTextColor(mDefaultColor);
                }
                titleView.setText(item.title);
                // position and item are captured per iteration. A tap moves the slider first, then
                // reports the tapped tab to the listener.
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tabBar.executeAnimation(position, titleView);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(tabBar, item, position);
                        }
                    }
                });
                // The tab cells occupy child indices 0 to n-1, followed by the bottom line and
                // then the slider. setTabSelected, executeAnimation and setItemFocus index
                // children by this order.
                tabBar.addView(view);
            }

            View bottomLine = new View(mContext);
            RelativeLayout.LayoutParams blrlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    1);
            blrlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            bottomLine.setLayoutParams(blrlp);
            ViewUtil.with(bottomLine).setBackgroundColor(mSliderLineColor);
            tabBar.addView(bottomLine);

            // The slider is added after the bottom line, so it is drawn over it. It has the same
            // width as a tab and sits on the parent's bottom edge.
            View sliderBar = new View(mContext);
            RelativeLayout.LayoutParams bgrlp = new RelativeLayout.LayoutParams(tabWidth, DeviceUtil.dip2px(mContext, 2));
            bgrlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            sliderBar.setLayoutParams(bgrlp);
            ViewUtil.with(sliderBar).setBackgroundColor(mSliderColor);
            tabBar.addView(sliderBar);

            tabBar.mBottomLine = bottomLine;
            tabBar.mTabSlider = sliderBar;
            // Unfocused titles get a colour state list built from the focus and normal colours.
            // The focused title gets the plain focus colour.
            tabBar.mTextNormalColor = ViewUtil.buildPressedListColor(mTextFocusColor, mTextColor);
            tabBar.mTextFocusColor = mTextFocusColor;
            
            int selectedIndex;
            //设置选中位置
            if((this.mSelectedIndex > -1) && (this.mSelectedIndex < mTabItems.size())){
                selectedIndex = this.mSelectedIndex;
            }else{
                selectedIndex = 0;
            }
            
            tabBar.setTabSelected(selectedIndex);
            // The listener fires once at build time for the initial tab, as if it had been tapped,
            // but executeAnimation is not run for it.
            if (mOnItemClickListener != null) {
                BaseTabBarItem item = mTabItems.get(selectedIndex);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(tabBar, item, selectedIndex);
                }
            }
        }
    }

    private View mTabSlider;
    private View mBottomLine;
    /**
     * The x position the slider was last sent to. executeAnimation compares against it to skip
     * repeat taps, and setTabSelected's delayed check uses it to tell whether another tab has
     * since been chosen.
     */
    private int mTabSliderLastX;
    private int mTextFocusColor;
    private ColorStateList mTextNormalColor;

    public static BaseTabBarBuilder with(Context context) {
        return new BaseTabBarBuilder(context);
    }

    public BaseTabBar(Context context) {
        super(context);
        init(context);
    }

    public BaseTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * In the layout editor, the bar fills itself with three sample tabs so it has something to
     * render.
     */
    private void init(Context context) {
        ViewUtil.with(BaseTabBar.this).setBackgroundColor("#F2F2F2");

        if (isInEditMode()) {
            with(context).addTab("标题栏1").addTab("标题栏2").addTab("标题栏3").into(this);
        }
    }

    public BaseTabBar setTabSelected(int index) {
        // Fewer than two children means into() has not populated the bar yet.
        if (getChildCount() < 2 || mTabSlider == null) {
            return this;
        }
        // A negative index, or one at or above childCount - 1, falls back to 0.
        index = (index >= getChildCount() -1 || index < 0) ? 0 : index;
        final View alignView = getChildAt(index);
        if (alignView != null) {
            View titleView = alignView.findViewById(R.id.tab_item_title);
            if (titleView != null && titleView instanceof TextView) {
                final TextView button = (TextView) titleView;
                // Posting defers the read of getLeft() until the queued layout pass has given the
                // cell its position. The slider then moves there over 50 ms.
                alignView.post(new Runnable() {
                    @Override
                    public void run() {
                        mTabSliderLastX = alignView.getLeft();
                        ViewPropertyAnimator.animate(mTabSlider).setDuration(50).x(mTabSliderLastX);
                    }
                });
                // The selected text colour is applied 1000 ms later. Until then every title keeps
                // the colour it was inflated with, or the default colour if one was set. A tab
                // tapped meanwhile has moved the slider away and keeps the focus.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTabSliderLastX == alignView.getLeft()) {
                            setItemFocus(button);
                        }
                    }
                }, 1000);
            }
        }
        return this;
    }

    private void executeAnimation(int index, final TextView button) {
        // The slider's target is the left edge of the tapped cell.
        int currentAnimationX = getChildAt(index).getLeft();
        // Tapping the tab the slider already sits on changes nothing, including the title colours.
        if (currentAnimationX != mTabSliderLastX) {
            // The target is recorded before animating, so a pending delayed check in
            // setTabSelected sees that the selection moved.
            mTabSliderLastX = currentAnimationX;
            ViewPropertyAnimator.animate(mTabSlider).setDuration(100).x(currentAnimationX)
                    .setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Titles are recoloured only once the 100 ms slide has finished.
                            setItemFocus(button);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
        }
    }

    private void setItemFocus(TextView button) {
        // The loop stops before the last child, the slider. Children without a title TextView,
        // such as the bottom line, are skipped.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View view = getChildAt(i);
            View titleView = view.findViewById(R.id.tab_item_title);
            if (titleView != null && titleView instanceof TextView) {
                setItemUnFocus((TextView) titleView, button);
            }
        }
        button.setTextColor(mTextFocusColor);
    }

    private void setItemUnFocus(TextView item, TextView focusedItem) {
        // The focused title is skipped here and receives the focus colour after the loop.
        if (item != focusedItem) {
            item.setTextColor(mTextNormalColor);
        }
    }
}
