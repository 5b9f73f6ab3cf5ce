/*
 * Keeps the current user's login state in one lazily created, process-wide instance. setInfo
 * stores the login reply and derives checkVerified from it, plus the session id when the reply has
 * one. setToken and setSessionId fill the rest separately, and clear resets everything. Getters
 * that depend on info or token return null or 0 until those are set.
 */
package com.selvora.game.sdk;

import android.text.TextUtils;

import com.selvora.game.sdk.net.model.LoginResultBean;

/**
 * The logged-in user's data: the login reply (the very object the presenter hands out), the token
 * and the session id.
 */
public final class YJPassportData {

    private static YJPassportData data;

    private LoginResultBean info;
    private YJToken token;
    private String sessionId;
    /**
     * Copied out of the reply so that it can be overridden without touching info.
     */
    private int checkVerified;

    public static synchronized YJPassportData getData() {
        if (data == null) {
            data = new YJPassportData();
        }
        return data;
    }

    private YJPassportData() {
    }

    public LoginResultBean getInfo() {
        return info;
    }

    public void setInfo(LoginResultBean info) {
        this.info = info;
        // Passing null resets the flag to 0 but leaves the previous sessionId and token in place.
        checkVerified = info == null ? 0 : info.getCheck_verified();
        // An empty or missing sessionid in the reply keeps the session id set earlier rather than
        // blanking it.
        if (info != null && !TextUtils.isEmpty(info.getSessionid())) {
            sessionId = info.getSessionid();
        }
    }

    public YJToken getToken() {
        return token;
    }

    public void setToken(YJToken token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The token's user id as text, or null without a token.
     */
    public String getUid() {
        // For example, a user id of 42 gives "42".
        return token == null ? null : String.valueOf(token.getUserID());
    }

    public String getUname() {
        return info == null ? null : info.getUname();
    }

    public int getBindPhone() {
        return info == null ? 0 : info.getBindPhone();
    }

    public void setBindPhone(int bindPhone) {
        if (info != null) {
            // Writes into the stored reply object itself, so anyone holding that same reply sees
            // the new value. With no reply stored, the call does nothing.
            info.setBindPhone(bindPhone);
        }
    }

    /**
     * Taken from the login reply by setInfo; setCheckVerified overrides it for this session.
     */
    public int getCheckVerified() {
        return checkVerified;
    }

    public void setCheckVerified(int checkVerified) {
        this.checkVerified = checkVerified;
    }

    /**
     * A user counts as verified once a birth year is known, which the verification reply sets.
     */
    public boolean isRealNameVerified() {
        return info != null && !TextUtils.isEmpty(info.getYearOfBirth());
    }

    public void clear() {
        info = null;
        token = null;
        sessionId = null;
        checkVerified = 0;
    }
}
