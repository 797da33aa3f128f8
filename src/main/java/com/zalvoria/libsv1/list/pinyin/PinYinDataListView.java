/*
 * A list view that keeps the current section header drawn at the top while scrolling. A section
 * start is an item whose boolean under the loader's section key is true. On each scroll, the
 * internal listener finds the section at or above the first visible item. It fetches that item's
 * view from the adapter, measures and lays it out by hand, and computes an offset so the next
 * header appears to push it upward. dispatchDraw then paints the header over the children. Pinning
 * needs the first loader set to be a PinYinSortDataLoader.
 */
package com.zalvoria.libsv1.list.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.misc.repeater.DataLoader;

/**
 * 已封装了PinnedHeader效果的ListView
 */
public class PinYinDataListView extends DataListView {
    /**
     * Width measure mode from the last onMeasure, reused so the pinned header is measured the same
     * way as the list.
     */
    private int mSectionViewWidthMode;

    private PinYinSortDataLoader mPinYinSortDataLoader;

    private boolean mSectionRequirePinned = true;
    /**
     * Data position of the header held in mSectionPinnedHeader; it tells whether a cached view
     * still belongs to the same section.
     */
    private int mSectionPinnedHeaderPosition = 0;
    private View mSectionPinnedHeader;
    /**
     * Vertical shift used when drawing the pinned header, taken from the nearest visible section
     * header's top minus its height.
     */
    private float mSectionHeaderOffset;
    /**
     * View type of the cached header; a cached view is only offered for reuse when the new section
     * has the same type.
     */
    private int mSectionPinnedHeaderViewType = 0;
    /**
     * Caller's listener, kept here and forwarded from the internal listener instead of being
     * installed directly.
     */
    private OnScrollListener mPinYinOnScrollListener;

    public PinYinDataListView(Context context) {
        super(context);
    }

    public PinYinDataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinYinDataListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PinYinSortDataLoader getPinYinSortDataLoader() {
        return mPinYinSortDataLoader;
    }

    public PinYinDataListView setSectionPinned(boolean sectionRequirePinned) {
        mSectionRequirePinned = sectionRequirePinned;
        return this;
    }

