/*
 * Null-tolerant blank checks and masking of phone numbers for display.
 */
package com.cybevel.mobile.sdk.util;

public class StringHelper {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** Masks the middle of a phone number: 13812345678 -> 138****5678. */
    public static String phoneToSc(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first 3 and the last 4 characters; for a 7-character input these cover all of
        // it, so 1234567 gives 123****4567.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
