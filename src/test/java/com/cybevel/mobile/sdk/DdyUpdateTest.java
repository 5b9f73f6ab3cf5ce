package com.cybevel.mobile.sdk;

import android.content.Intent;
import android.os.Environment;

import com.cybevel.mobile.sdk.net.httputil.MD5;
import com.pelrovio.stubs.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** B18 and the update decision. */
public class DdyUpdateTest extends DdyTestSupport {

    /**
     * The version the stand-in offers (its -Dstub.appVersion), set for one test. The stand-in has no
     * read-back for it, so this needs the stand-in running in this JVM.
     */
    private static void serverOffers(String version) throws Exception {
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(server);
        assertNotNull("the stand-in must run in this test JVM (port held by another)", s);
        Field latest = s.getClass().getDeclaredField("latestAppVersion");
        latest.setAccessible(true);
        latest.set(s, version);
    }

    /** The update check runs only once the game was activated on this device (marker directory). */
    private void activatedBefore() {
        assertTrue(new File(Environment.getExternalStorageDirectory(), MD5.getMD5String(activity.getPackageName())).mkdirs());
    }

    /** B18: a newer version is offered; the player downloads it and the installer opens. Init waits. */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        serverOffers("1.1.0");
        try {
            offeredUpdate();
        } finally {
            serverOffers(null);
        }
    }

    private void offeredUpdate() {
        activatedBefore();
        DdyPlatform.getInstance().initSdk(activity, game);
        click(dialog("updateDialog"), "ddy_download_sure");
        await("installer", () -> org.robolectric.Shadows.shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk").length() > 0);
        assertNull(game.initCode);
        DdyPlatform.getInstance().sdkLogin(activity);
        assertEquals("用户未初始化sdk", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameVersionGoesOnToInit() {
        activatedBefore();
        initSdk();
        assertFalse(showing("updateDialog"));
    }

    @Test
    public void versionComparison() {
        assertEquals(1, DdyUpdateUtils.compareVersion("1.1.0", "1.0.0"));
        assertEquals(1, DdyUpdateUtils.compareVersion("1.0.10", "1.0.9"));
        assertEquals(-1, DdyUpdateUtils.compareVersion("1.0", "1.0.1"));
        assertEquals(0, DdyUpdateUtils.compareVersion("2.1.0", "2.1"));
        assertEquals(0, DdyUpdateUtils.compareVersion("1.0.0", "1.0.0"));
    }
}
