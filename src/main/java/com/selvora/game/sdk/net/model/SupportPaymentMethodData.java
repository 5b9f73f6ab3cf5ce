/*
 * Whether a payment method is usable, with its balance kept as text.
 */
package com.selvora.game.sdk.net.model;

public class SupportPaymentMethodData {
    public boolean support;
    public String balance;
}
