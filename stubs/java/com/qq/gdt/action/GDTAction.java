// A stand-in for the Tencent GDT action SDK's GDTAction, used only so the project runs. It sends
// nothing: each call is logged and recorded in EVENTS.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    static void record(String event) {
        EVENTS.add(event);
        Log.i("GDTActionStub", event);
    }

    /**
     * The context and secret key go unused in this stub, while the SDK needs them to set up
     * reporting.
     */
    public static void init(Context context, String actionSetId, String secretKey) {
        record("init " + actionSetId);
    }

    public static void logAction(String actionType) {
        record(actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        record(actionType + " " + actionParam);
    }
}
