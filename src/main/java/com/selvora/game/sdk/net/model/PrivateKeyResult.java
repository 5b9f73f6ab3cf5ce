/*
 * Key reply whose pri_k2 feeds RSAContext.createPrivateKey, which expects this encoding.
 */
package com.selvora.game.sdk.net.model;

/**
 * pri_k2 is the Base64 PKCS#8 RSA private key the device id is encrypted with.
 */
public class PrivateKeyResult extends BaseResultBean {

    private String pri_k2;

    public String getPri_k2() {
        return pri_k2;
    }
}
