/*
 * Besides the type and IUser's simple name as key, this adapter sets up a created plugin with the
 * presenter and builds the default user itself.
 */
package com.selvora.game.sdk.plugin;

import com.selvora.game.sdk.base.BaseUser;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.IUser;
import com.selvora.game.sdk.impl.YJDefaultUser;

/**
 * User plugin (IUser); a loaded BaseUser is set up on the presenter. The default is YJDefaultUser.
 */
public class YJUser extends AbsPluginAdapter<IUser> {

    @Override
    protected int getPluginType() {
        return IUser.PLUGIN_TYPE_USER;
    }

    @Override
    protected String getPluginName() {
        return IUser.class.getSimpleName();
    }

    @Override
    protected void onCreated(IPresenter presenter) {
        // Only BaseUser subclasses get init(presenter), and any other IUser is left as created.
        // The default user receives the presenter through its constructor instead.
        if (getOwnerPlugin() instanceof BaseUser) {
            ((BaseUser) getOwnerPlugin()).init(presenter);
        }
    }

    @Override
    protected IUser createDefaultPlugin(IPresenter presenter) {
        return new YJDefaultUser(presenter);
    }
}
