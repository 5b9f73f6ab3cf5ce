/*
 * Keeps the last value of each result the SDK reports, for tests to poll while they wait.
 */
package com.pelrovio.testing;

import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJToken;

/** Records what the framework reports to the game. */
public class GameCallback implements YJAPI.SDKCallBack {
    /**
     * The boxed Integers stay null until their callback arrives, so a test can tell no report from
     * a code of 0. exit stays false until onExit.
     */
    public Integer init;
    public YJToken token;
    public Integer logout;
    public Integer pay;
    public boolean exit;

    @Override
    public void onInitResult(int code) {
        init = code;
    }

    @Override
    public void onLoginResult(YJToken t) {
        token = t;
    }

    @Override
    public void onLogoutResult(int code) {
        logout = code;
    }

    @Override
    public void onPayResult(int code) {
        pay = code;
    }

    @Override
    public void onExit() {
        exit = true;
    }
}
