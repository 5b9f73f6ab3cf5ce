package com.selvora.game.sdk.net;

/**
 * Public mutable fields with no accessors; state reads 0 and result null until assigned.
 */
public class HttpCallResult {
    public int state;
    public String result;

    @Override
    public String toString() {
        return "HttpCallResult{" +
                "state=" + state +
                ", result='" + result + '\'' +
                '}';
    }
}
