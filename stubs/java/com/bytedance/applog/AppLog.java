// A stand-in for the ByteDance AppLog SDK, used only so the project runs. It sends nothing:
// each call is logged and recorded in EVENTS.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AppLog {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    static void record(String event) {
        EVENTS.add(event);
        Log.i("AppLogStub", event);
    }

    public static void init(Context context, InitConfig config) {
        record("init " + config.appId + " " + config.channel);
        if (config.logger != null) {
            config.logger.log("init " + config.appId, null);
        }
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        record("header " + header);
    }

    public static void onResume(Context context) {
        record("resume");
    }

    public static void onPause(Context context) {
        record("pause");
    }
}
