/*
 * UI-driving helper for the float-menu and notice tests. init starts the stub server, resets the
 * framework and points every DOMAIN entry of the framework config at the stub's origin. It then
 * seeds the account on the server and the device, builds the GameActivity and starts initSDK
 * without waiting for it. login builds on init by waiting for the init result, calling login and
 * waiting for the token and the "菜单" float ball. The Activity comes back through the one-element
 * out array, because the return value is the callback. tap, tapRow and openMenuItem click and then
 * pump the looper with settle. Unlike YJTestSupport.settle, this settle never answers permission
 * prompts and relies on the permissions granted up front.
 */
package com.selvora.mobile;

import com.pelrovio.testing.GameActivity;
import com.pelrovio.testing.GameCallback;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.utils.YJSharePreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game Activity forwarding to YJAPI, logged in with a saved account against the stand-in server,
 * and what a player sees and taps on the screen.
 */
final class FloatMenuSupport {

    private FloatMenuSupport() {
    }



    /** A fresh framework and game, init and login with the saved account, until the float ball shows. */
    static GameCallback login(GameActivity[] out, String account, String password) {
        // init returns as soon as initSDK is called, so the init result has to be awaited here
        // before login can start.
        GameCallback callback = init(out, account, password);
        settle(out[0], () -> callback.init != null, 15000);
        YJAPI.getInstance().login(out[0]);
        // Both must hold: the token alone does not mean the float ball has been drawn, and later
        // taps look it up by its "菜单" text.
        settle(out[0], () -> callback.token != null && find("菜单") != null, 15000);
        return callback;
    }

    /** A fresh framework and game with the account saved on the device; starts initSDK as the game calls it. */
    static GameCallback init(GameActivity[] out, String account, String password) {
        StubServer.startDefault();
        com.pelrovio.testing.FreshProcess.resetWithPausedFrames();
        // This must run after the reset, so it edits the config the fresh framework uses, and
        // before initSDK, whose requests are built from these entries.
        pointFrameworkAt(StubServer.get().origin());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000009");
        // Unlike YJTestSupport.startGame, an account is always registered and saved here; a null
        // name is passed straight on.
        StubServer.get().addAccount(account, password);
        AccountInfo info = new AccountInfo();
        info.setName(account);
        info.setPassword(password);
        YJSharePreferences.saveAccount(app, info);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The Activity is handed out before initSDK runs, so a caller can pump its looper while
        // waiting for the init result.
        out[0] = activity;
        GameCallback callback = new GameCallback();
        YJAPI.getInstance().initSDK(activity, callback);
        return callback;
    }

    static boolean settle(Activity activity, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Taps the view and lets the app answer until the condition holds. */
    static boolean tap(Activity activity, View view, BooleanSupplier then) {
        // performClick runs the click listener at once; work that the listener posts to the main
        // thread runs only inside the settle that follows.
        view.performClick();
        return settle(activity, then, 10000);
    }

    /** The root views of the windows on screen, bottom first. */
    static List<View> windows() {
        return com.pelrovio.testing.Screen.windows();
    }

    /** The shown view with this text, topmost window first. */
    static View find(String text) {
        return com.pelrovio.testing.Screen.find(text);
    }

    /** The shown view with this id name, topmost window first. */
    static View byId(String idName) {
        return com.pelrovio.testing.Screen.byId(idName);
    }

    /** Taps the list row that shows this text. */
    static boolean tapRow(Activity activity, String text, BooleanSupplier then) {
        View row = find(text);
        // Climbs from the text view to the child that sits directly inside a ListView. The text
        // must be shown inside a list: a null from find, or a view with no ListView above it,
        // makes the walk fail.
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick reaches the list's OnItemClickListener as a real tap does, which a
        // click on the row view itself would not.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return settle(activity, then, 10000);
    }

    /** Opens the float menu and taps its item. */
    static void openMenuItem(Activity activity, String item, BooleanSupplier then) {
        // The first tap only waits for the item to appear in the opened menu; the caller's
        // condition applies to the second tap.
        tap(activity, find("菜单"), () -> find(item) != null);
        tap(activity, find(item), then);
    }

    static Map<String, String> lastRequest(Activity activity, String path) {
        // Waits up to 5 s for any request on the path without checking its content, so an older
        // request can be returned. Null means none was recorded.
        settle(activity, () -> StubServer.get().lastRequest(path) != null, 5000);
        return StubServer.get().lastRequest(path);
    }

    /** The framework's server settings (grConfig.ini DOMAIN*) name the stand-in this JVM uses (-Dstub.port). */
    @SuppressWarnings("unchecked")
    private static void pointFrameworkAt(String origin) {
        try {
            Object config = com.selvora.game.sdk.SDKManager.getManager().getSDKConfig();
            // Reads the private "values" map of the config object by reflection and writes into it
            // in place, so the framework sees the change without being reconfigured.
            Field values = config.getClass().getDeclaredField("values");
            values.setAccessible(true);
            Map<String, String> map = (Map<String, String>) values.get(config);
            // Loops over a copy of the keys, so the writes below never go into the map being
            // iterated. Every key with the DOMAIN prefix is given the same stub origin.
            for (String key : new ArrayList<>(map.keySet())) {
                if (key.startsWith("DOMAIN")) {
                    map.put(key, origin);
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing field or failed access fails the test during setup instead of letting
            // requests go to the configured hosts.
            throw new IllegalStateException(e);
        }
    }
}
