/*
 * Builds a settings-style row from one inflated layout: a left icon and label, a right label or
 * edit field, an optional centre text or edit, a top divider and a right arrow image. The two
 * constructors that take attributes read the styled attributes first, then inflate into this view,
 * look up each child, and set visibility and text once. The context-only constructor calls an
 * empty initView, so it inflates nothing and every child field stays null. setLeftText and
 * setRightText skip a null view, but getEtInput, setCenterLeftText and setCenterRightText do not,
 * so they need a view built from XML attributes.
 */
package product.youyou.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import product.youyou.com.R;
import product.youyou.com.utils.UiUtils;

/**
 * 公共的左右结构，pull list item布局
 */
public class ArrowItemView extends LinearLayout {
    /**
     * Child views found in the inflated layout; all stay null when the view is created with the
     * context-only constructor.
     */
    public LayoutInflater mInflater;
    public View mLayout;
    public ImageView mLeftImageView;
    public TextView mLeftTextView, mRightTextView, mTvCenterLeft, mTvCenterRight;
    public View mTopLine;
    public ImageView mRightImage;
    public FrameLayout mFlCenterLeft;
    public EditText mEditRight;

    public EditText getmEditRight() {
        return mEditRight;
    }

    public EditText mEtCenterLeft;

    /**
     * Routes to the empty initView(Context), so no layout is inflated here.
     */
    public ArrowItemView(Context context) {
        super(context);
        initView(context);
    }

    public ArrowItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public ArrowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context) {
    }

    private void initView(Context context, AttributeSet attributeSet) {
        // Every attribute is copied into a local before recycle, because the TypedArray must not
        // be read after it is returned to the pool.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ArrowItemView);
        boolean isShowLeftImage = typedArray.getBoolean(R.styleable.ArrowItemView_aiv_show_left_image, false);
        Drawable leftdrawable = typedArray.getDrawable(R.styleable.ArrowItemView_aiv_left_image);
        CharSequence leftText = typedArray.getText(R.styleable.ArrowItemView_aiv_left_text);
        CharSequence rightText = typedArray.getText(R.styleable.ArrowItemView_aiv_right_text);
        // TextView.setTextSize(float) treats this number as sp, so the default gives 15sp.
        float leftTextSize = typedArray.getFloat(R.styleable.ArrowItemView_aiv_left_text_size, 15);
        int leftTextColor = typedArray.getColor(R.styleable.ArrowItemView_aiv_left_text_color, UiUtils.getColor(R.color.common_body));
        boolean isShowTopLine = typedArray.getBoolean(R.styleable.ArrowItemView_aiv_show_top_line, false);
        boolean isShowFlCenterLeft = typedArray.getBoolean(R.styleable.ArrowItemView_aiv_show_center_left, false);
        boolean isShowTvCenterLeft = typedArray.getBoolean(R.styleable.ArrowItemView_aiv_show_center_left_text, false);
        boolean isShowEtCenterLeft = typedArray.getBoolean(R.styleable.ArrowItemView_aiv_show_center_left_edit, false);
        // Unlike the other flags, the right image defaults to shown.
        boolean isShowRightImage = typedArray.getBoolean(R.styleable.ArrowItemView_aiv_show_right_image, true);
        boolean isShowRightEdit = typedArray.getBoolean(R.styleable.ArrowItemView_aiv_show_right_edit, false);

        typedArray.recycle();
        mInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the findViewById calls below search them.
        mLayout = mInflater.inflate(R.layout.view_arrow_item, this, true);
        mLeftImageView = findViewById(R.id.iv_left);
        mLeftTextView = findViewById(R.id.tv_left);
        mRightTextView = findViewById(R.id.tv_right);
        mTopLine = findViewById(R.id.topline);
        mRightImage = findViewById(R.id.right_image);
        mFlCenterLeft = findViewById(R.id.fl_cetenr_left);
        mTvCenterLeft = findViewById(R.id.tv_center_left);
        mEtCenterLeft = findViewById(R.id.et_center_left);
        mTvCenterRight = findViewById(R.id.tv_center_right);
        mEditRight = findViewById(R.id.et_right);
        if (isShowRightEdit) {
            mEditRight.setVisibility(VISIBLE);
        } else {
            mEditRight.setVisibility(GONE);
        }

        // Order matters: the frame first follows its own flag, then either centre flag forces it
        // visible. If both centre flags are set, the edit block runs last and wins, leaving the
        // text GONE. If neither is set, the text and edit keep the visibility the layout gives
        // them.
        if (isShowFlCenterLeft) {
            mFlCenterLeft.setVisibility(VISIBLE);
        } else {
            mFlCenterLeft.setVisibility(GONE);
        }

        if (isShowTvCenterLeft) {
            mFlCenterLeft.setVisibility(VISIBLE);
            mTvCenterLeft.setVisibility(VISIBLE);
            mEtCenterLeft.setVisibility(GONE);
        }

        if (isShowEtCenterLeft) {
            mFlCenterLeft.setVisibility(VISIBLE);
            mTvCenterLeft.setVisibility(GONE);
            mEtCenterLeft.setVisibility(VISIBLE);
        }

        if (isShowTopLine) {
            mTopLine.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so the row height does not
            // change.
            mTopLine.setVisibility(INVISIBLE);
        }

        if (isShowLeftImage) {
            mLeftImageView.setVisibility(VISIBLE);
            // A missing aiv_left_image makes getDrawable return null, which leaves the shown image
            // empty.
            mLeftImageView.setImageDrawable(leftdrawable);
        } else {
            mLeftImageView.setVisibility(GONE);
        }

        if (isShowRightImage) {
            mRightImage.setVisibility(VISIBLE);
        } else {
            // Also INVISIBLE, so the right column keeps its width when the arrow is hidden.
            mRightImage.setVisibility(INVISIBLE);
        }
        // getText returns null for an absent text attribute, so the label starts empty.
        mLeftTextView.setText(leftText);
        mLeftTextView.setTextSize(leftTextSize);
        mLeftTextView.setTextColor(leftTextColor);
        mRightTextView.setText(rightText);

    }

    public ImageView getLeftImageView() {
        return mLeftImageView;
    }

    /**
     * Only replaces the field reference; the view in the hierarchy is untouched, and later calls
     * such as setLeftText act on the new object.
     */
    public void setLeftImageView(ImageView mLeftImageView) {
        this.mLeftImageView = mLeftImageView;
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    public void setLeftTextView(TextView leftTextView) {
        mLeftTextView = leftTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public void setRightTextView(TextView rightTextView) {
        this.mRightTextView = rightTextView;
    }

    public void setLeftText(CharSequence text) {
        if (mLeftTextView != null) {
            mLeftTextView.setText(text);
        }
    }

    /**
     * setPadding takes pixels: 20px on the left, zero on the other sides, replacing any padding
     * from the layout.
     */
    public void setLayoutPadding() {
        if (mLeftTextView != null) {
            mLeftTextView.setPadding(20, 0, 0, 0);
        }
    }

    public void setRightText(CharSequence text) {
        if (mRightTextView != null) {
            mRightTextView.setText(text);
        }
    }

    /**
     * Reads the centre-left edit field; throws a NullPointerException when the layout was never
     * inflated.
     */
    public String getEtInput() {
        return mEtCenterLeft.getText().toString();
    }

    public void setCenterRightText(String text) {
        mTvCenterRight.setText(text);
    }

    public void setCenterLeftText(String text) {
        mTvCenterLeft.setText(text);
    }
}
