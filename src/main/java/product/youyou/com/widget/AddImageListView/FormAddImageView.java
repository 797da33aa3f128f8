/*
 * Lays out the image cells as a square grid. The add cell created in the constructor stays the
 * last child, and each thumbnail from addImage is inserted just before it. The add cell is hidden
 * once the thumbnail count reaches the maximum. Measuring and layout both skip GONE children and
 * share cellSize, so the cells fill the width in four columns separated by the spacing dimension,
 * and the height follows the number of rows.
 */
package product.youyou.com.widget.AddImageListView;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import product.youyou.com.R;

/**
 * Grid of the uploaded images (four square cells a row), followed by an "add" cell while fewer
 * than the maximum are shown. Filled by AddImageListUtil.
 */
public class FormAddImageView extends ViewGroup {

    private static final int COLUMNS = 4;

    private final TextView mAddView;
    private final int mSpacing;
    /**
     * Until setMaxCount runs, the add cell always shows.
     */
    private int mMaxCount = Integer.MAX_VALUE;

    public FormAddImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = getResources().getDimensionPixelSize(R.dimen.widget_add_image_spacing);
        mAddView = new TextView(context);
        mAddView.setText(R.string.widget_add_image);
        mAddView.setTextColor(getResources().getColor(R.color.widget_add_image_text));
        mAddView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mAddView.setGravity(Gravity.CENTER);
        mAddView.setBackgroundColor(getResources().getColor(R.color.widget_add_image_bg));
        addView(mAddView);
    }

    /**
     * The add cell hides once this many images are shown.
     */
    void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        updateAddView();
    }

    void setOnAddClickListener(OnClickListener listener) {
        mAddView.setOnClickListener(listener);
    }

    int getImageCount() {
        // Every child but the add cell is a thumbnail, and the add cell counts even when GONE:
        // three thumbnails plus the add cell are four children, so this returns 3.
        return getChildCount() - 1;
    }

    /**
     * Appends a thumbnail of the image at uri.
     */
    void addImage(Uri uri) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inserting at the add cell's index keeps the add cell last, which getImageCount relies
        // on.
        addView(imageView, getChildCount() - 1);
        Picasso.with(getContext()).load(uri).fit().centerCrop().into(imageView);
        updateAddView();
    }

    private void updateAddView() {
        mAddView.setVisibility(getImageCount() < mMaxCount ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(cellSpec, cellSpec);
                count++;
            }
        }
        // Rounds up: 5 visible cells in 4 columns give (5 + 3) / 4 = 2 rows; no visible cell gives
        // 0 rows and a height of only the padding.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * mSpacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(getMeasuredWidth());
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // index counts only the visible children, so a GONE add cell leaves no gap; the sixth
            // visible cell (index 5) lands in column 1 of row 1.
            int left = getPaddingLeft() + (index % COLUMNS) * (cell + mSpacing);
            int top = getPaddingTop() + (index / COLUMNS) * (cell + mSpacing);
            child.layout(left, top, left + cell, top + cell);
            index++;
        }
    }

    private int cellSize(int width) {
        // Width left for the cells after the padding and the three gaps: a 400px width with no
        // padding and 8px spacing gives 376, so cells of 94px. Too small a width gives 0, not a
        // negative size.
        int inner = width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * mSpacing;
        return Math.max(0, inner / COLUMNS);
    }
}
