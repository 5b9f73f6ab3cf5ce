/*
 * All fields are public strings, amounts included; callers convert discount and paidAmount
 * themselves if they need numbers.
 */
package com.selvora.game.sdk.net.model;

import java.io.Serializable;

/**
 * The order the server created, in the data of the createOrder reply.
 */
public class OrderIdResultBean implements Serializable {
    public String orderID;
    public String ext;
    public String discount;
    public String paidAmount;
    public String productid;
    public String notifyUrl;
}
