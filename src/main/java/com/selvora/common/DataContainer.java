/*
 * Untyped HashMap store keyed by name, with generic accessors.
 */
package com.selvora.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values of any type; getData returns def when the name is absent.
 */
public class DataContainer {

    private final Map<String, Object> data = new HashMap<String, Object>();

    public <T> void putData(String name, T value) {
        data.put(name, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(String name, T def) {
        // containsKey makes a stored null come back as null rather than def; the unchecked cast
        // fails only where the caller uses the value as a different type.
        return data.containsKey(name) ? (T) data.get(name) : def;
    }

    public void clear() {
        data.clear();
    }
}
