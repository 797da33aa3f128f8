package product.youyou.com.dict;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static product.youyou.com.TestSupport.login;
import static product.youyou.com.TestSupport.waitUntil;

/**
 * The data dictionary the pickers and the filter bar read: loaded from the server, one part per type, handed out as
 * copies the readers may change.
 */
@RunWith(RobolectricTestRunner.class)
public class DictInfoTest {

    /**
     * The dictionary loads from the server after login without blocking, so the test first waits
     * until the house-list part has items, taken as the sign that the load has come back.
     */
    @Test
    public void everyTypeComesFromTheServerAndEachReaderGetsItsOwnCopy() {
        login();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DictInfo.getInstanceAndInit().getDictByType(DictType.dict_house_list).getItemsCount() > 0;
            }
        });
        DictInfo dict = DictInfo.getInstanceAndInit();
        for (DictType type : DictType.values()) {
            assertTrue(type.name(), dict.getDictByType(type).getItemsCount() > 0);
        }
        // Entries keep the server's order, so the first status is 配置中.
        assertEquals("配置中", dict.getDictByType(DictType.dict_house_status).getItem(0).getString("dicName"));

        // The filter bar marks and renames what it is given, down to the options of its cells.
        DataResult bar = dict.getDictByType(DictType.dict_house_list);
        DataItem cell = bar.getItem(0);
        cell.setString("dicName", "更多");
        cell.getDataItemArray("subdtoList").getItem(0).setBool("selected", true);
        bar.clear();
        // A fresh copy still has the server's name and an unselected option, so the rename, the
        // nested flag and the clear above touched only the reader's own copy, down to the nested
        // list.
        DataItem fresh = dict.getDictByType(DictType.dict_house_list).getItem(0);
        assertEquals("位置", fresh.getString("dicName"));
        assertFalse(fresh.getDataItemArray("subdtoList").getItem(0).getBool("selected"));
    }
}
