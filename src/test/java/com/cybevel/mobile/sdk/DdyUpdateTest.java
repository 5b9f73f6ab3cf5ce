/*
 * Tests the update check that initSdk runs. Each test tells the server which app version to offer,
 * creates the device's activation marker directory, then starts init and sees whether the update
 * dialog blocks it. The offered-version test drives the dialog through a download that fails, then
 * a retry from the stub server, and ends when the install intent is started while init still has
 * not answered. The offered version lives on the shared server, so a test that sets it resets it
 * to null afterwards; the last test pins down how compareVersion orders version strings.
 */
package com.cybevel.mobile.sdk;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.cybevel.mobile.gamesdk.dialog.UpdateDialog;
import com.cybevel.mobile.sdk.net.httputil.MD5;
import com.pelrovio.stubs.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** B18 and the update decision. */
public class DdyUpdateTest extends DdyTestSupport {

    /** The version the stand-in offers, set for one test. */
    private static void serverOffers(String version) {
        StubServer.get().setLatestAppVersion(version);
    }

    /** The update check runs only once the game was activated on this device (marker directory). */
    private void activatedBefore() {
        // The marker is a directory named by the MD5 string of the package name, under external
        // storage. Because mkdirs must return true, the assertion fails if the marker already
        // exists.
        assertTrue(new File(Environment.getExternalStorageDirectory(), MD5.getMD5String(activity.getPackageName())).mkdirs());
    }

    /**
     * B18: a newer version is offered; a download without network fails and offers a retry, the retry
     * downloads it and the installer opens. Init waits.
     */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        serverOffers("1.1.0");
        try {
            offeredUpdate();
        } finally {
            // Reset in finally, so later tests on the shared server see no offered version even
            // when this one fails.
            serverOffers(null);
        }
    }

    private void offeredUpdate() throws Exception {
        // FileProvider caches its roots per process from the first test's storage directory;
        // Robolectric gives each test a new one, so start from an empty cache as a fresh app does.
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        activatedBefore();
        DdyPlatform.getInstance().initSdk(activity, game);
        UpdateDialog update = dialog("updateDialog");
        // Points the first download at an unreachable address, so it fails and the dialog offers a
        // retry.
        update.setUpDateUrl("http://127.0.0.1:1/download/game.apk");
        click(update, "ddy_download_sure");
        await("retry offered", () -> view(update, "ddy_download_sure").getVisibility() == View.VISIBLE);
        // Once the download fails, the same button shows the retry label.
        assertEquals("重新下载", text(view(update, "ddy_download_sure")));
        update.setUpDateUrl(server.origin() + "/download/game.apk");
        click(update, "ddy_download_sure");
        // Installing shows up as a started activity, so the test waits until one is queued, then
        // takes it below.
        await("installer", () -> org.robolectric.Shadows.shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk lands in the public Downloads folder, which DdyTestSupport points at the same
        // shared storage.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk").length() > 0);
        assertNull(game.initCode);
        DdyPlatform.getInstance().sdkLogin(activity);
        // Init has not answered, so sdkLogin refuses with this toast.
        assertEquals("用户未初始化sdk", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameVersionGoesOnToInit() {
        activatedBefore();
        initSdk();
        assertFalse(showing("updateDialog"));
        // An array so the anonymous listener can increment it. The count shows that a second
        // checkUpdate call, made after init's own check, also answers.
        final int[] answers = {0}; // a later check answers too
        DdyUpdateUtils.getInstance().checkUpdate(activity, new DdyUpdateUtils.CheckUpdateListener() {
            @Override public void forceUpdate() { }
            @Override public void noUpdate() { answers[0]++; }
        });
        // Passes only once noUpdate fires for this call; forceUpdate does nothing, so an offered
        // update would make this wait time out.
        await("second check", () -> answers[0] == 1);
    }

    @Test
    public void versionComparison() {
        // Parts are compared as numbers, so 10 is greater than 9, and a missing trailing part
        // counts as 0. That is why 2.1 equals 2.1.0 and 1.0 is less than 1.0.1.
        assertEquals(1, DdyUpdateUtils.compareVersion("1.1.0", "1.0.0"));
        assertEquals(1, DdyUpdateUtils.compareVersion("1.0.10", "1.0.9"));
        assertEquals(-1, DdyUpdateUtils.compareVersion("1.0", "1.0.1"));
        assertEquals(0, DdyUpdateUtils.compareVersion("2.1.0", "2.1"));
        assertEquals(0, DdyUpdateUtils.compareVersion("1.0.0", "1.0.0"));
    }
}
