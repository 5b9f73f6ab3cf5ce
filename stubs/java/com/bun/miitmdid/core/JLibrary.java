// A stand-in for the MSA device-id SDK's JLibrary, used only so the project runs.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        // Only records the call, where the real InitEntry prepares the SDK before InitSdk.
        MdidSdkHelper.EVENTS.add("InitEntry");
        Log.i("MsaStub", "InitEntry");
    }
}
