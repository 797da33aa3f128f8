package product.youyou.com.utils;

import java.math.BigDecimal;

/**
 * Money arithmetic without binary rounding errors.
 */
public class YYMathUtil {

    /**
     * Exact decimal sum, e.g. add(0.1, 0.2) is 0.3.
     */
    public static double add(double a, double b) {
        // Double.toString gives the shortest decimal text, so 0.1 becomes exactly 0.1; new
        // BigDecimal(0.1) would carry the binary error into the sum.
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /**
     * The number in the text; 0 for null or text that is not a number.
     */
    public static double getDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Spaces around the number are allowed; Double.parseDouble also accepts "NaN" and
            // "Infinity".
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
