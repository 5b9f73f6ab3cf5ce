/*
 * Reply carrying a generated user name and password; it has no setters, so only parsing fills
 * them.
 */
package com.selvora.game.sdk.net.model;

/**
 * Random (guest) account from do=fastreg.
 */
public class FastRegResultBean extends BaseResultBean {

    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
