/*
 * Holds one process-wide handler whose PluginEventImpl, built around the presenter, owns the
 * loaded plugins. The class methods create and start share the static current field under the
 * class lock, so start returns something only after create has run. The instance methods only
 * forward to the IPluginEvent. The exception is getPayOpenKey, which reads the SDK config each
 * time it is called.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.SDKManager;
import com.selvora.game.sdk.base.IActivityListener;
import com.selvora.game.sdk.base.IPlugin;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.IUI;

/**
 * Entry to the loaded plugins. create loads them (replacing any earlier set) and start returns the
 * current handler, or null before the first create.
 */
public class PluginEventHandler {

    /**
     * Replaced on every create. An older handler stays usable by whoever kept it, but start no
     * longer returns it.
     */
    private static PluginEventHandler current;

    private final PluginEventImpl event;

    private PluginEventHandler(IPresenter presenter) {
        event = new PluginEventImpl(presenter);
    }

    public static synchronized PluginEventHandler create(IPresenter presenter) {
        current = new PluginEventHandler(presenter);
        return current;
    }

    public static synchronized PluginEventHandler start() {
        return current;
    }

    public IPluginEvent event() {
        return event;
    }

    /**
     * true once a user plugin is loaded.
     */
    public boolean isInitOK() {
        return event.getPlugin(IPlugin.PLUGIN_TYPE_USER) != null;
    }

    public void reloadUserPlugin(boolean defPlugin) {
        event.reloadPlugin(IPlugin.PLUGIN_TYPE_USER, defPlugin);
    }

    public IUI getPluginUI() {
        return event.getPluginUI();
    }

    public IActivityListener getActivityListener() {
        return event.getActivityListener();
    }

    /**
     * The channel's pay key from grConfig.ini (PAY_OPEN_KEY), sent with each order; null when
     * the channel has none.
     */
    public String getPayOpenKey() {
        return SDKManager.getManager().getSDKConfig().getString("PAY_OPEN_KEY");
    }
}
