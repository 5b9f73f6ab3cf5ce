/*
 * Generic response holder carrying a return code, an error code, a message and a session id. The
 * code, error and message accessors override those declared in BaseData, so callers typed as
 * BaseData read the values stored in this class's own fields; the session id has accessors only
 * here.
 */
package com.cybevel.mobile.sdk.net.model;

public class CommenHttpResult extends BaseData{

    private int ret;
    private String msg;
    private int error;
    private String sessionid;

    @Override
    public int getError() {
        return error;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public int getRet() {
        return ret;
    }

    public String getSessionid() {
        return sessionid;
    }

    @Override
    public void setError(int error) {
        this.error = error;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    @Override
    public String toString() {
        return "CommenHttpResult{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", error=" + error +
                ", sessionid='" + sessionid + '\'' +
                '}';
    }
}
