package com.zalvoria.libsv1.list.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into lower-case pinyin without tones through pinyin4j, e.g. "张三" gives
 * "zhangsan". Other characters are kept as they are.
 */
public class PinYinCharacterParser {
    /**
     * A single shared instance, so the output format is built once.
     */
    private static final PinYinCharacterParser INSTANCE = new PinYinCharacterParser();

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private PinYinCharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 gives "nv".
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinYinCharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * Never null: null text gives "". A character with several readings takes the first one.
     */
    public String getStringPinYin(String text) {
        StringBuilder pinyin = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                // Letters, digits and punctuation have no reading. They get null or an empty array
                // and are copied unchanged below.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format is fixed in the constructor and is a valid combination.
            }
            if (readings != null && readings.length > 0) {
                // The result follows the order in which pinyin4j lists the readings.
                pinyin.append(readings[0]);
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }
}
