/*
 * Plain mutable holder for one purchase: product id, name and description, price, quantity and
 * coin count, the buying role's id, name, level, server and vip value, plus the order fields. It
 * has no logic or validation. Each getter returns what its setter stored, and a field never set
 * keeps its default of 0, null or false.
 */
package com.cybevel.mobile.sdk.entity;

/**
 * What the game passes to sdkPay. price is in yuan; orderID, extension and needCallBack are filled
 * from the server's order answer.
 */
public class DdyPayParams {

    /**
     * Whole yuan only, since the type is int; a fractional amount cannot be held.
     */
    private int price;
    /**
     * Counts are not checked here; zero or negative values are stored as given.
     */
    private int buyNum;
    private int coinNum;
    private int roleLevel;
    private String extension;
    /**
     * Null until set; this class never fills it itself.
     */
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Stored as text rather than as a number.
     */
    private String vip;
    /**
     * False until setNeedCallBack(true) is called.
     */
    private boolean needCallBack;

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

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public boolean isNeedCallBack() {
        return needCallBack;
    }

    public void setNeedCallBack(boolean needCallBack) {
        this.needCallBack = needCallBack;
    }
}
