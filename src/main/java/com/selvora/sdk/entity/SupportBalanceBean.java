/*
 * The result's Data carries a boolean support flag and the balance as a String; it is not parsed
 * to a number here.
 */
package com.selvora.sdk.entity;

import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * Reply of action=support_balance_payment: whether the balance may pay this order, and how much
 * there is.
 */
public class SupportBalanceBean extends BaseResultBean<SupportBalanceBean.Data> {
    public static class Data {
        public boolean support;
        public String balance;
    }
}
