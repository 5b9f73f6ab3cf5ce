/*
 * Broadcast receiver that turns each battery update into a percentage and stores it as text,
 * overwriting the last value.
 */
package com.selvora.game.sdk.net.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.selvora.mobile.utils.YJSharePreferences;

/**
 * Keeps the battery level (percent) in the pref yj_phone_battery, sent with the activation report.
 */
public class YJBatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing level reads 0, and a missing scale defaults to 100, so the level is then taken
        // as a percent.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Example: level 45 on scale 50 stores "90". A zero or negative scale stores the raw level
        // instead of dividing by it.
        YJSharePreferences.save(context, "yj_phone_battery", String.valueOf(scale > 0 ? level * 100 / scale : level));
    }
}
