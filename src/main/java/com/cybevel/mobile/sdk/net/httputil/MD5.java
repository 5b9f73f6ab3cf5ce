package com.cybevel.mobile.sdk.net.httputil;

import com.cybevel.mobile.sdk.util.DdyEncryptUtils;

public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String getMD5String(String s) {
        return DdyEncryptUtils.md5(s);
    }
}
