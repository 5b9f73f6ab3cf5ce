/*
 * Holds the outcome of a login: return and error codes, a session id, uname and uid, the fcm and
 * bindPhone strings, a phone number, an is_new flag, spare_time and adult ints, and a login token.
 * Only ret and error override BaseData accessors; every other value has getters and setters on
 * this class alone. No setter validates its input, and the class keeps no state beyond these
 * fields.
 */
package com.cybevel.mobile.sdk.net.model;

public class LoginReturn extends BaseData{

    private int ret;
    private String sessionid;
    private String uname;
    private String uid;
    private String fcm;
    /**
     * Kept as a String alongside the separate phone field; the class does not relate the two.
     */
    private String bindPhone;
    private int error;
    private String phone;
    /**
     * False until set; toString then prints is_new=false.
     */
    private boolean is_new;

    /**防沉迷统计的字段*/
    private int spare_time = 0;
    /**
     * Defaults to 0 like spare_time above, whose explicit = 0 matches Java's default for an int
     * field.
     */
    private int adult;

    /**登录token*/
    private String loginToken;

    public int getAdult() {
        return adult;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    @Override
    public int getError() {
        return error;
    }

    public String getFcm() {
        return fcm;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int getRet() {
        return ret;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getSpare_time() {
        return spare_time;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    @Override
    public void setError(int error) {
        this.error = error;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setSpare_time(int spare_time) {
        this.spare_time = spare_time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    @Override
    public String toString() {
        return "LoginReturn{" +
                "ret=" + ret +
                ", sessionid='" + sessionid + '\'' +
                ", uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", fcm='" + fcm + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", error=" + error +
                ", phone='" + phone + '\'' +
                ", is_new=" + is_new +
                ", spare_time=" + spare_time +
                ", adult=" + adult +
                ", loginToken='" + loginToken + '\'' +
                '}';
    }
}
