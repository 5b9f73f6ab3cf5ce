/*
 * Test helper that runs the framework as a game would. startGame starts the stub server, resets
 * the framework, grants phone-state and storage permissions and fixes the device id. When an
 * account is given it registers it on the server and saves it on the device, then builds and
 * resumes a GameActivity. init and initAndLogin call YJAPI on that activity and then pump the main
 * looper through settle until a callback field is set or the server has recorded a matching
 * request. Call startGame first, then init, then login; settle's static record of answered
 * permission prompts is shared by every call in the JVM.
 */
package com.selvora.game.sdk;

import com.pelrovio.testing.GameActivity;
import com.pelrovio.testing.GameCallback;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.utils.MD5;
import com.selvora.mobile.utils.YJSharePreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the framework as a game does: a game Activity forwarding its lifecycle to YJAPI (as
 * H5MainActivity does) against the stand-in server, with the framework's singletons fresh for each
 * test.
 */
final class YJTestSupport {

    static final String APP_KEY = "yjappkey-pelrovio";
    static final String SDK_KEY = "yjsdkkey-pelrovio";
    static final int GAME_ID = 2001;

    private YJTestSupport() {
    }



    /**
     * Starts the server and the game Activity with a fresh framework. With an account, it is
     * registered on the server and saved on the device first, as after an earlier session.
     */
    static GameActivity startGame(String savedAccount, String password) {
        // The server is started before the framework reset and the Activity build, so requests
        // made while the game starts up already have somewhere to go.
        StubServer.startDefault();
        com.pelrovio.testing.FreshProcess.resetWithPausedFrames();
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front means the framework's permission checks pass without a prompt;
        // prompts that are still raised are answered in settle.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // With a null account nothing is seeded, so the framework starts with no saved login on
        // the device.
        if (savedAccount != null) {
            StubServer.get().addAccount(savedAccount, password);
            AccountInfo account = new AccountInfo();
            account.setName(savedAccount);
            account.setPassword(password);
            // The account is saved with the same password the server holds, so a later login with
            // the saved account is accepted.
            YJSharePreferences.saveAccount(app, account);
        }
        // setup() takes the Activity through create, start and resume, so the game's lifecycle
        // forwarding has run before any test code; the controller itself is dropped.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        return controller.get();
    }

    /**
     * initSDK as H5MainActivity calls it; returns once the init result is in. The float view is then
     * kept hidden, as the server's hidewindow=1 would: its endless blink animation never lets
     * Robolectric's paused main looper go idle (the float menu has tests of its own).
     */
    static GameCallback init(GameActivity activity) {
        GameCallback callback = new GameCallback();
        YJAPI.getInstance().initSDK(activity, callback);
        // settle's result is ignored here, so after a 15 s timeout the callback comes back with
        // init still null and the caller's own assertions catch it.
        settle(activity, () -> callback.init != null, 15000);
        // Reaches private framework state by field name, so renaming mPresenter or hideWindow only
        // fails at run time. This runs after the init result is in, when the presenter field is
        // read.
        Object presenter = ReflectionHelpers.getField(YJAPI.getInstance(), "mPresenter");
        ReflectionHelpers.setField(presenter, "hideWindow", Boolean.TRUE);
        return callback;
    }

    /** init, then login with the saved account; returns once the login and the checks after it (ending in the customer-service fetch) are done. */
    static GameCallback initAndLogin(GameActivity activity) {
        GameCallback callback = init(activity);
        YJAPI.getInstance().login(activity);
        // Returns only after both the token and the customer-service request have appeared.
        awaitLoggedIn(activity, callback);
        return callback;
    }

    /** Waits for the login result and the checks after it, which end in the customer-service fetch. */
    static void awaitLoggedIn(GameActivity activity, GameCallback callback) {
        settle(activity, () -> callback.token != null, 15000);
        // getUname() is read once, after the token is in. The wait then ends only when a kf.php
        // request carrying that user name has been recorded, which marks the end of the post-login
        // chain.
        awaitRequest(activity, "/api/kf.php", "userName", YJState.get().getUname());
    }

    /**
     * Holds the permission request last answered, compared by identity. getLastRequestedPermission
     * keeps returning the same object, so without this every loop pass would answer it again.
     * Being static, it carries over between tests in the same JVM.
     */
    private static ShadowActivity.PermissionsRequest answered;

    /** Runs the main looper (and its clock), answering permission prompts with "allow", until the condition holds. */
    static boolean settle(Activity activity, BooleanSupplier condition, long timeoutMs) {
        // The timeout is measured in real time, while each pass also moves the paused main
        // looper's clock forward by 50 ms.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                // Every requested permission is reported as granted, in an array whose length
                // matches the request, so the Activity sees the result a user who taps allow would
                // produce.
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            // In paused looper mode nothing posted to the main thread runs unless the looper is
            // idled here; this runs everything due within the next 50 ms of simulated time.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The condition is checked only after an idle step, so even a condition that already
            // holds costs one 50 ms step.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The short sleep lets background threads, such as network calls to the stub
                // server, make progress before the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with false, just as a timeout does.
                return false;
            }
        }
        return false;
    }

    /** The server's last request on the path once it matches (waiting for it), else null. */
    static Map<String, String> awaitRequest(Activity activity, String path, Predicate<Map<String, String>> match) {
        // Waits up to 10 s, but the result is checked again below instead of trusting settle's
        // return value.
        settle(activity, () -> {
            Map<String, String> request = StubServer.get().lastRequest(path);
            return request != null && match.test(request);
        }, 10000);
        // Only the last request on the path is checked. If a later request that does not match
        // replaced an earlier matching one, the result is null.
        Map<String, String> request = StubServer.get().lastRequest(path);
        return request != null && match.test(request) ? request : null;
    }

    /** awaitRequest for a request whose field key holds value. */
    static Map<String, String> awaitRequest(Activity activity, String path, String key, String value) {
        // A request without the key gives null from get, so it does not match. The value itself
        // must be non-null, because equals is called on it.
        return awaitRequest(activity, path, request -> value.equals(request.get(key)));
    }

    static String md5(String s) {
        // Delegates to the framework's own MD5 helper, so tests hash strings exactly as the
        // framework does.
        return MD5.getMD5String(s);
    }
}
