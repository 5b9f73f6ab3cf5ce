/*
 * Three page addresses parsed from a server reply: exchange, feedback and notice.
 */
package com.selvora.game.sdk.net.model;

/**
 * Plain holder with no validation; every field stays null until Gson fills it.
 */
public class BBSUrl {
    public String exchange_url;
    public String feedback_url;
    public String notice_url;
}
