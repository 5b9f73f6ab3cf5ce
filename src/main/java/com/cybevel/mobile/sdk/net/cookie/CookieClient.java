/*
 * Converts between HTTP cookie headers and CookieJar maps. setCookies writes a jar as one Cookie
 * request header, and getCookies collects name/value pairs from every Set-Cookie response header.
 */
package com.cybevel.mobile.sdk.net.cookie;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Reads Set-Cookie headers into a CookieJar and sends a jar back as one Cookie header.
 */
public class CookieClient {

    public void setCookies(HttpURLConnection conn, CookieJar cookies) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // An empty jar still sets the header, with an empty value.
        conn.setRequestProperty("Cookie", sb.toString());
    }

    public CookieJar getCookies(HttpURLConnection conn) {
        CookieJar jar = new CookieJar();
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            // The status line comes back under a null key, so that key is skipped before the name
            // is compared.
            if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie")) {
                continue;
            }
            for (String value : header.getValue()) {
                // Keeps only the part before the first ';', so "sid=ab; Path=/" gives sid=ab and
                // the attributes are dropped. eq > 0 skips pairs with no '=' or with an empty
                // name.
                String pair = value.split(";", 2)[0];
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    jar.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return jar;
    }
}
