/*
 * Hooks matching Application creation, base-context attachment and configuration change, so a
 * channel can run its own setup with the SDK's parsed parameters.
 */
package com.selvora.game.sdk.base;

import android.content.Context;
import android.content.res.Configuration;

import com.selvora.game.sdk.YJSDKParams;

/**
 * A channel's Application hooks. The class named in the meta-data YJSDK_APPLICATION_PROXY_NAME is
 * created by YJApplication and receives these calls.
 */
public interface IApplicationListener {

    void onProxyCreate(YJSDKParams sdkConfig);

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
