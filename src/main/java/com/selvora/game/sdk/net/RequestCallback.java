/*
 * Single untyped hook; flag tells which call produced the result.
 */
package com.selvora.game.sdk.net;

/**
 * Receives a request's result on the main thread; result is null when the request failed.
 */
public interface RequestCallback {

    void onRequestFinished(String flag, Object result);
}
