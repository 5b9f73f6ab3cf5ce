/*
 * Adapter that turns the game-facing user calls into calls on one channel SDK. Login, logout,
 * exit, account switching and reset forward to getOwnerSDK, and the UI and lifecycle hooks come
 * from that same SDK when it is a BaseSDK. init must run before use; it hands the SDK the
 * presenter and a fresh connection. After each login reply, onPostLogin passes the result into the
 * SDK's login chain. Reflection is used both to load a plugin by class name and to call plugin
 * methods by name.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;

import com.selvora.common.Log;
import com.selvora.game.sdk.SDKManager;
import com.selvora.game.sdk.YJUserExtraData;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Base of a user plugin: each call goes to the plugin's SDK (getOwnerSDK). Plugins named in the
 * config are created through the public no-arg constructor and then init.
 */
public abstract class BaseUser implements IUser {

    protected IPresenter iPresenter;

    /**
     * Sets the plugin's SDK up with the presenter and its connection.
     */
    public void init(IPresenter presenter) {
        iPresenter = presenter;
        BaseSDK sdk = getBaseSDK();
        if (sdk != null) {
            // A new connection is opened for the SDK each time init runs.
            sdk.init(presenter, presenter.openConnection());
        }
    }

    protected abstract String[] getSupportMethods();

    protected abstract ISDK getOwnerSDK();

    /**
     * The SDK of the user plugin named under IUser in grConfig.ini; null when it cannot be made.
     */
    protected BaseSDK loadBaseSDK() {
        // The class name comes from the config's IUser key. An absent key, a missing class or a
        // class that is not a BaseUser throws, is caught below, and gives null.
        String name = SDKManager.getManager().getSDKConfig().getString("IUser");
        try {
            return ((BaseUser) Class.forName(name).newInstance()).getBaseSDK();
        } catch (Exception e) {
            Log.e("cannot load user plugin " + name + ": " + e);
            return null;
        }
    }

    public BaseSDK getBaseSDK() {
        ISDK sdk = getOwnerSDK();
        // Any SDK that is not a BaseSDK yields null, which the callers here treat as having no
        // SDK.
        return sdk instanceof BaseSDK ? (BaseSDK) sdk : null;
    }

    /**
     * Runs the plugin's public method of that name taking args.length parameters; null when there
     * is none.
     */
    public Object call(String method, Object... args) {
        for (Method m : getClass().getMethods()) {
            // Methods are matched by name and argument count only. If several overloads share that
            // count, the first one getMethods returns is used, and a wrong argument type or a
            // thrown exception gives null.
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(this, args);
                } catch (Exception e) {
                    Log.e("call " + method + " failed: " + e);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * true when the plugin leaves its part to the default plugin.
     */
    public boolean isOverride() {
        return true;
    }

    public void onPostLogin(boolean isSuccess) {
        BaseSDK sdk = getBaseSDK();
        if (sdk != null) {
            // Without a BaseSDK the login result goes nowhere.
            sdk.onLoginFinished(isSuccess);
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        String[] methods = getSupportMethods();
        return methods != null && Arrays.asList(methods).contains(methodName);
    }

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    @Override
    public void login(Activity activity) {
        // login and the forwarding calls below need getOwnerSDK to return non-null.
        getOwnerSDK().login(activity);
    }

    @Override
    public void logout(Activity activity) {
        getOwnerSDK().logout(activity);
    }

    @Override
    public void exit(Activity activity) {
        getOwnerSDK().exit(activity);
    }

    @Override
    public void switchLogin(Activity activity) {
        getOwnerSDK().switchAccount(activity);
    }

    @Override
    public void switchLogin(Activity activity, int code) {
        getOwnerSDK().switchAccount(activity, code);
    }

    /**
     * Each user plugin hands the data to its SDK itself.
     */
    @Override
    public void submitExtraData(Activity activity, YJUserExtraData data) {
    }

    @Override
    public void reset() {
        getOwnerSDK().reset();
    }

    @Override
    public String getPluginName() {
        return getClass().getSimpleName();
    }

    /**
     * null: the plugin has no version of its own.
     */
    @Override
    public String getCustomVersion() {
        return null;
    }

    @Override
    public IUI getOwnerUI() {
        BaseSDK sdk = getBaseSDK();
        return sdk == null ? null : sdk.getOwnerUI();
    }

    @Override
    public IActivityListener getActivityListener() {
        // Null when the SDK is not a BaseSDK.
        return getBaseSDK();
    }
}
