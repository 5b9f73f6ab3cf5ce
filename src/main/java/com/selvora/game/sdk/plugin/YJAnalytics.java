/*
 * Analytics adapter: it gives AbsPluginAdapter only the analytics type and the simple name of
 * IAnalytics as its config key.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.base.IAnalytics;

public class YJAnalytics extends AbsPluginAdapter<IAnalytics> {

    @Override
    protected int getPluginType() {
        return IAnalytics.PLUGIN_TYPE_ANALYTICS;
    }

    @Override
    protected String getPluginName() {
        return IAnalytics.class.getSimpleName();
    }
}
