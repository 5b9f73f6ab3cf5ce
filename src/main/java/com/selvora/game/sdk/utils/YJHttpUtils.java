/*
 * Thin wrappers over HttpUtility. The public methods turn their map into a form string and pass
 * it, with the method, to call, which sends it with HttpUtility.SENCODE and returns the body only
 * for an OK state.
 */
package com.selvora.game.sdk.utils;

import com.selvora.game.sdk.net.HttpCallResult;
import com.selvora.game.sdk.net.HttpUtility;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain GET/POST helpers that return the reply body, or null when the call did not get an HTTP 200.
 */
public class YJHttpUtils {

    public static String httpGet(String url) {
        return call(url, null, HttpUtility.HttpMethod.GET);
    }

    public static String httpGet(String url, Map<String, Object> params) {
        return call(url, toUrlEncodedFormParams(params), HttpUtility.HttpMethod.GET);
    }

    public static String httpPost(String url, Map<String, Object> params) {
        return call(url, toUrlEncodedFormParams(params), HttpUtility.HttpMethod.POST);
    }

    private static String call(String url, String params, HttpUtility.HttpMethod method) {
        HttpCallResult result = new HttpUtility().callHttpRequestAndResponse(url, HttpUtility.SENCODE, params, method);
        // Any other state gives null, so callers must check for null before reading the body.
        return result.state == HttpUtility.CALLRESULT_OK ? result.result : null;
    }

    /**
     * key=value pairs joined by '&amp;', each side UTF-8 URL-encoded; a null value is sent as "".
     */
    public static String toUrlEncodedFormParams(Map<String, Object> params) {
        // Example: {a=1, b=null, c="x y"} gives "a=1&b=&c=x+y", since URLEncoder turns spaces into
        // '+'. Pairs follow the map's iteration order.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        } catch (Exception e) {
            // Any exception, a null map included, is only printed, and the pairs built so far are
            // returned.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
