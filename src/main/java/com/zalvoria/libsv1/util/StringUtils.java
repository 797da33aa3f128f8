/*
 * Static string helpers for emptiness and equality checks, decimal trimming, extraction between
 * markers, fixed-position slicing, joining, format checks and reading a stream as UTF-8 text. Many
 * helpers test their input with isEmpty, which also treats the literal text "null" as empty.
 * getSizeSpannable keeps its result in a static field that every caller shares.
 */
package com.zalvoria.libsv1.util;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
    private static final int CACHE_SIZE = 4 * 1024;
    private static SpannableString spannableString;

    public static boolean isEmpty(CharSequence str) {
        // Also true for the four-character text "null", so helpers that use this check treat that
        // text like an empty string.
        return str == null || str.length() == 0 || "".equals(str) || str.equals("null");
    }

    /**
     * Equal references, including two nulls, are equal. Two Strings compare with equals; any other
     * mix compares char by char after the length check, so a StringBuilder "ab" equals the String
     * "ab".
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        int length = a.length();
        if (length != b.length()) return false;
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        } else {
            for (int i = 0; i < length; i++) {
                if (a.charAt(i) != b.charAt(i)) return false;
            }
        }
        return true;
    }

    /**
     * 去掉小数末尾多余的0，以及末尾的小数点
     */
    public static String filterSquare(String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }

        // Trims only when a dot appears after the first character, so ".50" stays as it is and
        // "100" keeps its zeros.
        if (str.indexOf(".") > 0) {
            // The lazy 0+? still has to reach $, so it removes every trailing zero: "12.500"
            // becomes "12.5", and "12.000" becomes "12.", whose dot the next line drops.
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        return str;
    }

    public static String html2String(String s) {
        if (!isEmpty(s)) {
            return Html.fromHtml(s).toString();
        } else {
            return s;
        }
    }

    /**
     * 查找字符串
     */
    public static String findHopeStr(String old, String start, String next) {
        // Returns the text between the first start and the next occurrence of next after it:
        // ("a[b]c", "[", "]") gives "b". Returns null when a marker is missing or any argument is
        // empty.
        if (!isEmpty(old) && !isEmpty(start) && !isEmpty(next)) {
            int begin = old.indexOf(start);
            if (begin >= 0) {
                begin = begin + start.length();
                int end = old.indexOf(next, begin);
                if (end >= 0) {
                    return old.substring(begin, end);
                }
            }
        }
        return null;
    }

    public static String[] listToArray(List<String> list) {
        String[] array = new String[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }

        return array;
    }

    /**
     * 判断邮箱地址是否正确
     */
    public static boolean isEmailFormat(String s) {
        if (isEmpty(s)) {
            return false;
        } else {
            String format = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
            return Pattern.matches(format, s);
        }
    }

    /**
     * 将流转换成String
     */
    public static String stringFromInputStream(InputStream inputStream) {
        try {
            byte[] bytes = new byte[CACHE_SIZE];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (true) {
                int i = inputStream.read(bytes, 0, CACHE_SIZE);
                // Reads 4 KB chunks until read returns -1 or 0. Any exception yields null, and the
                // stream is closed in both cases.
                if (i <= 0) break;

                baos.write(bytes, 0, i);
            }

            return baos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 截取前16位与末尾3位拼接
     */
    public static String getNewStr(String str) {
        StringBuilder buffer = new StringBuilder();
        // Keeps chars 0 to 15 plus the last three, so a 21-char string yields 19 chars; shorter
        // input yields "".
        if (!StringUtils.isEmpty(str) && str.length() >= 21) {
            buffer.append(str.substring(0, 10));
            buffer.append(str.substring(10, 16));
            buffer.append(str.substring(str.length() - 3, str.length()));
        }
        return buffer.toString();
    }

    /**
     * 截取前10位作为key
     */
    public static String getFollowKey(String str) {
        StringBuilder buffer = new StringBuilder();
        if (!StringUtils.isEmpty(str) && str.length() >= 10) {
            buffer.append(str.substring(0, 10));
        }
        return buffer.toString();
    }

    /**
     * 将前面的处理在一起
     */
    public static String getFollowNewStr(String str) {
        StringBuilder buffer = new StringBuilder();
        // For 19 or more chars, gives the first ten, two spaces and the last three, so 19 chars
        // yield 15.
        if (!StringUtils.isEmpty(str) && str.length() >= 19) {
            buffer.append(str.substring(0, 10));
            buffer.append("  ");
            int length = str.length();
            buffer.append(str.substring(length - 3, length));
        }
        return buffer.toString();
    }

    /**
     * 从时间字符串中获取显示时间串
     */
    public static String getFollowTime(String str) {
        StringBuilder buffer = new StringBuilder();
        if (!StringUtils.isEmpty(str) && str.length() >= 18) {
            // Takes the six chars at indexes 10 to 15 for input of 18 or more chars, then trims
            // them.
            buffer.append(str.substring(10, 16));
        }

        return buffer.toString().trim();
    }

    /**
     * 将Collection中的元素，使用delimiter分割后连接为一个字符串，实现方式如下:
     * <p/>
     * elements的值为 apple、banana、orange 分隔符delimiter的值为', '
     * <p/>
     * 那么返回的结果是 apple, banana, orange
     *
     * @param delimiter 分隔符
     * @param elements  元素集合
     * @return 字符串结果
     */
    public static String join(String delimiter, Collection<?> elements) {
        StringBuilder sb = new StringBuilder();
        String element = null;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext(); ) {
                Object obj = it.next();
                if (obj == null) continue;
                element = obj.toString();
                sb.append(element);
                // Skips null elements and adds no delimiter after an empty element or one that
                // already ends with it: ["a", "", "b"] with "," gives "a,b".
                if (!(isEmpty(element) || element.endsWith(delimiter))) {
                    sb.append(delimiter);
                }

            }
        }
        // Cuts one trailing delimiter, whether added here or ending the last element: ["x;"] with
        // ";" gives "x".
        if (sb.length() >= delimiter.length() && delimiter.equals(sb.substring(sb.length() - delimiter.length())))
            sb.setLength(sb.length() - delimiter.length());
        return sb.toString();
    }

    /**
     * 判断索引是否在数组中
     */
    public static boolean containsIndex(int[] indexs, int msgIndex) {
        boolean found = false;
        for (int i : indexs) {
            if (i == msgIndex) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * 设置富文本字体大小
     */
    public static SpannableString getSizeSpannable(String text, int size, int start, int end) {
        // Sizes are in dip because the second AbsoluteSizeSpan argument is true; the span covers
        // start up to, but not including, end.
        spannableString = new SpannableString(text);
        spannableString.setSpan(
                new AbsoluteSizeSpan(size, true), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 验证一个字符串是否为数字
     */
    public static boolean isNumeric(String str) {
        // The * allows zero digits, so "" matches, and only ASCII 0-9 count.
        Pattern pattern = Pattern.compile("[0-9]*");

        return pattern.matcher(str).matches();
    }

    /*
    计算输入的价格是否合理
     */
    public static boolean isPrice(String price) {
        boolean isprice = true;
        if (price.contains(".")) {//如果有小数点
            // A limit of -1 keeps the empty last part, so "5." gives ["5", ""], and "." alone gives
            // ["", ""].
            String split[] = price.split("\\.", -1);//将字符串以 点 来分割，保留末尾的空段，获取长度
            // Checks lengths only, not characters: "1234567.89" passes with nine chars in total,
            // while "12345678.90" and "1.234" fail.
            if (split.length > 2 || split[1].length() > 2) {//如果数组长度大于2 代表不止一个点 如0.9.9类似
                isprice = false;//如果小数点后面大于2 代表不是钱
            } else if (split[0].length() + split[1].length() > 9) {
                isprice = false;//如果小数点前面和后面相加大于9，则不是钱
            }
        } else {//如果没有小数点，超过9位数，也不认为是钱
            if (price.length() > 9) {
                isprice = false;
            }
        }
        return isprice;
    }

    /**
     * 判断是否是合法手机号
     */
    public static boolean isPhone(String phone) {
        if (!isEmpty(phone)) {
            phone = phone.trim();
            // After trimming, any 11-char text starting with 1 passes; the other characters are
            // not checked.
            if (phone.startsWith("1") && phone.length() == 11) {
                return true;
            }
        }
        return false;
    }
}
