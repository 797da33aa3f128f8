/*
 * Page cell that shows a photo loaded from a data item's url, with an optional title above it; it
 * serves as the default page view of the pager adapter.
 */
package com.zalvoria.libsv1.viewpager;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvoria.libsv1.misc.repeater.DataCell;
import com.squareup.picasso.Picasso;
import com.youyou.product.libsv1.R;

import uk.co.senab.photoview.PhotoView;

public class DataViewPagerDetailView extends DataCell {
    protected PhotoView mPhotoView;
    protected TextView mPhotoTitle;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.base_photo_detail_view;
    }

    @Override
    public void bindView() {
        mPhotoView = (PhotoView) findViewById(R.id.image_view);
        mPhotoTitle = (TextView) findViewById(R.id.image_title);
    }

    @Override
    public void bindData() {
        // The title and url fields are read from mDetail by key. An empty value hides the matching
        // view, and a non-empty value makes it visible again, which matters for recycled pages
        // that were hidden before.
        if (TextUtils.isEmpty(mDetail.getString("title"))) {
            mPhotoTitle.setVisibility(View.GONE);
        } else {
            mPhotoTitle.setVisibility(View.VISIBLE);
            mPhotoTitle.setText(mDetail.getString("title"));
        }
        if (TextUtils.isEmpty(mDetail.getString("url"))) {
            mPhotoView.setVisibility(View.GONE);
        } else {
            mPhotoView.setVisibility(View.VISIBLE);
            // Picasso fetches the image asynchronously and places it into the photo view when it
            // arrives.
            Picasso.with(getContext()).load(mDetail.getString("url")).into(mPhotoView);
        }
    }
}
