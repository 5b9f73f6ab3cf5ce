/*
 * Serializable holder for one saved login, filled through setters or by parsing. Being
 * Serializable, it can be placed in a Bundle.
 */
package com.selvora.game.sdk.net.model;

import java.io.Serializable;

/**
 * An account name and its password as saved on the device or listed in the login history.
 */
public class AccountInfo implements Serializable {

    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
