/*
 * Puts the SDKs' static singletons and flags back to a fresh state, so tests that share one class
 * loader don't see each other's logins, dialogs or listeners. A test calls reset, or
 * resetWithPausedFrames when it shows the float ball, before it starts the program. Both run the
 * same reflective reset; the second also pauses Robolectric's frame clock first. A class or field
 * that can't be found fails the reset at once with an IllegalStateException rather than leaving
 * stale state.
 */
package com.pelrovio.testing;

import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Robolectric keeps one class loader for a run's tests, so each test that starts the program clears the SDKs'
 * process-wide state first (all but what the Application sets up), as a new process would have it.
 */
public final class FreshProcess {
    /**
     * Pairs of class name and static field name, each set to null. The names are strings, so no
     * compile-time access to private or package-private fields is needed.
     */
    private static final String[][] STATICS = {
            {"com.selvora.game.sdk.YJAPI", "singleton"},
            {"com.selvora.game.sdk.YJState", "instance"},
            {"com.selvora.game.sdk.YJPassportData", "data"},
            {"com.selvora.game.sdk.plugin.PluginEventHandler", "current"},
            {"com.selvora.game.sdk.base.ExtensionComponentQueue", "queue"},
            {"com.selvora.game.sdk.net.service.RSAContext", "context"},
            {"com.selvora.sdk.YJSDK", "instance"},
            {"com.selvora.sdk.KuaishouSDK", "instance"},
            {"com.selvora.sdk.activity.DyWebDialog", "instance"},
            {"com.selvora.mobile.utils.PermissionHelper", "instance"},
            {"com.selvora.mobile.floatView.YJFloatView", "instance"},
            {"com.selvora.mobile.AnnouncementManager", "instance"},
            {"com.selvora.mobile.YJVersionUpdateService", "instance"},
            {"com.selvora.mobile.ActionContainerSet", "instance"},
            {"com.selvora.mobile.dialog.YJKeFuDialog", "instance"},
            {"com.selvora.mobile.fragment.YJHomeDialogFragment", "instance"},
            {"com.selvora.mobile.fragment.YJGiftDialogFragment", "instance"},
            {"com.selvora.mobile.fragment.YJMsgDialogFragment", "instance"},
            {"com.selvora.mobile.fragment.YJOnlineServiceDialogFragment", "instance"},
            {"com.selvora.mobile.fragment.personalcenter.YJChildGiftFragment", "instance"},
            {"com.selvora.mobile.fragment.personalcenter.YJChildMessageFragment", "instance"},
            {"com.selvora.mobile.fragment.personalcenter.YJMsgFragmentDetail", "instance"},
            {"com.cybevel.mobile.sdk.DdyPlatform", "mPlatform"},
            {"com.cybevel.mobile.sdk.DdyConnectSDK", "mInstance"},
            {"com.cybevel.mobile.sdk.DdyConnectSDK", "mSDKCallBack"},
            {"com.cybevel.mobile.sdk.DdyLoginControl", "mLoginControl"},
            {"com.cybevel.mobile.sdk.DdyLoginControl", "mLoginDialog"},
            {"com.cybevel.mobile.sdk.DdyControlCenter", "instance"},
            {"com.cybevel.mobile.sdk.DdyPermissionRequest", "instance"},
            {"com.cybevel.mobile.sdk.DdyUpdateUtils", "instance"},
            {"com.cybevel.mobile.sdk.DdyUpdateUtils", "mUpdateInfo"},
            {"com.cybevel.mobile.sdk.util.AntiAddicationSystem", "instance"},
            {"com.cybevel.mobile.gamesdk.floatview.FloatView", "mInstance"},
            {"com.cybevel.mobile.gamesdk.floatview.FloatViewOntouch", "mInstance"},
            {"com.cybevel.mobile.sdk.net.context.ApplicationContext", "mContext"},
            {"com.cybevel.mobile.sdk.net.http.HttpUtility", "currentCookie"},
            {"com.cybevel.mobile.sdk.status.DdyBaseInfo", "gSessionObj"},
            {"com.cybevel.mobile.sdk.status.DdyBaseInfo", "gCustomerObj"},
            {"com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog", "mLoadingDialog"},
            {"com.cybevel.mobile.tanwanreport.TwReportUtil", "instantce"},
            {"com.cybevel.mobile.adreport.DDYReportSDk", "instance"},
            {"com.cybevel.mobile.adreport.TTReportSdk", "instance"},
            {"com.cybevel.mobile.adreport.KSReportSdk", "instance"},
    };

    /**
     * Static helpers only.
     */
    private FreshProcess() {}

    public static void reset() {
        resetState();
    }

    /**
     * reset(), and frames come only as the test's clock moves (for every test that shows the float ball; its
     * looper steps advance the clock), so the float ball's blink or the wallet menu's jump animation can't keep the
     * looper busy.
     */
    public static void resetWithPausedFrames() {
        // With frames paused, Choreographer callbacks run only as the clock moves. At 16 ms a
        // frame, a 1000 ms advance yields about 62 frames, so an endless animation can't keep the
        // looper from going idle.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        resetState();
    }

    private static void resetState() {
        try {
            // Each listed field is nulled first, dropping the object an earlier test left there.
            // Primitive fields after the loop can't be nulled, so they get the values given here,
            // e.g. 1 for fcm_login and fcm_pay.
            for (String[] s : STATICS) {
                set(s[0], s[1], null);
            }
            set("com.selvora.mobile.utils.Utils", "lastClickTime", 0L);
            set("com.cybevel.mobile.sdk.DdyUpdateUtils", "isDoing", false);
            set("com.cybevel.mobile.sdk.status.DdyBaseInfo", "fcm_login", 1);
            set("com.cybevel.mobile.sdk.status.DdyBaseInfo", "fcm_pay", 1);
            set("com.cybevel.mobile.sdk.status.DdyBaseInfo", "packageType", 0);
            // The listener set itself is kept and only its map of registered listeners is emptied,
            // so actions raised in a new test reach no listener left from an earlier one.
            Field listeners = Class.forName("com.selvora.game.sdk.base.ActionListenerSet").getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((Map<?, ?>) listeners.get(com.selvora.game.sdk.base.ActionListenerSet.get())).clear();
        } catch (ReflectiveOperationException e) {
            // A missing class or field is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a static field by name. Field.set takes a null target for a static, and setAccessible
     * opens private fields. The value must fit the field's type after unboxing, e.g. 0L for a long
     * or false for a boolean.
     */
    private static void set(String cls, String name, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(cls).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
