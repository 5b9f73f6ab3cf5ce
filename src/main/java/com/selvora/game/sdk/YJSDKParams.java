/*
 * Read-only view of string settings: the constructor copies the given map, so later changes to the
 * caller's map do not show here, and the getters only look keys up.
 */
package com.selvora.game.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The key=value settings of assets/grConfig.ini.
 */
public class YJSDKParams {

    private final Map<String, String> values;

    YJSDKParams(Map<String, String> values) {
        this.values = new HashMap<String, String>(values);
    }

    /**
     * null when the key is absent.
     */
    public String getString(String key) {
        return values.get(key);
    }

    /**
     * true only for the value "true" (any case); absent keys give false.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }
}
