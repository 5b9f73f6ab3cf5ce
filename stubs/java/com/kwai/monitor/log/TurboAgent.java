// A stand-in for the Kuaishou monitor SDK's TurboAgent, used only so the project runs. It sends
// nothing: each call is logged and recorded in EVENTS.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String event) {
        EVENTS.add(event);
        Log.i("TurboAgentStub", event);
    }

    public static void init(TurboConfig config) {
        record("init " + config.appId + " " + config.appName + " " + config.channel
                + (config.oaidProxy == null ? "" : " oaid=" + config.oaidProxy.getOAID()));
    }

    public static void onAppActive() {
        record("active");
    }

    public static void onRegister() {
        record("register");
    }

    public static void onPay(double amount) {
        record("pay " + amount);
    }

    public static void onOrderSubmit(double amount) {
        record("order " + amount);
    }

    public static void onOrderPayed(double amount) {
        record("order_payed " + amount);
    }

    public static void onPageResume(Activity activity) {
        record("resume");
    }

    public static void onPagePause(Activity activity) {
        record("pause");
    }

    public static void onGameCreateRole(String roleName) {
        record("create_role " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        record("upgrade_role " + level);
    }
}
