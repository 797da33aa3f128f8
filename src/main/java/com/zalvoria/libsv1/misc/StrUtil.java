package com.zalvoria.libsv1.misc;

import java.util.Locale;

/**
 * String helpers.
 */
public class StrUtil {

    /**
     * Upper case in the English locale, so letters map to A-Z whatever the device language.
     */
    public static String toUpper(String str) {
        // With the default locale, a Turkish device would turn i into a dotted İ.
        return str == null ? null : str.toUpperCase(Locale.ENGLISH);
    }
}
