/*
 * Base for holders of one plugin kind. Subclasses give their config key and type, create finds and
 * instantiates the configured class by reflection, and onCreated lets the subclass finish its
 * setup. While no channel plugin is loaded, both isPluginInited and isSupport return false.
 * getDefaultPlugin is separate from the loaded plugin and is built only when first asked for.
 */
package com.selvora.game.sdk.plugin;

import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.game.sdk.SDKManager;
import com.selvora.game.sdk.base.IPlugin;
import com.selvora.game.sdk.base.IPresenter;

/**
 * Holds one kind of plugin. create loads the class named in grConfig.ini under getPluginName()
 * (e.g. IUser=com.selvora.sdk.KuaishouUser); with no such entry the kind has no channel plugin.
 * The default plugin, if the kind has one, is made on first use.
 */
public abstract class AbsPluginAdapter<T extends IPlugin> {

    protected IPresenter presenter;
    private T ownerPlugin;
    private T defaultPlugin;

    protected abstract int getPluginType();

    protected abstract String getPluginName();

    protected void onCreated(IPresenter presenter) {
    }

    /**
     * The kind's own plugin used when the channel has none; null when there is none.
     */
    protected T createDefaultPlugin(IPresenter presenter) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public void create(IPresenter presenter) {
        this.presenter = presenter;
        String className = SDKManager.getManager().getSDKConfig().getString(getPluginName());
        if (!TextUtils.isEmpty(className)) {
            try {
                // Needs a public no-argument constructor. The cast is erased, so only a class that
                // is not an IPlugin fails here; failures leave ownerPlugin null.
                ownerPlugin = (T) Class.forName(className).newInstance();
            } catch (Exception e) {
                // Logged rather than rethrown, so create always reaches onCreated.
                Log.e("cannot load plugin " + className + ": " + e);
            }
        }
        onCreated(presenter);
    }

    public boolean isSupport(String methodName) {
        return ownerPlugin != null && ownerPlugin.isSupportMethod(methodName);
    }

    /**
     * Replaces the loaded plugin; passing null makes the adapter report that it has none.
     */
    public void updatePlugin(T plugin) {
        ownerPlugin = plugin;
    }

    public T getDefaultPlugin() {
        // Built lazily; if createDefaultPlugin returns null, it is asked again on every call.
        if (defaultPlugin == null) {
            // Uses the presenter saved by create, so calling this before create passes null.
            defaultPlugin = createDefaultPlugin(presenter);
        }
        return defaultPlugin;
    }

    public T getOwnerPlugin() {
        return ownerPlugin;
    }

    public boolean isPluginInited() {
        return ownerPlugin != null;
    }
}
