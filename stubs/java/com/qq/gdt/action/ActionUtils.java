// A stand-in for the Tencent GDT action SDK's ActionUtils, used only so the project runs.
// Events are recorded in GDTAction.EVENTS.
package com.qq.gdt.action;

public class ActionUtils {

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean ok) {
        // Type, name and channel are dropped here, unlike the SDK.
        GDTAction.record("PURCHASE " + id + " " + num + " " + currency + " " + value + " " + ok);
    }
}
