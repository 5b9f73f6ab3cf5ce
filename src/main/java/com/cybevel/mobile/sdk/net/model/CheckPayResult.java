/*
 * Result holder for a payment check: an int status and a message string, with the message
 * accessors overriding those declared in BaseData.
 */
package com.cybevel.mobile.sdk.net.model;

public class CheckPayResult extends BaseData{

    /**
     * Zero until setStatus is called; no range is enforced.
     */
    private int status;
    private String msg;

    @Override
    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CheckPayResult{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
