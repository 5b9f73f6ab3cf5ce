/*
 * Supplies the download type and a literal key to AbsPluginAdapter; the plugin is typed only as
 * IPlugin, so no interface name can give the key.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.base.IPlugin;

/**
 * Loaded from the config key IDownload; the SDK itself calls no method of this kind.
 */
public class YJDownload extends AbsPluginAdapter<IPlugin> {

    @Override
    protected int getPluginType() {
        return IPlugin.PLUGIN_TYPE_DOWNLOAD;
    }

    @Override
    protected String getPluginName() {
        return "IDownload";
    }
}
