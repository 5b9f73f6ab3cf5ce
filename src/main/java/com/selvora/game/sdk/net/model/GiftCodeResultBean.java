/*
 * getCode simply returns data, which is null when the reply carried none.
 */
package com.selvora.game.sdk.net.model;

/** The claimed gift code arrives in data. */
public class GiftCodeResultBean extends BaseResultBean<String> {

    public String getCode() {
        return data;
    }
}
