/*
 * Not a BaseResultBean, so it carries no ret or msg; the hide flags sit in the nested PayInfo.
 */
package com.selvora.game.sdk.net.model;

/**
 * JSON form of the pay-type reply: result is the pay type, ratio the coin rate, payInfo the
 * channels to hide (1 = hide).
 */
public class PayStateResultBean {
    public int result;
    public int ratio;
    public PayInfo payInfo;

    public static class PayInfo {
        public int hideAlipay;
        public int hideWx;
        public int hideUnionPay;
    }
}
