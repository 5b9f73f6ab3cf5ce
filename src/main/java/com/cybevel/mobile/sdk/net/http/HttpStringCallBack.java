/*
 * Callback receiving a raw string on success, or code and message on error.
 */
package com.cybevel.mobile.sdk.net.http;

public abstract class HttpStringCallBack {
    public abstract void onSuccess(String data);
    public abstract void onError(int code, String msg);
}
