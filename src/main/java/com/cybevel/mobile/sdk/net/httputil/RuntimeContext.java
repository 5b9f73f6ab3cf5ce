/*
 * Sends debug messages to the SDK Log under the given tag.
 */
package com.cybevel.mobile.sdk.net.httputil;

import com.cybevel.mobile.sdk.util.Log;

public class RuntimeContext {

    public static void writeDebugMsg(String tag, String msg) {
        Log.d(tag, msg);
    }
}
