/*
 * Callbacks that mirror the Activity lifecycle, plus hooks for intents, results, configuration
 * changes and state saving. Each call receives the Activity it concerns, so one listener can serve
 * whichever Activity the presenter forwards.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Lifecycle callbacks of the game's Activity, forwarded by the presenter.
 */
public interface IActivityListener {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onBackPressed(Activity activity);

    /**
     * Takes no Intent argument, unlike onNewIntent below.
     */
    void handleIntent(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);
}
