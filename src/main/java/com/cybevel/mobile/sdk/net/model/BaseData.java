package com.cybevel.mobile.sdk.net.model;

/**
 * Common envelope of the HttpCallBack endpoints: ret 1 is success, error carries the failure code.
 */
public class BaseData {

    private int ret;
    private String msg;
    private int error;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}
