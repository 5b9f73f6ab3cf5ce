/*
 * Push adapter: gives AbsPluginAdapter the push type and IPush's simple name as its config key.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.base.IPush;

public class YJPush extends AbsPluginAdapter<IPush> {

    @Override
    protected int getPluginType() {
        return IPush.PLUGIN_TYPE_PUSH;
    }

    @Override
    protected String getPluginName() {
        return IPush.class.getSimpleName();
    }
}
