package product.youyou.com.page.house.contract;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.viewpager.DataViewPager;

import java.util.List;

/**
 * 合同图片翻页: one page per image url, shown by the pager's default photo cell
 * (DataViewPagerDetailView, which reads the "url" key).
 */
public class ContractViewPageView extends DataViewPager {

    /**
     * Told on every page change; index starts at 0.
     */
    public interface PicNumberListener {
        void onChangePic(int index, int totalNumber);
    }

    private PicNumberListener mPicNumberListener;

    public ContractViewPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered once here, so a listener set later through setPicNumberListener is still
        // told.
        initPageListener();
    }

    private void initPageListener() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mPicNumberListener != null) {
                    // totalNumber is the current page count. Landing on the third of five pictures
                    // gives (2, 5).
                    mPicNumberListener.onChangePic(position, getDataCount());
                }
            }
        });
    }

    public void setPicNumberListener(PicNumberListener listener) {
        // Passing null stops the notifications.
        mPicNumberListener = listener;
    }

    /**
     * Replaces the pages with the given image urls and goes back to the first one.
     */
    public void setImageUrls(List<String> imageUrls) {
        // Each url becomes one item under "url", in list order. An empty list leaves no pages, and
        // a null list throws.
        DataResult result = new DataResult();
        for (String url : imageUrls) {
            DataItem item = new DataItem();
            item.setString("url", url);
            result.addItem(item);
        }
        setupData(result);
    }
}
