/*
 * Fills a PinYinDataListView from a loader that returns seven unsorted names, draws every row and
 * checks the order. Names are grouped under their initial pinyin letters in A-Z order, and a name
 * starting with a digit goes under '#' at the end. Then it shows the letter popup and waits until
 * the popup hides itself.
 */
package com.zalvoria.libsv1.list.pinyin;

import android.app.Activity;
import android.widget.TextView;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static product.youyou.com.TestSupport.textIn;
import static product.youyou.com.TestSupport.waitUntil;

/** A pinyin-sorted list: names under their A-Z sections, and the letter popup. */
@RunWith(RobolectricTestRunner.class)
public class PinYinDataListViewTest {
    /** A row as a caller would draw it: the letter on a section row, the name on the others. */
    static class NameCell extends DataCell {
        private TextView mText;

        @Override
        public int getCellViewLayoutID() {
            return android.R.layout.simple_list_item_1;
        }
        @Override
        public void bindView() {
            mText = (TextView) findViewById(android.R.id.text1);
        }
        @Override
        public void bindData() {
            // Section rows carry true under SECTION_KEY and their letter under LETTER_KEY; the
            // other rows show the "username" the loader set.
            mText.setText(mDetail.getBool(PinYinSortDataLoader.SECTION_KEY)
                    ? mDetail.getString(PinYinSortDataLoader.LETTER_KEY) : mDetail.getString("username"));
        }
    }

    @Test
    public void namesShowSortedByPinyinUnderTheirLettersAndALetterPopsUpForASecond() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final PinYinDataListView list = new PinYinDataListView(page);
        page.setContentView(list);
        list.setDataCellClass(NameCell.class);
        list.setDataLoader(new PinYinSortDataLoader() {
            @Override
            public DataResult fetchOriginalData(DataAdapter adapter, int at, int count) {
                DataResult result = new DataResult();
                for (String name : new String[]{"张三", "李四", "3号租客", "王五", "赵六", "阿明", "刘备"}) {
                    DataItem item = new DataItem();
                    item.setString("username", name);
                    result.addItem(item);
                }
                return result;
            }
        }, true);
        // Loading runs asynchronously, so this waits until rows exist and the load control no
        // longer reports loading.
        waitUntil(() -> list.getDataCount() > 0 && !list.getDataAdapter().getDataLoadControl().loading);

        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            rows.append(textIn(list.getAdapter().getView(i, null, list))).append('|');
        }
        // Seven names give twelve rows, five of them sections. 李 (li) sorts before 刘 (liu) and 张
        // (zhang) before 赵 (zhao), and 3号租客, whose first character is a digit, falls under '#'
        // after Z.
        assertEquals("A|阿明|L|李四|刘备|W|王五|Z|张三|赵六|#|3号租客|", rows.toString());

        final PinYinPopupWindow letter = PinYinPopupWindow.with(page).setParentView(list).showPopUpText("Z");
        assertTrue(letter.isShowing());
        assertEquals("Z", textIn(letter.getContentView()));
        // The popup is showing at once and then closes on its own.
        waitUntil(() -> !letter.isShowing());
    }
}
