// A stand-in for the Baidu mobads action SDK's BaiduAction, used only so the project runs. It
// sends nothing: each call is logged and recorded in EVENTS.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaiduAction {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String event) {
        EVENTS.add(event);
        Log.i("BaiduActionStub", event);
    }

    public static void init(Context context, long actionSetId, String key) {
        record("init " + actionSetId);
    }

    /**
     * Does nothing here, where the real setting turns the SDK's own log output on or off.
     */
    public static void setPrintLog(boolean print) {
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
        record("privacy " + status);
    }

    public static void logAction(String type, JSONObject params) {
        record(type + " " + params);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("permissions " + requestCode + " " + Arrays.toString(permissions));
    }
}
