/*
 * Forwards the Application lifecycle to an optional channel listener whose class name comes from
 * manifest meta-data. The listener is built in attachBaseContext, the earliest callback, so it
 * reads the meta-data itself instead of going through SDKManager, which is only initialised later
 * in onCreate. Every forwarding call is skipped when no listener could be created.
 */
package com.selvora.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selvora.common.Log;
import com.selvora.game.sdk.base.IApplicationListener;

/**
 * The SDK's Application. It sets up SDKManager and hands the Application callbacks to the channel's
 * IApplicationListener, the class named in the meta-data YJSDK_APPLICATION_PROXY_NAME.
 */
public class YJApplication extends Application {

    private IApplicationListener proxyListener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        proxyListener = createProxyListener(base);
        if (proxyListener != null) {
            proxyListener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init runs before onProxyCreate so that the listener receives the loaded settings, not
        // null.
        SDKManager.getManager().init(this);
        if (proxyListener != null) {
            proxyListener.onProxyCreate(SDKManager.getManager().getSDKConfig());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (proxyListener != null) {
            proxyListener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * null when the meta-data names no class or the class cannot be created.
     */
    private static IApplicationListener createProxyListener(Context context) {
        String name = SDKManager.readMetaData(context).getString(YJConstants.METADATA_NAME_APP_PROXY_NAME);
        if (name == null) {
            return null;
        }
        try {
            // Class.forName plus newInstance needs a public no-argument constructor. A class that
            // is not an IApplicationListener fails the cast and also ends in the catch, giving
            // null.
            return (IApplicationListener) Class.forName(name).newInstance();
        } catch (Exception e) {
            Log.e("cannot create " + name + ": " + e);
            return null;
        }
    }
}
