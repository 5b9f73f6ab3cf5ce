/*
 * Result of a registration call: an int return code and five string values, uname, pwd, uid,
 * platuserid and sessionid. Only getRet and setRet override BaseData; accessors for the five
 * strings exist only on this class, so callers must hold a FastRegResult reference to read them.
 */
package com.cybevel.mobile.sdk.net.model;

public class FastRegResult extends BaseData {

    /**
     * Zero until set; setRet is its only writer.
     */
    private int ret;
    private String uname;
    private String pwd;
    private String uid;
    private String platuserid;
    private String sessionid;

    public String getPlatuserid() {
        return platuserid;
    }

    public String getPwd() {
        return pwd;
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

    public void setPlatuserid(String platuserid) {
        this.platuserid = platuserid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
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
        return "FastRegResult{" +
                "ret=" + ret +
                ", uname='" + uname + '\'' +
                ", pwd='" + pwd + '\'' +
                ", uid='" + uid + '\'' +
                ", platuserid='" + platuserid + '\'' +
                ", sessionid='" + sessionid + '\'' +
                '}';
    }
}
