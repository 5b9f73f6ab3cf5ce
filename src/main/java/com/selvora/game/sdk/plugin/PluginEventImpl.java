/*
 * Routes each facade call to plugin adapters held in a map keyed by plugin type, which the
 * constructor fills and initialises once with the presenter. Every lookup goes through getPlugin,
 * which yields null unless the adapter exists and reports its plugin as initialised, so callers
 * null-check and silently skip absent plugins. Most actions go to the user plugin and then notify
 * push or analytics as side effects; for example, a successful login adds a push alias and an
 * analytics login. buildPlugin chooses between a channel plugin and the adapter's default one, and
 * reloadPlugin swaps the user adapter's plugin when that choice changes.
 */
package com.selvora.game.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.base.BasePay;
import com.selvora.game.sdk.base.BaseUser;
import com.selvora.game.sdk.base.IActivityListener;
import com.selvora.game.sdk.base.IAnalytics;
import com.selvora.game.sdk.base.IApm;
import com.selvora.game.sdk.base.IPay;
import com.selvora.game.sdk.base.IPlugin;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.IPush;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.base.IUser;
import com.selvora.game.sdk.net.model.LoginResultBean;

import java.util.HashMap;
import java.util.Map;

class PluginEventImpl implements IPluginEvent {
    /**
     * Holds one adapter per plugin type; nothing is added after construction, so getAdapter
     * returns null for any type not put here.
     */
    private Map<Integer, AbsPluginAdapter> pluginAdapters = new HashMap<Integer, AbsPluginAdapter>();

