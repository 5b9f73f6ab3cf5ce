/*
 * Performance-monitoring plugin that records custom log entries with exception text.
 */
package com.selvora.game.sdk.base;

public interface IApm extends IPlugin {

    void generateCustomLog(String msg, String exception);
}
