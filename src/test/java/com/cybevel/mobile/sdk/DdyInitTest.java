/*
 * Checks that starting the SDK from a game activity sends all service traffic to the local server.
 * It also checks that start-up fills the customer info and ids and reports exactly one
 * first-install activation. A second case shows that the activation is not repeated when shared
 * storage cannot be written. Other cases show that start-up holds back until the phone-state and
 * storage permissions are granted and then reports 1001 to the game. Without a network, the game
 * gets -1001 at once.
 */
package com.cybevel.mobile.sdk;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cybevel.mobile.sdk.net.context.ApplicationContext;
import com.cybevel.mobile.sdk.net.service.BaseService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** B1: initSdk from a game activity against the stand-in server. */
public class DdyInitTest extends DdyTestSupport {

    @Test
    public void initReachesTheServerAndReportsSuccess() {
        // The activation count is compared with a baseline taken here, so the check holds whatever
        // the server recorded before this test.
        int activations = server.requestCount("/tongji.php");
        initSdk();
        // After initSdk, BaseService.BASE_SERVICE_URL must equal the local server's origin, so
        // every later request in these tests reaches that server.
        assertEquals(server.origin(), BaseService.BASE_SERVICE_URL);
        assertNotNull(ApplicationContext.shareContext().privateKey);
        // Customer info arrives asynchronously after init, so the test polls for it rather than
        // reading it right away.
        await("customer info", () -> DdyBaseInfo.gCustomerObj != null);
        assertEquals("400-000-0000", DdyBaseInfo.gCustomerObj.getKft());
        assertEquals("1001", DdyBaseInfo.DDY_APPID);
        assertEquals("1001", DdyBaseInfo.AGENT_ID);
        await("first-install activation", () -> server.requestCount("/tongji.php") == activations + 1);
    }

    /** Where the shared storage can't be written, the first activation is still reported once only. */
    @Test
    public void activationReportedOnceWithoutSharedStorage() throws Exception {
        // createTempFile makes a regular file, so nothing can create a directory beneath it and
        // any write under external storage fails.
        File noStorage = File.createTempFile("storage", null); // a file: no folder can be made in it
        ShadowEnvironment.setExternalStorageDirectory(noStorage.toPath());
        int activations = server.requestCount("/tongji.php");
        initSdk();
        await("first-install activation", () -> server.requestCount("/tongji.php") == activations + 1);
        // A second start follows, with the same unwritable storage set again, so the activation
        // can't have been remembered there.
        freshProcess();
        ShadowEnvironment.setExternalStorageDirectory(noStorage.toPath());
        initSdk();
        // A fixed wait is used because the check is that nothing more arrives, which a poll can't
        // confirm.
        Thread.sleep(500);
        assertEquals(activations + 1, server.requestCount("/tongji.php"));
    }

    /** Nothing starts until both permissions are granted; the game passes the answer on. */
    @Test
    public void initWaitsForPermissions() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions are denied up front so that initSdk has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        int configs = server.requestCount("/domain_config.json");
        DdyPlatform.getInstance().initSdk(activity, game);
        // The SDK asks for the permissions with its own request code, sends no config request and
        // gives the game no result while it waits.
        assertEquals(DdyPermissionRequest.PERMISSION_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(configs, server.requestCount("/domain_config.json"));
        assertNull(game.initCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // 0 in the results array is PackageManager.PERMISSION_GRANTED, so both permissions count
        // as granted when the game forwards the answer.
        DdyPlatform.getInstance().sdkOnRequestPermissionsResult(activity, DdyPermissionRequest.PERMISSION_CODE, perms, new int[]{0, 0});
        await("init result", () -> game.initCode != null);
        assertEquals(1001, (int) game.initCode);
    }

    @Test
    public void initFailsWithoutNetwork() {
        // A null active network means no connection, and init fails synchronously, so no await is
        // needed before the assertion.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DdyPlatform.getInstance().initSdk(activity, game);
        assertEquals(-1001, (int) game.initCode);
    }
}
