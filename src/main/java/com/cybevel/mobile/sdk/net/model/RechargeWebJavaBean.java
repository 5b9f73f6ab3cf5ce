/*
 * Holds a recharge reply: return code, message, order id and a pay_url string, with ret and msg
 * accessors overriding those in BaseData. The four-argument constructor calls BaseData's no-arg
 * constructor and then assigns all four fields; the empty constructor leaves them 0 and null.
 */
package com.cybevel.mobile.sdk.net.model;

public class RechargeWebJavaBean extends BaseData {

    public RechargeWebJavaBean() {
    }

    public RechargeWebJavaBean(int ret, String msg, String orderid, String pay_url) {
        super();
        this.ret = ret;
        this.msg = msg;
        this.orderid = orderid;
        this.pay_url = pay_url;
    }

    private int ret;
    private String msg;
    /**
     * Stored as received; this class does not check it against any other order id.
     */
    private String orderid;
    private String pay_url;

    @Override
    public String getMsg() {
        return msg;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPay_url() {
        return pay_url;
    }

    @Override
    public int getRet() {
        return ret;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        return "RechargeWebJavaBean [ret=" + ret + ", msg=" + msg + ", orderid=" + orderid + ", pay_url=" + pay_url
                + "]";
    }
}
