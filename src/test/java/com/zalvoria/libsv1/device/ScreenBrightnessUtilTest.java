/*
 * Switches automatic brightness off, sets a manual level of 120 while auto mode is off and reads
 * that level back, then switches automatic mode on again.
 */
package com.zalvoria.libsv1.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Screen brightness: read and set. */
@RunWith(RobolectricTestRunner.class)
public class ScreenBrightnessUtilTest {
    @Test
    public void brightnessIsSetAndReadBackAndAutoModeSwitched() {
        ScreenBrightnessUtil.stopAutoBrightness();
        assertFalse(ScreenBrightnessUtil.isAutoBrightness());
        ScreenBrightnessUtil.setLightness(120);
        assertEquals(120, ScreenBrightnessUtil.getLightness());
        ScreenBrightnessUtil.startAutoBrightness();
        assertTrue(ScreenBrightnessUtil.isAutoBrightness());
    }
}
