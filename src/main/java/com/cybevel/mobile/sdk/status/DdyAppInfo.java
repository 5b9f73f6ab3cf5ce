/*
 * Plain holder for a context and three id strings, filled one field at a time through setters;
 * nothing is checked, so a field that is never set stays null.
 */
package com.cybevel.mobile.sdk.status;

import android.content.Context;

/**
 * The game's ids from the manifest meta-data, handed to DdyControlCenter.init.
 */
public class DdyAppInfo {
    private Context ctx;
    private String appId;
    private String appKey;
    private String channelId;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Leaves out ctx and appKey, so a printed instance shows only appId and channelId, e.g.
     * DdyAppInfo{appId='7', channelId='null'} when the channel was never set.
     */
    @Override
    public String toString() {
        return "DdyAppInfo{" +
                "appId='" + appId + '\'' +
                ", channelId='" + channelId + '\'' +
                '}';
    }
}
