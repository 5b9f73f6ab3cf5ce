/*
 * Gives pay plugins a name-based capability check: isSupportMethod looks the name up in the
 * subclass's array, and a null array supports nothing.
 */
package com.selvora.game.sdk.base;

import java.util.Arrays;

/**
 * Base of a pay plugin; the supported methods come from getSupportMethods.
 */
public abstract class BasePay implements IPay {

    protected abstract String[] getSupportMethods();

    /**
     * true when the plugin leaves platform orders to the default pay plugin.
     */
    public boolean isOverride() {
        return true;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        String[] methods = getSupportMethods();
        return methods != null && Arrays.asList(methods).contains(methodName);
    }
}
