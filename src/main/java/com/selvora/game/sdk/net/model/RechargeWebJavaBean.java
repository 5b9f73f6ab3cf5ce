/*
 * Order id and pay-page address, held in public fields that parsing fills.
 */
package com.selvora.game.sdk.net.model;

/**
 * The pay page for an order, opened in the pay web activity.
 */
public class RechargeWebJavaBean extends BaseResultBean {
    public String orderid;
    public String pay_url;
}
