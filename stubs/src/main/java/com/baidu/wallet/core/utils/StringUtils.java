// Stand-in for the wallet/pay SDK's StringUtils: amounts in yuan and fen.
package com.baidu.wallet.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class StringUtils {
    private StringUtils() {
    }

    /** The number in the text, or 0 when it is empty or not a number. */
    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /** A yuan amount with two decimals ("12.5" gives "12.50"); the text itself when not a number. */
    public static String formatAmount(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return yuan;
        }
    }

    /** Yuan to fen ("12.34" gives "1234"); "" when not a number. */
    public static String yuan2Fen(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Fen to yuan with two decimals ("1234" gives "12.34"); "" when not a number. */
    public static String fen2Yuan(String fen) {
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
