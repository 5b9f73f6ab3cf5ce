/*
 * Plain holder for an order reply with four string fields and an int callback; it does not extend
 * BaseData, so it has no inherited return code or message. Each field is set through its own
 * setter with no checks.
 */
package com.cybevel.mobile.sdk.net.model;

public class OrderResult {

    private String orderID;
    private String ext;
    private String productid;
    private String notifyUrl;
    /**
     * Zero until set; any int is accepted.
     */
    private int callback;

    public int getCallback() {
        return callback;
    }

    public String getExt() {
        return ext;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getProductid() {
        return productid;
    }

    public void setCallback(int callback) {
        this.callback = callback;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    @Override
    public String toString() {
        return "OrderResult{" +
                "orderID='" + orderID + '\'' +
                ", ext='" + ext + '\'' +
                ", productid='" + productid + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", callback=" + callback +
                '}';
    }
}
