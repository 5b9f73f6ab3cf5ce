/*
 * Defines plugin-type codes 1 to 7 and a query asking whether a plugin supports a named method.
 */
package com.selvora.game.sdk.base;

/**
 * SDK 标准接口,
 *
 */

public interface IPlugin {

    int PLUGIN_TYPE_USER = 1;
    int PLUGIN_TYPE_PAY = 2;
    int PLUGIN_TYPE_PUSH = 3;
    int PLUGIN_TYPE_SHARE = 4;
    int PLUGIN_TYPE_ANALYTICS = 5;
    int PLUGIN_TYPE_DOWNLOAD = 6;
    int PLUGIN_TYPE_APM = 7; //APM性能检测插件

    boolean isSupportMethod(final String methodName);
}
