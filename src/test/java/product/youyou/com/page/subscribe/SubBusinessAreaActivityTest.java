/*
 * Robolectric tests for the business-area chooser, reached either from the subscription settings
 * or opened directly with a saved JSON choice under extra "001". The helpers read the chooser's
 * laid-out ListView rows. districts gives the row names. The two-argument tags finds a row's
 * TagFlowLayout at that name's index. The three-argument tags reads the tag texts and counts a tag
 * as selected when its text colour equals the yellow text colour. tap clicks a tag found by its
 * text. done presses the title bar's right button, asserts the result code and that the chooser is
 * finishing, and returns the result intent.
 */
package product.youyou.com.page.subscribe;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoria.libsv1.view.TopTitleView;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import product.youyou.com.Model.sub.SubscribeCfgItemDetailModel;
import product.youyou.com.R;
import product.youyou.com.dict.DictType;
import product.youyou.com.page.MainActivity;
import product.youyou.com.utils.UiUtils;
import product.youyou.com.widget.ArrowItemView;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.click;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.nextStarted;
import static product.youyou.com.TestSupport.start;
import static product.youyou.com.TestSupport.subscribe;
import static product.youyou.com.TestSupport.subscribeTab;
import static product.youyou.com.TestSupport.waitForDict;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * Choosing districts and business areas for the subscription, one row of tags per district.
 */
@RunWith(RobolectricTestRunner.class)
public class SubBusinessAreaActivityTest {

    /** The district names of the rows. */
    private static List<String> districts(SubBusinessAreaActivity page) {
        // This reads laid-out child views rather than adapter data, so the page must already have
        // been laid out by start before it is called.
        ListView list = page.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.area_tv)).getText().toString());
        }
        return names;
    }

    private static TagFlowLayout tags(SubBusinessAreaActivity page, String district) {
        ListView list = page.findViewById(R.id.listview);
        // indexOf gives -1 for a district that is not shown, and getChildAt(-1) returns null, so a
        // wrong name ends in a NullPointerException rather than an assertion failure.
        return list.getChildAt(districts(page).indexOf(district)).findViewById(R.id.id_flowlayout);
    }

    /** The tag texts of the district's row; the selected (yellow) ones when selected is true. */
    private static List<String> tags(SubBusinessAreaActivity page, String district, boolean selected) {
        TagFlowLayout tags = tags(page, district);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tag = (TextView) tags.getChildAt(i);
            // With selected false, every child is kept in child order, so an index into the
            // returned list is also a child position.
            if (!selected || tag.getCurrentTextColor() == UiUtils.getColor(R.color.yellow_text)) {
                texts.add(tag.getText().toString());
            }
        }
        return texts;
    }

    private static void tap(SubBusinessAreaActivity page, String district, String tag) {
        TagFlowLayout tags = tags(page, district);
        // The unfiltered text list is used so that the index found lines up with the tag's child
        // position in the flow layout.
        tags.getChildAt(tags(page, district, false).indexOf(tag)).performClick();
    }

    /** The choice the chooser returns on "完成" (result 110, JSON under "001"). */
    private static Intent done(SubBusinessAreaActivity page) {
        ((TopTitleView) page.findViewById(R.id.topView)).getRightButton().performClick();
        ShadowActivity shadow = shadowOf(page);
        // Every test that calls done also checks that the chooser closed with result code 110.
        assertEquals(110, shadow.getResultCode());
        assertTrue(page.isFinishing());
        return shadow.getResultIntent();
    }

    /** The chooser as the settings screen opens it with the saved areas. */
    private static SubBusinessAreaActivity chooser(String saved) {
        login();
        // The main page is set up and the area dictionary is waited for before the chooser starts,
        // so its district rows can be built.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForDict(DictType.dict_area);
        // The saved string is passed unchanged under "001", the same key the chooser's result is
        // read from.
        return start(new Intent(RuntimeEnvironment.getApplication(), SubBusinessAreaActivity.class).putExtra("001", saved));
    }

    @Test
    public void oneRowPerDistrictTheWholeDistrictTagClearsTheOthersAndTheChoiceGoesBack() {
        login();
        // Two saved business areas in different districts, which the settings row shows joined by
        // a comma.
        subscribe(asList(new SubscribeCfgItemDetailModel("张江", "31011502"),
                new SubscribeCfgItemDetailModel("徐家汇", "31010401")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TopTitleView) subscribeTab(main).findViewById(R.id.topView)).getRightButton().performClick();
        // The settings screen is started from the intent that the Subscribe tab's right button
        // fired.
        SubscribeSettingActivity settings = start(nextStarted(main));
        ArrowItemView areas = settings.findViewById(R.id.business_area_item);
        // The saved areas arrive asynchronously, so the test polls until the row shows both names.
        waitUntil(() -> "张江,徐家汇".equals(areas.getRightTextView().getText().toString()));
        click(settings, R.id.business_area_item);
        // The request intent is kept because receiveResult needs it to route the chooser's answer
        // back to the settings screen.
        Intent asked = nextStarted(settings);
        SubBusinessAreaActivity page = start(asked);

        assertEquals(asList("浦东新区", "徐汇区", "静安区", "闵行区"), districts(page));
        assertEquals(asList("全部", "陆家嘴", "张江", "金桥"), tags(page, "浦东新区", false));
        assertEquals(asList("张江"), tags(page, "浦东新区", true));
        assertEquals(asList("徐家汇"), tags(page, "徐汇区", true));
        // A business area is tapped first, then the whole-district tag, which leaves that row with
        // only the whole-district tag selected.
        tap(page, "徐汇区", "漕河泾");
        tap(page, "徐汇区", "全部");
        assertEquals(asList("全部"), tags(page, "徐汇区", true));

        // The chooser's result is fed to the settings screen as an activity result. A district
        // chosen whole is then shown by its district name, beside the untouched business area of
        // the other district.
        shadowOf(settings).receiveResult(asked, 110, done(page));
        assertEquals("张江,徐汇区", areas.getRightTextView().getText().toString());
    }

    @Test
    public void savedChoicesAreTickedAndEachTagTogglesByTheRules() {
        // The saved choice holds a whole district by its district code, one business area, and a
        // third entry whose typeId matches no tag this test reads.
        SubBusinessAreaActivity page = chooser("[{\"typeId\":\"310115\",\"name\":\"浦东新区\"},"
                + "{\"typeId\":\"31010602\",\"name\":\"南京西路\"},{\"typeId\":\"999\",\"name\":\"旧商圈\"}]");
        // A saved district code ticks that row's whole-district tag and none of its business
        // areas.
        assertEquals(asList("全部"), tags(page, "浦东新区", true));
        assertEquals(asList("南京西路"), tags(page, "静安区", true));
        // A business area drops the whole district; a second tap unticks it.
        tap(page, "浦东新区", "金桥");
        assertEquals(asList("金桥"), tags(page, "浦东新区", true));
        tap(page, "浦东新区", "陆家嘴");
        tap(page, "浦东新区", "金桥");
        assertEquals(asList("陆家嘴"), tags(page, "浦东新区", true));
        // The whole-district tag tapped twice clears the row.
        tap(page, "静安区", "全部");
        tap(page, "静安区", "全部");
        assertEquals(asList(), tags(page, "静安区", true));
        // The returned JSON keeps only the remaining tick. The cleared row and the unmatched saved
        // entry are absent from it.
        assertEquals("[{\"typeId\":\"31011501\",\"name\":\"陆家嘴\"}]", done(page).getStringExtra("001"));
    }
}
