/*
 * Carries one purchase from the game through the SDK's pay steps as a plain Serializable bean.
 * Every field is a String or an int, so instances serialize without extra work, but adding a field
 * of a non-serializable type would make serialization fail. No serialVersionUID is declared, so
 * Java derives one from the class shape, and changing the fields makes earlier serialized copies
 * unreadable. Unset ints stay 0 and unset Strings stay null.
 */
package com.selvora.game.sdk;

import java.io.Serializable;

/**
 * One purchase. The game fills the product and role fields; the pay-type and order replies add
 * type, ratio, the hidden channels and the order fields.
 */
public class YJPayParams implements Serializable {

    /**
     * 1 = pay through the SDK's own pay UI, 0 = third-party pay.
     */
    public int type;

    /**
     * Product fields are supplied by the game when it starts a purchase. This class checks none of
     * them, so a product id that was never set stays null.
     */
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * price, buyNum and coinNum are plain ints with no range check here, so zero or negative
     * values are kept as given.
     */
    private int price;
    private int buyNum;
    private int coinNum;
    /**
     * Server and role fields describe the buyer's game character. roleLevel stays 0 when it is not
     * set.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * Free-form text that this class stores without interpreting it.
     */
    private String extension;

    /**
     * Filled from the pay-type reply rather than by the game.
     */
    private int ratio;
    /**
     * The three hide flags are stored exactly as the reply gives them. This class attaches no
     * meaning to their values.
     */
    private int hideAlipay;
    private int hideWx;
    private int hideUpmp;
    /**
     * Order fields come from the order reply. discount, paidAmount and payNotifyUrl are kept as
     * Strings, so any number formatting is the server's.
     */
    private String orderID;
    private String discount;
    private String paidAmount;
    private String payNotifyUrl;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getHideAlipay() {
        return hideAlipay;
    }

    public void setHideAlipay(int hideAlipay) {
        this.hideAlipay = hideAlipay;
    }

    public int getHideWx() {
        return hideWx;
    }

    public void setHideWx(int hideWx) {
        this.hideWx = hideWx;
    }

    public int getHideUpmp() {
        return hideUpmp;
    }

    public void setHideUpmp(int hideUpmp) {
        this.hideUpmp = hideUpmp;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }
}
