/*
 * Push plugin contract that starts the service and adds or removes aliases.
 */
package com.selvora.game.sdk.base;

public interface IPush extends IPlugin {

    void startPush();

    void addAlias(String alias);

    void removeAlias(String alias);
}
