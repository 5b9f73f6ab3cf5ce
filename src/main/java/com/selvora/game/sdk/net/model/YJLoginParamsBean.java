/*
 * Bundle of the six login identifiers, set once in the constructor. It has no getters, so it is
 * only used by being serialised as a whole.
 */
package com.selvora.game.sdk.net.model;

/**
 * Sent as JSON in the token request's extension parameter.
 */
public class YJLoginParamsBean {
    /**
     * The field names become the JSON keys, so renaming one changes what the server receives.
     */
    private String uname;
    private String sessionid;
    private String deviceId;
    private String agentId;
    private String siteId;
    private String channelId;

    public YJLoginParamsBean(String uname, String sessionid, String deviceId, String agentId, String siteId, String channelId) {
        this.uname = uname;
        this.sessionid = sessionid;
        this.deviceId = deviceId;
        this.agentId = agentId;
        this.siteId = siteId;
        this.channelId = channelId;
    }
}
