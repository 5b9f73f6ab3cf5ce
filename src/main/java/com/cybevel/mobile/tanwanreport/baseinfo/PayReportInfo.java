/*
 * Plain holder for one payment record: the order ids, status, payment method, time, amount and
 * product fields. Each field is set and read only through its matching setter and getter. Nothing
 * is checked or converted, and there is no constructor or toString. An unset int or long field
 * reads 0 and an unset String reads null.
 */
package com.cybevel.mobile.tanwanreport.baseinfo;

public class PayReportInfo {

    //订单生成状态
    private int order_status_id;
    //内容提供商订单ID
    private String cp_order_id;
    /**
     * An int code with no mapping in this class; it is stored exactly as passed.
     */
    private int remark_id;
    /**
     * 支付方式
     */
    private int pay_way_id;
    //支付时间
    private long pay_time;

    //充值金额
    private int pay_money;
    // 商品ID
    private String product_id;
    // 商品名
    private String product_name;
    // 商品描述
    private String product_desc;
    /**
     * 游戏订单号
     */
    private String order_id;

    /**
     * Getters return the stored value as is; a field never set returns its default, 0 or null.
     */
    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getOrder_status_id() {
        return order_status_id;
    }

    public int getPay_money() {
        return pay_money;
    }

    public long getPay_time() {
        return pay_time;
    }

    public int getPay_way_id() {
        return pay_way_id;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getRemark_id() {
        return remark_id;
    }

    /**
     * Setters do no checks, so null, empty or negative values are kept unchanged.
     */
    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_status_id(int order_status_id) {
        this.order_status_id = order_status_id;
    }

    /**
     * Kept as an int, so any fractional amount must be converted before it is passed in.
     */
    public void setPay_money(int pay_money) {
        this.pay_money = pay_money;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public void setPay_way_id(int pay_way_id) {
        this.pay_way_id = pay_way_id;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setRemark_id(int remark_id) {
        this.remark_id = remark_id;
    }


}
