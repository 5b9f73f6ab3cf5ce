/*
 * Carries two int flags, fcm_pay and fcm_login, each with a plain getter and setter; neither is
 * range-checked, and both read 0 until set and are printed by toString.
 */
package com.cybevel.mobile.sdk.net.model;

/**
 * @Description 防沉迷
 */
public class FcmResult extends BaseData {

    private int fcm_pay;
    private int fcm_login;

    public int getFcm_login() {
        return fcm_login;
    }

    public int getFcm_pay() {
        return fcm_pay;
    }

    public void setFcm_login(int fcm_login) {
        this.fcm_login = fcm_login;
    }

    public void setFcm_pay(int fcm_pay) {
        this.fcm_pay = fcm_pay;
    }

    @Override
    public String toString() {
        return "FcmResult{" +
                "fcm_pay=" + fcm_pay +
                ", fcm_login=" + fcm_login +
                '}';
    }
}
