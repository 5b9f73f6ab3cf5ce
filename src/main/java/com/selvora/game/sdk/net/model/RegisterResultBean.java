/*
 * Registration reply returning the created user name and password, read-only after parsing.
 */
package com.selvora.game.sdk.net.model;

public class RegisterResultBean extends BaseResultBean {

    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
