// A stand-in for the ByteDance AppLog SDK's GameReportHelper, used only so the project runs.
// Events are recorded in AppLog.EVENTS.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean ok) {
        AppLog.record("login " + method + " " + ok);
    }

    public static void onEventRegister(String method, boolean ok) {
        AppLog.record("register " + method + " " + ok);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.record("create_role " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.record("update_level " + level);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean ok, int amount) {
        // Type, name and channel are left out of the record, though the real helper reports them.
        AppLog.record("purchase " + id + " " + num + " " + currency + " " + ok + " " + amount);
    }

    public static void onEventCheckOut(String type, String name, String id, int num, boolean isVirtual,
                                       String virtualCurrency, String currency, boolean ok, int amount) {
        AppLog.record("checkout " + id + " " + num + " " + currency + " " + ok + " " + amount);
    }
}
