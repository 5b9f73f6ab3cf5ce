package com.cybevel.mobile.sdk.net.cookie;

import java.util.LinkedHashMap;

/**
 * Cookies by name, in the order they were set.
 */
public class CookieJar extends LinkedHashMap<String, String> {
}
