package com.selvora.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrovio.stubs.server.StubServer;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.base.ActionListenerSet;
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

/** Runs the framework with its channel plug-in as a game does, against the stand-in server. */
final class Channel implements YJAPI.SDKCallBack {
    Activity activity;
    Integer init;
    YJToken token;
    Integer pay;

    public void onInitResult(int code) { init = code; }
    public void onLoginResult(YJToken t) { token = t; }
    public void onLogoutResult(int code) { }
    public void onPayResult(int code) { pay = code; }
    public void onExit() { }

    /** A fresh framework on a game activity, init done; with an account, it is saved as after an earlier session. */
    static Channel start(String account, String password) {
        StubServer.startDefault().setAntiAddiction(1, 1, 0); // a game without real-name limits
        new Channel().settle(() -> false, 500); // answers still on their way to the previous test's framework
        resetFramework();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(String.format("86%013d", System.nanoTime() % 10000000000000L));
        if (account != null) {
            StubServer.get().addAccount(account, password);
            AccountInfo info = new AccountInfo();
            info.setName(account);
            info.setPassword(password);
            YJSharePreferences.saveAccount(app, info);
        }
        Channel c = new Channel();
        c.activity = Robolectric.buildActivity(Activity.class).setup().get();
        YJAPI.getInstance().onCreate(c.activity);
        YJAPI.getInstance().initSDK(c.activity, c);
        c.settle(() -> c.init != null, 15000);
        return c;
    }

    /** start with a saved account, then login until the float ball shows. */
    static Channel loggedIn(String account) {
        Channel c = start(account, "pass1234");
        YJAPI.getInstance().login(c.activity);
        c.settle(() -> c.token != null && find("菜单") != null, 15000);
        return c;
    }

    boolean settle(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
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

    boolean tap(View view, BooleanSupplier then) {
        view.performClick();
        return settle(then, 10000);
    }

    /** The root views of the windows on screen, bottom first. */
    @SuppressWarnings("unchecked")
    static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            for (View view : new ArrayList<>((List<View>) views.get(instance))) {
                if (view.getVisibility() == View.VISIBLE && view.isAttachedToWindow()) {
                    shown.add(view);
                }
            }
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view with this text, topmost window first. */
    static View find(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = find(windows.get(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The shown view with this id name, topmost window first. */
    static View byId(String idName) {
        Context ctx = RuntimeEnvironment.getApplication();
        int id = ctx.getResources().getIdentifier(idName, "id", ctx.getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** Clears the process-wide state a run of the game leaves behind. */
    static void resetFramework() {
        String[][] statics = {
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
        };
        try {
            for (String[] s : statics) {
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                f.set(null, f.getType() == long.class ? (Object) 0L : null);
            }
            Field listeners = ActionListenerSet.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((Map<?, ?>) listeners.get(ActionListenerSet.get())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