    /**
     * Walks back from position to the nearest flagged item and returns its index. For example,
     * with flags at 0 and 5, position 7 gives 5. It returns -1 when position is at or past the
     * data count, or when nothing flagged lies at or before it. mPinYinSortDataLoader must be
     * non-null here; the scroll listener checks this before calling.
     */
    private int getSectionForPosition(int position) {
        if (position < getDataCount()) {
            for (int i = position; i >= 0; i--) {
                DataItem data = getDataItem(i);
                if (data.getBool(mPinYinSortDataLoader.getSectionKey())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Gets the header view from the adapter and forces a layout only when the section changed or
     * there is no cached view. A negative position yields null, so no header is drawn.
     */
    private View getSectionHeaderView(int sectionPosition, View oldView) {
        if (sectionPosition < 0) {
            return null;
        }
        boolean needLayout = true;
        //同一分组且有缓存时，不用重新初始化布局
        if (sectionPosition != mSectionPinnedHeaderPosition
                || oldView == null) {
            needLayout = true;
        } else {
            needLayout = false;
        }

        // Passing oldView lets the adapter reuse it as its convert view, rather than inflating a
        // new header on every scroll.
        View view = mDataAdapter.getView(sectionPosition, oldView, this);
        //初始化contextView的位置等
        if (needLayout) {
            ensurePinnedHeaderLayout(view);
            // Updated only alongside a forced layout, so it always names the section that was last
            // laid out.
            mSectionPinnedHeaderPosition = sectionPosition;
        }
        return view;
    }


    /**
     * The pinned header is not a child of the list, so the parent never measures it; this does
     * that by hand. Width is the list's measured width in the recorded mode. Height is exact when
     * the layout params give a positive height, and unconstrained otherwise. Nothing happens
     * unless a layout has been requested, so a laid-out cached header is not measured again.
     */
    private void ensurePinnedHeaderLayout(View view) {
        if (view != null) {
            if (view.isLayoutRequested()) {
                int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), mSectionViewWidthMode);
                int heightSpec;

                if (view instanceof RelativeLayout) {
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null && layoutParams.height > 0) {
                    heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height,
                            MeasureSpec.EXACTLY);
                } else {
                    heightSpec = MeasureSpec.makeMeasureSpec(0,
                            MeasureSpec.UNSPECIFIED);
                }

                view.measure(widthSpec, heightSpec);
                view.layout(0, 0, view.getMeasuredWidth(),
                        view.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // super is called directly because the overridden setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mPinYinOnScrollListener != null) {
                    mPinYinOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (mPinYinOnScrollListener != null) {
                    mPinYinOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                //不满足固定分组头的条件时，清除固定头并显示所有子view
                if (mPinYinSortDataLoader == null ||
                        mDataAdapter == null ||
                        mDataAdapter.getDataCount() == 0 ||
                        !mSectionRequirePinned ||
                        firstVisibleItem < getHeaderViewsCount()) {
                    // Headers hidden during earlier scrolls are made visible again, since no
                    // pinned copy will cover them.
                    mSectionPinnedHeader = null;
                    mSectionHeaderOffset = 0.0f;
                    for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                        View child = getChildAt(i - firstVisibleItem);
                        if (child != null) {
                            child.setVisibility(VISIBLE);
                        }
                    }
                    return;
                }

                // 获取第一个item的position和type
                firstVisibleItem = firstVisibleItem - getHeaderViewsCount();
                // firstVisibleItem is now a data index; below, it indexes adapter data and also
                // gives child offsets through i - firstVisibleItem.
                int sectionPosition = getSectionForPosition(firstVisibleItem);

                int viewType = -1;
                if (sectionPosition > -1) {
                    viewType = mDataAdapter.getItemViewType(sectionPosition);
                }

                // A cached header from another view type is dropped, so the adapter receives null
                // and builds a fresh view.
                View sectionView = mSectionPinnedHeaderViewType != viewType ? null : mSectionPinnedHeader;
                mSectionPinnedHeader = getSectionHeaderView(sectionPosition, sectionView);
                //显示scroll时顶部的contextView
                ensurePinnedHeaderLayout(mSectionPinnedHeader);
                //调整title view
                mSectionPinnedHeaderViewType = viewType;
                // Reset on every scroll; it stays 0 unless an on-screen section header lies within
                // the pinned header's height of the top.
                mSectionHeaderOffset = 0.0f;
                for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                    DataItem item = mDataAdapter.getDataItem(i);
                    if (item == null) {
                        continue;
                    }
                    if (item.getBool(mPinYinSortDataLoader.getSectionKey())) {
                        View header = getChildAt(i - firstVisibleItem);
                        float headerTop = header.getTop();
                        float pinnedHeaderHeight = 0;
                        if (mSectionPinnedHeader != null) {
                            pinnedHeaderHeight = mSectionPinnedHeader.getMeasuredHeight();
                        }

                        //分组title view全部显示在屏幕上
                        header.setVisibility(VISIBLE);
                        // Example: pinned height 40, next header top 30 and header height 40 give
                        // an offset of -10, so the pinned copy is drawn 10 px higher. A header at
                        // or above the top is hidden, because the pinned copy is drawn in its
                        // place.
                        if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
                            mSectionHeaderOffset = headerTop - header.getHeight();
                        } else if (headerTop <= 0) {
                            header.setVisibility(INVISIBLE);
                        }
                    }
                }
                // Forces a redraw so dispatchDraw paints the header at its new offset.
                invalidate();
            }
        });
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the header painted afterwards sits on top of them.
        super.dispatchDraw(canvas);
        // dispatchDraw后，绘制在最顶部
        if (mPinYinSortDataLoader != null && mDataAdapter != null && mSectionRequirePinned && mSectionPinnedHeader != null) {
            // Saving and restoring keeps the translate and clip from affecting any later drawing
            // on this canvas.
            int saveCount = canvas.save();
            canvas.translate(0, mSectionHeaderOffset);
            // The clip is in translated coordinates, so the header can't paint past its own
            // measured height.
            canvas.clipRect(0, 0, getWidth(), mSectionPinnedHeader.getMeasuredHeight());
            mSectionPinnedHeader.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mSectionViewWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is only stored; the internal listener installed in init calls it on every
        // scroll event.
        mPinYinOnScrollListener = l;
    }

    @Override
    public void setDataLoader(DataLoader dataLoader, boolean autoStartLoadData) {
        // Only the first loader is accepted, and later calls do nothing. A loader that is not a
        // PinYinSortDataLoader is still set, but pinning stays off.
        if (getDataLoader() == null) {
            if (dataLoader instanceof PinYinSortDataLoader) {
                mPinYinSortDataLoader = (PinYinSortDataLoader) dataLoader;
            }
            super.setDataLoader(dataLoader, autoStartLoadData);
        }
    }
}
