/*
 * Mutable holder for four string fields with one getter and one setter each; no field is
 * validated, and every field stays null until its setter runs.
 */
package com.cybevel.mobile.sdk.net.model;

public class BBSUrl {

    private String exchange_url;
    private String feedback_url;
    private String k;
    private String notice_url;

    public String getExchange_url() {
        return exchange_url;
    }

    public String getFeedback_url() {
        return feedback_url;
    }

    public String getK() {
        return k;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public void setExchange_url(String exchange_url) {
        this.exchange_url = exchange_url;
    }

    public void setFeedback_url(String feedback_url) {
        this.feedback_url = feedback_url;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    @Override
    public String toString() {
        return "BBSUrl [" +
                "notice_url=" + notice_url +
                ", exchange_url=" + exchange_url +
                ", feedback_url=" + feedback_url +
                ']';
    }

}
