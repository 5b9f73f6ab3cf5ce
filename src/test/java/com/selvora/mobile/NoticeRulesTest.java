/*
 * Tests the version-update check with an IConnector built as a dynamic proxy, so the update answer
 * is whatever bean the test hands in. Each check creates a YJVersionUpdateService on the activity
 * and gathers the codes it reports into a list. It then idles the main looper so the posted dialog
 * exists before the test taps it or looks it up. The same bean is reused for the second case with
 * only updateType changed.
 */
package com.selvora.mobile;

import android.app.Activity;

import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.YJNewAppVersionInfoBean;
import com.selvora.theme.YJThemeFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.selvora.mobile.FloatMenuSupport.byId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The version check's branches the stand-in server does not offer (its reply comes from a stand-in connector). */
@RunWith(RobolectricTestRunner.class)
public class NoticeRulesTest {

    private Activity activity;
    /**
     * Gets every code the service passes to its listener, in order. It is cleared before the
     * second check so each assertion sees only that run's codes.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() {
        // The theme is set up for the application before any service builds its dialog.
        YJThemeFactory.create(null, RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A connector whose update query answers with the given bean. */
    private static IConnector answering(Object reply) {
        // The proxy handles every IConnector method. Only checkAppUpdate answers, synchronously,
        // by passing the method's name and the reply to the callback. Every other call does
        // nothing and returns null.
        return (IConnector) Proxy.newProxyInstance(IConnector.class.getClassLoader(), new Class<?>[]{IConnector.class},
                (proxy, method, args) -> {
                    // The callback is taken from the last argument, so this relies on
                    // checkAppUpdate taking its RequestCallback last.
                    if (method.getName().equals("checkAppUpdate")) {
                        ((RequestCallback) args[args.length - 1]).onRequestFinished(method.getName(), reply);
                    }
                    return null;
                });
    }

    /** "Later" on an optional update lets login go on; a forced update blocks login at once and cannot be put off. */
    @Test
    public void laterGoesOnAndForcedUpdateBlocks() {
        YJNewAppVersionInfoBean info = new YJNewAppVersionInfoBean();
        // In this test, updateType 1 is the optional case, where the dialog offers a cancel
        // button.
        info.updateType = 1;
        info.newVersion = "1.1.0";
        info.newVersionUrl = "http://127.0.0.1/download/game.apk";
        new YJVersionUpdateService().init(activity, answering(info), codes::add).checkUpdate();
        ShadowLooper.idleMainLooper();
        byId("yj_update_cancel").performClick();
        // One tap on cancel yields exactly one code, 0, which the test reads as login going on.
        assertEquals(List.of(0), codes);

        // With updateType 2 the service reports CODE_UPDATING at once, with no tap, and shows no
        // cancel button at all.
        info.updateType = 2;
        codes.clear();
        new YJVersionUpdateService().init(activity, answering(info), codes::add).checkUpdate();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(YJVersionUpdateService.CODE_UPDATING), codes);
        assertNull(byId("yj_update_cancel"));
    }
}
