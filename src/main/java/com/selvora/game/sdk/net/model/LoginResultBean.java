/*
 * Login reply that the rest of the SDK reads through getters. Only bindPhone and the birth year
 * have setters, so those are the only fields that change after login.
 */
package com.selvora.game.sdk.net.model;

import java.io.Serializable;

/**
 * Login reply; its fields sit at the top level of the JSON. year_of_birth is filled in locally
 * after a real-name verification and sent with each order.
 */
public class LoginResultBean extends BaseResultBean implements Serializable {

    private String uname;
    private String uid;
    private String sessionid;
    /**
     * Int flag from the server; a missing value reads 0.
     */
    private int check_verified;
    private String reg_time;
    /**
     * Has a setter, so a later phone binding can update it without a new login.
     */
    private int bindPhone;
    /**
     * The field name matches the JSON key; getYearOfBirth and setYearOfBirth wrap it under a
     * different name.
     */
    private String year_of_birth;

    public String getUname() {
        return uname;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getCheck_verified() {
        return check_verified;
    }

    public String getReg_time() {
        return reg_time;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getYearOfBirth() {
        return year_of_birth;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.year_of_birth = yearOfBirth;
    }
}
