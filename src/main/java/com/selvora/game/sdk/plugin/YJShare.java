/*
 * Supplies the share type and a literal key to AbsPluginAdapter; the plugin is typed only as
 * IPlugin, so no interface name can give the key.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.base.IPlugin;

/**
 * Loaded from the config key IShare; the SDK itself calls no method of this kind.
 */
public class YJShare extends AbsPluginAdapter<IPlugin> {

    @Override
    protected int getPluginType() {
        return IPlugin.PLUGIN_TYPE_SHARE;
    }

    @Override
    protected String getPluginName() {
        return "IShare";
    }
}
