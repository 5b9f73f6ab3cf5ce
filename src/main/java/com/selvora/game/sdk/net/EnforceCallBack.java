/*
 * Splits a reply into a reading step and a step that must run, for flows that need a final action
 * whatever the outcome.
 */
package com.selvora.game.sdk.net;

/**
 * callback reads the result; enforce then always runs, even when callback throws, so a flow that
 * waits on it (login, pay) goes on.
 */
public abstract class EnforceCallBack<T> implements RequestCallback {

    public abstract void callback(String flag, boolean fromCache, T result);

    public abstract void enforce(T result);

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestFinished(String flag, Object object) {
        T result = (T) object;
        try {
            // fromCache is always false on this path.
            callback(flag, false, result);
        } finally {
            enforce(result);
        }
    }
}
