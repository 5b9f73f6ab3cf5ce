/*
 * Gives AbsPluginAdapter the pay type, IPay's simple name as its key and a default instance.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.common.Log;
import com.selvora.game.sdk.base.IPay;
import com.selvora.game.sdk.base.IPresenter;

/**
 * Pay plugin (IPay). The default is the SDK's own pay plugin, com.selvora.sdk.YJSDKPay.
 */
public class YJPay extends AbsPluginAdapter<IPay> {

    @Override
    protected int getPluginType() {
        return IPay.PLUGIN_TYPE_PAY;
    }

    @Override
    protected String getPluginName() {
        return IPay.class.getSimpleName();
    }

    @Override
    protected IPay createDefaultPlugin(IPresenter presenter) {
        // The class is loaded by name, so this module compiles without it. A missing class, a
        // class without a public no-argument constructor, or one that is not an IPay all end in
        // the catch, which logs and yields null.
        try {
            return (IPay) Class.forName("com.selvora.sdk.YJSDKPay").newInstance();
        } catch (Exception e) {
            Log.e("cannot create default pay plugin: " + e);
            return null;
        }
    }
}
