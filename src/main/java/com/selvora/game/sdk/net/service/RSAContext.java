/*
 * Process-wide singleton: shareContext returns the one instance. privateKey starts out null and is
 * set only by createPrivateKey, so that call has to succeed before the key is used.
 */
package com.selvora.game.sdk.net.service;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Holds the device id and the RSA private key it is encrypted with (see BaseService.encryptUDID).
 */
public class RSAContext {

    private static RSAContext context;

    public String UDID;
    public PrivateKey privateKey;

    /**
     * Synchronized so two threads racing on first use still get the same instance.
     */
    public static synchronized RSAContext shareContext() {
        if (context == null) {
            context = new RSAContext();
        }
        return context;
    }

    /**
     * pri_k2 is a Base64 PKCS#8 key as the getprivkey reply carries it.
     */
    public void createPrivateKey(String pri_k2) throws Exception {
        byte[] der = android.util.Base64.decode(pri_k2, android.util.Base64.DEFAULT);
        // Throws on bad Base64 or on a key that is not a PKCS#8 RSA key; privateKey then keeps its
        // previous value.
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }
}
