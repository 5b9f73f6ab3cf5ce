/*
 * Regex checks on strings; String.matches anchors the pattern to the whole input.
 */
package com.selvora.common;

import android.text.TextUtils;

public class StringUtils {

    /**
     * True for a non-empty run of the digits 0-9 only, so "12" is numeric and "-1" or "1.5" is not.
     */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }

    /**
     * Any 11-digit number starting with 1.
     */
    public static boolean isPhone(String phone) {
        // Looser than isChinaPhone: 10000000000 passes here but not there, since there the second
        // digit must be 3 to 9.
        return phone != null && phone.matches("1[0-9]{10}");
    }

    /**
     * A mainland mobile number: 11 digits, starting 13 to 19.
     */
    public static boolean isChinaPhone(String phone) {
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }
}
