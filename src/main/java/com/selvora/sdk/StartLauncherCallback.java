/*
 * Request callback that ignores its flag and result and restarts the login entry point, calling
 * startLauncher for the stored activity with the SDK's own isShowWelcome choice.
 */
package com.selvora.sdk;

import android.app.Activity;

import com.selvora.game.sdk.net.RequestCallback;

class StartLauncherCallback implements RequestCallback {
    final YJSDK sdk;
    final Activity activity;

    StartLauncherCallback(final YJSDK sdk, final Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void onRequestFinished(final String flag, final Object object) {
        this.sdk.startLauncher(this.activity, this.sdk.isShowWelcome());
    }
}
