/*
 * Checks three key-value stores held by DataDbOperatorManager and shows that they share no
 * entries. An operator bound to one type and key stores typed values. A DataDbType bound to one
 * type stores values by key, including DataItem, DataResult and parcelable objects.
 */
package com.zalvoria.libsv1.db;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The key-value stores CORE, CACHE and DICT: values saved, read back, removed. */
@RunWith(RobolectricTestRunner.class)
public class DataDbOperatorTest {
    @Test
    public void valuesAreSavedToTheirOwnStoreReadBackAndRemoved() {
        DataDbOperator upgrade = DataDbOperatorManager.CORE.getOperator(DBTypes.CORE_APP_UPGRADE, "version");
        // The setters return the operator, so they chain; the string and the bool still read back
        // after an int was set on the same key.
        upgrade.setString("0.9.1").setInt(91).setBool(true);
        assertEquals("0.9.1", upgrade.getString());
        assertTrue(upgrade.getBool());
        // The same type and key in CACHE gives null, so a write to CORE stays in CORE.
        assertNull(DataDbOperatorManager.CACHE.getOperator(DBTypes.CORE_APP_UPGRADE, "version").getString());

        DataItem house = new DataItem();
        house.setString("estateName", "滨江小区");
        house.setInt("floor", 5);
        DataResult houses = new DataResult();
        houses.addItem(house);
        DataDbType cached = DataDbOperatorManager.CACHE.getDbType("houses");
        cached.setDataItem("first", house).setDataResult("page1", houses).setParcelable("parcel", house);
        assertEquals(5, cached.getDataItem("first").getInt("floor"));
        assertEquals("滨江小区", cached.getDataResult("page1").getItem(0).getString("estateName"));
        assertEquals(5, cached.getParcelable("parcel", DataItem.class).getInt("floor"));

        DataDbType dict = DataDbOperatorManager.DICT.getDbType(DBTypes.DICT_VERSION_INFO);
        dict.setString("city", "3");
        // A value set through the DataDbType reads back through an operator for the same type and
        // key.
        assertEquals("3", DataDbOperatorManager.DICT.getOperator(DBTypes.DICT_VERSION_INFO, "city").getString());
        dict.removeString("city");
        assertNull(dict.getString("city"));
    }
}
