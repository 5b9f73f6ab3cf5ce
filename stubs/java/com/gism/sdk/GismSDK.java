// A stand-in for the UC Gism SDK's GismSDK, used only so the project runs. It sends nothing: each
// call is logged and recorded in EVENTS; getOaid answers with the device-id stand-in's OAID.
package com.gism.sdk;

import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.gism.sdk.callback.onOaidGetCallback;
import com.gism.sdk.event.GismEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GismSDK {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String event) {
        EVENTS.add(event);
        Log.i("GismSDKStub", event);
    }

    public static void init(GismConfig config) {
        record("init " + config.appID + " " + config.appName + " " + config.appChannel);
    }

    public static void onLaunchApp() {
        record("launch");
    }

    public static void onExitApp() {
        record("exit");
    }

    public static void onEvent(GismEvent event) {
        record(event.toString());
    }

    public static void getOaid(onOaidGetCallback callback) {
        callback.onOaidGet(MdidSdkHelper.OAID);
    }
}
