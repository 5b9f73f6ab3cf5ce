package com.pelrovio.testing;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric keeps one class loader for a run's tests, so each test that starts the program clears the SDKs'
 * process-wide singletons first (those the Application does not set up), as a new process would have them.
 */
public final class FreshProcess {
    private static final String[][] STATICS = {
            {"com.selvora.game.sdk.YJAPI", "singleton"},
            {"com.selvora.game.sdk.YJState", "instance"},
            {"com.selvora.game.sdk.YJPassportData", "data"},
            {"com.selvora.game.sdk.plugin.PluginEventHandler", "current"},
            {"com.selvora.game.sdk.base.ExtensionComponentQueue", "queue"},
            {"com.selvora.game.sdk.net.service.RSAContext", "context"},
            {"com.selvora.sdk.YJSDK", "instance"},
            {"com.selvora.sdk.KuaishouSDK", "instance"},
            {"com.selvora.mobile.utils.PermissionHelper", "instance"},
            {"com.selvora.mobile.floatView.YJFloatView", "instance"},
            {"com.selvora.mobile.AnnouncementManager", "instance"},
            {"com.selvora.mobile.YJVersionUpdateService", "instance"},
            {"com.selvora.mobile.ActionContainerSet", "instance"},
            {"com.selvora.mobile.utils.Utils", "lastClickTime"},
            {"com.selvora.mobile.fragment.YJGiftDialogFragment", "instance"},
            {"com.selvora.mobile.fragment.YJMsgDialogFragment", "instance"},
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
            {"com.cybevel.mobile.sdk.util.AntiAddicationSystem", "instance"},
            {"com.cybevel.mobile.gamesdk.floatview.FloatView", "mInstance"},
            {"com.cybevel.mobile.tanwanreport.TwReportUtil", "instantce"},
            {"com.cybevel.mobile.adreport.DDYReportSDk", "instance"},
            {"com.cybevel.mobile.adreport.TTReportSdk", "instance"},
            {"com.cybevel.mobile.adreport.KSReportSdk", "instance"},
    };

    private FreshProcess() {}

    public static void reset() {
        try {
            for (String[] s : STATICS) {
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                f.set(null, f.getType() == long.class ? (Object) 0L : null);
            }
            Field listeners = Class.forName("com.selvora.game.sdk.base.ActionListenerSet").getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((Map<?, ?>) listeners.get(com.selvora.game.sdk.base.ActionListenerSet.get())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
