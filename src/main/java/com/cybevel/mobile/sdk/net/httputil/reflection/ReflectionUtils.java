package com.cybevel.mobile.sdk.net.httputil.reflection;

import java.lang.reflect.Type;

public class ReflectionUtils {

    /**
     * The type JsonUtility builds for a callback. Callers hand in the model class itself, so it is
     * returned as it is.
     */
    public static Type discoverType(Type type) {
        return type;
    }
}
