package com.cybevel.mobile.sdk.net.context;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Process-wide holder of the key the server hands out at init (getprivkey) and of the device id.
 */
public class ApplicationContext {

    private static ApplicationContext mContext;

    public PrivateKey privateKey;
    public String UDID;

    public static synchronized ApplicationContext shareContext() {
        if (mContext == null) {
            mContext = new ApplicationContext();
        }
        return mContext;
    }

    /**
     * pri_k2 is a Base64 PKCS#8 RSA private key (PEM armour and line breaks are tolerated).
     */
    public void constructPrivateKey(String pri_k2) throws Exception {
        String text = pri_k2.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der = Base64.decode(text, Base64.DEFAULT);
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }
}
