/*
 * Immutable name/value pair for one header; only code in this package, such as Header.add, can
 * construct it.
 */
package com.cybevel.mobile.sdk.net.cookie.head;

public class HeaderEntry {
    private final String key;
    private final String value;

    HeaderEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
