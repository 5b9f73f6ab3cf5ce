/*
 * Holds the fields of a registration response: account identifiers (uid, platuserid, uname), a
 * session id, and the ret/error/msg status trio whose accessors override BaseData. Each getter and
 * setter reads or writes one private field with no checks, so unset strings stay null and unset
 * ints stay 0.
 */
package com.cybevel.mobile.sdk.net.model;

public class RegisterModel extends BaseData{

    /**
     * error, msg and ret are stored here, so the BaseData overrides below return this class's own
     * fields and never call super.
     */
    private int error;
    private String msg;
    private String platuserid;
    private int ret;
    private String sessionid;
    private String uid;
    private String uname;

    @Override
    public int getError() {
        return error;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public String getPlatuserid() {
        return platuserid;
    }

    @Override
    public int getRet() {
        return ret;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    @Override
    public void setError(int error) {
        this.error = error;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPlatuserid(String platuserid) {
        this.platuserid = platuserid;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    @Override
    public String toString() {
        // Builds a debug string in the order ret, platuserid, uname, uid, sessionid, error, msg; a
        // null string prints as null inside the quotes.
        return "RegisterModel{" +
                "ret=" + ret +
                ", platuserid='" + platuserid + '\'' +
                ", uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", error=" + error +
                ", msg='" + msg + '\'' +
                '}';
    }
}