    PluginEventImpl(IPresenter presenter) {
        pluginAdapters.put(IPlugin.PLUGIN_TYPE_USER, new YJUser());
        pluginAdapters.put(IPlugin.PLUGIN_TYPE_PAY, new YJPay());
        pluginAdapters.put(IPlugin.PLUGIN_TYPE_PUSH, new YJPush());
        pluginAdapters.put(IPlugin.PLUGIN_TYPE_SHARE, new YJShare());
        pluginAdapters.put(IPlugin.PLUGIN_TYPE_ANALYTICS, new YJAnalytics());
        pluginAdapters.put(IPlugin.PLUGIN_TYPE_DOWNLOAD, new YJDownload());
        pluginAdapters.put(IPlugin.PLUGIN_TYPE_APM, new YJApm());
        // One try wraps the whole loop, so if any create throws, the trace is printed and adapters
        // later in the HashMap's iteration order are left uncreated.
        try {
            for (AbsPluginAdapter adapter : pluginAdapters.values()) {
                adapter.create(presenter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getPluginName() {
        IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
        // Returns an empty string, not null, when no initialised user plugin exists; the next two
        // getters return null in that case instead.
        return user != null ? user.getPluginName() : "";
    }

    @Override
    public String getCustomVersion() {
        IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
        return user != null ? user.getCustomVersion() : "";
    }

    @Override
    public IUI getPluginUI() {
        IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
        return user != null ? user.getOwnerUI() : null;
    }

    @Override
    public IActivityListener getActivityListener() {
        IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
        return user != null ? user.getActivityListener() : null;
    }

    @Override
    public void login(Activity activity) {
        IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
        if (user != null) {
            user.login(activity);
        } else {
            Log.e("user class is null");
        }
    }

    @Override
    public void onLoginFinished(boolean succ, String userId, LoginResultBean result) {
        // Push alias and analytics login happen only on success, while onPostLogin below runs for
        // both outcomes, so a BaseUser plugin learns the result either way.
        if (succ) {
            IPush push = getPlugin(IPlugin.PLUGIN_TYPE_PUSH);
            if (push != null) {
                push.addAlias(userId);
            }

            IAnalytics analytics = getPlugin(IPlugin.PLUGIN_TYPE_ANALYTICS);
            if (analytics != null) {
                analytics.login(userId,result);
            }
        }
        IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
        if (user != null && user instanceof BaseUser) {
            ((BaseUser) user).onPostLogin(succ);
        }
    }

    @Override
    public void logout(Activity act) {
        // The user and analytics plugins are notified independently; a missing user plugin does
        // not stop the analytics logout.
        IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
        if (user != null) {
            user.logout(act);
        }
        IAnalytics analytics = getPlugin(IPlugin.PLUGIN_TYPE_ANALYTICS);
        if (analytics != null) {
            analytics.logout();
        }
    }

    @Override
    public void onLogoutFinished(boolean succ, String userId) {
        // The alias is removed only for a non-empty userId, while the user plugin is reset
        // whenever it exists.
        if (!TextUtils.isEmpty(userId)) {
            IPush push = getPlugin(IPlugin.PLUGIN_TYPE_PUSH);
            if (push != null) {
                push.removeAlias(userId);
            }
        }
        IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
        if (user != null) {
            user.reset();
        }
    }

    @Override
    public void exit(Activity act) {
        // The user adapter's isSupport("exit") picks the path: when true, the channel plugin exits
        // if it is initialised; otherwise, the adapter's default plugin handles exit. Analytics
        // exit runs in both cases.
        if (getAdapter(IPlugin.PLUGIN_TYPE_USER).isSupport("exit")) {
            IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
            if (user != null) {
                user.exit(act);
            }
        } else {
            ((IUser) getDefaultPlugin(IPlugin.PLUGIN_TYPE_USER)).exit(act);
        }
        IAnalytics analytics = getPlugin(IPlugin.PLUGIN_TYPE_ANALYTICS);
        if (analytics != null) {
            analytics.exit();
        }
    }

    @Override
    public void onExitFinished(boolean succ) {

    }

    @Override
    public void pay(Activity act, YJPayParams payParams, boolean platformOrder) {
        // The default pay plugin is chosen only when platformOrder is true and the channel pay
        // plugin is a BasePay reporting isOverride; see buildPlugin.
        IPay pay = buildPlugin(IPlugin.PLUGIN_TYPE_PAY, platformOrder);
        pay.pay(act, payParams);

        // Analytics records the order right after pay is called, using price, product name and buy
        // count, without waiting on or checking any payment result.
        IAnalytics iAnalytics = getPlugin(IPlugin.PLUGIN_TYPE_ANALYTICS);
        if (iAnalytics != null) {
            iAnalytics.pay(payParams.getPrice(), payParams.getProductName(), payParams.getBuyNum());
            iAnalytics.createPayOrder(payParams);
        }
    }

    @Override
    public void onPayFinished(boolean succ) {

    }

    @Override
    public void switchAccount(Activity activity) {
        IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
        if (user != null) {
            user.switchLogin(activity);
        }
    }

    @Override
    public void switchAccount(Activity activity, int mode) {
        IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
        if (user != null) {
            user.switchLogin(activity, mode);
        }
    }

    @Override
    public void onPlayerStatusChange(Activity activity, YJUserExtraData extraData) {
        // Extra data reaches the user plugin only if its adapter declares support for
        // submitExtraData, whereas analytics uploadData runs whenever analytics is initialised.
        if (getAdapter(IPlugin.PLUGIN_TYPE_USER).isSupport("submitExtraData")) {
            IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
            if (user != null) {
                user.submitExtraData(activity, extraData);
            }
        }

        IAnalytics iAnalytics = getPlugin(IPlugin.PLUGIN_TYPE_ANALYTICS);
        if (iAnalytics != null) {
            iAnalytics.uploadData(extraData);
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Push starts on each onActivityCreated call; the other lifecycle callbacks in this class
        // have empty bodies.
        IPush push = getPlugin(IPlugin.PLUGIN_TYPE_PUSH);
        if (push != null) {
            push.startPush();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
      IUser plugin = getPlugin(IPlugin.PLUGIN_TYPE_USER);
      // Permission results reach only a user plugin that extends BaseUser; a null plugin fails the
      // instanceof test.
      if (plugin instanceof BaseUser) {
          ((BaseUser) plugin).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
      }
    }

    @Override
    public Object invokeMethod(String method, Object... args) {
        IUser user = getPlugin(IPlugin.PLUGIN_TYPE_USER);
        // instanceof also fails for null, so a missing user plugin and a non-BaseUser plugin both
        // log the warning and return null.
        if (user instanceof BaseUser) {
            return ((BaseUser) user).call(method, args);
        }
        Log.w("An unsupported method was called.");
        return null;
    }

    @Override
    public <T extends IPlugin> T buildPlugin(int type, boolean defPlugin) {
        T plugin = null;
        switch (type) {
            case IPlugin.PLUGIN_TYPE_USER: {
                plugin = getPlugin(type);
                // The default user plugin wins in three cases: when defPlugin is true, when the
                // channel plugin is absent or not a BaseUser, or when it reports isOverride. For
                // example, defPlugin false with an initialised BaseUser whose isOverride is false
                // keeps the channel plugin.
                if (defPlugin || !(plugin instanceof BaseUser) || ((BaseUser) plugin).isOverride()) {
                    Log.d("use def UserPlugin");
                    plugin = getDefaultPlugin(type);
                } else {
                    Log.d("use channel UserPlugin");
                }
            }
            break;
            case IPlugin.PLUGIN_TYPE_PAY: {
                IPay pay = getPlugin(type);
                // Pay works the other way round: the default is used only when all three
                // conditions hold (defPlugin, a BasePay, and isOverride). For example, defPlugin
                // true with a channel plugin that is not a BasePay still keeps the channel plugin,
                // and only a null channel plugin falls back to the default.
                if (defPlugin && pay instanceof BasePay && ((BasePay) pay).isOverride()) {
                    Log.d("use def PayPlugin");
                    plugin = getDefaultPlugin(type);
                } else {
                    Log.d("use channel PayPlugin");
                    plugin = (T) pay;
                    if (plugin == null) {
                        Log.w("channel PayPlugin is null, use default PayPlugin");
                        plugin = getDefaultPlugin(type);
                    }
                }
            }
            break;
            // Any other type returns null.
            default:
                break;
        }
        return plugin;
    }

    @Override
    public void reloadPlugin(int type, boolean defPlugin) {
        // Only the user type is reloaded, and the adapter's plugin is replaced only when
        // buildPlugin returns a different instance, compared by reference, than the current one.
        switch (type) {
            case IPlugin.PLUGIN_TYPE_USER: {
                IUser plugin = buildPlugin(type, defPlugin);
                IUser oldPlugin = getPlugin(type);
                if (plugin != oldPlugin) {
                    getAdapter(type).updatePlugin(plugin);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onGetException(String msg, String exception) {
        // The message is logged first, then forwarded to the APM plugin when it is initialised.
        Log.e("onGetException>>>>>>:",msg,exception);
        IApm iApm = getPlugin(IPlugin.PLUGIN_TYPE_APM);
        if (iApm != null) {
            iApm.generateCustomLog(msg,exception);
        }
    }

    @Override
    public void dispatch(int type, Bundle bundle) {
        if(type == REGISTER_EVENT){
            IAnalytics analytics = getPlugin(IPlugin.PLUGIN_TYPE_ANALYTICS);
            if(analytics != null){
                // Registration is reported only when analytics is initialised and the bundle is
                // non-null; missing keys default to an empty account and action code 0.
                if (bundle != null){
                    String account = bundle.getString(ActionCode.Argument.ARGUMENT_KEY_ACCOUNT, "");
                    int code = bundle.getInt(ActionCode.Argument.ARGUMENT_KEY_ACTION_CODE, 0);
                    analytics.register(account,code);
                }
            }

        }
    }

    <T extends IPlugin> T getPlugin(int type) {
        // A null adapter and an adapter whose plugin is not yet initialised both yield null, which
        // is why callers check the result.
        AbsPluginAdapter<T> adapter = getAdapter(type);
        return adapter != null && adapter.isPluginInited() ? adapter.getOwnerPlugin() : null;
    }

    @SuppressWarnings("unchecked")
    private <T extends IPlugin> AbsPluginAdapter<T> getAdapter(int type) {
        // Returns null for a type not registered in the constructor.
        return pluginAdapters.containsKey(type) ? pluginAdapters.get(type) : null;
    }

    @SuppressWarnings("unchecked")
    private <T extends IPlugin> T getDefaultPlugin(int type) {
        // The adapter is dereferenced directly, so type must be one registered in the constructor
        // or this throws NullPointerException.
        AbsPluginAdapter<T> adapter = getAdapter(type);
        return adapter.getDefaultPlugin();
    }
}
