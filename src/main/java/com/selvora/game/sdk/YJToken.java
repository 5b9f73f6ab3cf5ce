/*
 * Holds the outcome of one login: a user id, user name and token read through getters, plus a
 * success flag that only setSuc changes. toString prints the id, name and flag but leaves out the
 * token.
 */
package com.selvora.game.sdk;

/**
 * The login token from the token reply's data. A token made with the no-arg constructor and never
 * marked successful stands for a failed login.
 */
public class YJToken {

    private int userID;
    private String username;
    private String token;
    private boolean suc;

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    @Override
    public String toString() {
        return "YJToken{userID=" + userID + ", username='" + username + "', suc=" + suc + '}';
    }
}
