/*
 * Mutable result of a login check: success flag, numeric and SDK user ids, user names, token and
 * extension. The full constructor marks the result as successful. The no-arg constructor leaves
 * suc false, userID 0 and every string null until the setters run.
 */
package com.cybevel.mobile.sdk.entity;

/**
 * Result of the login verification (getToken). The empty token means "not logged in" (suc false,
 * userID 0).
 */
public class DdyToken {

    private boolean suc;
    private int userID;
    /**
     * sdkUserID, sdkUsername and extension have setters but no getters; only toString reads them.
     */
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;

    public DdyToken() {
    }

    /**
     * suc becomes true whatever the arguments are, even null strings or a userID of 0.
     */
    public DdyToken(int userID, String sdkUserID, String username, String sdkUserName, String token, String extension) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUserName;
        this.token = token;
        this.extension = extension;
        this.suc = true;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Includes every field, the token among them.
     */
    @Override
    public String toString() {
        return "DdyToken{" +
                "suc=" + suc +
                ", userID=" + userID +
                ", sdkUserID='" + sdkUserID + '\'' +
                ", username='" + username + '\'' +
                ", sdkUsername='" + sdkUsername + '\'' +
                ", token='" + token + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }
}
