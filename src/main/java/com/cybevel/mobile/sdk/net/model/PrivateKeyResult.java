/*
 * Holds a return code and two string values, pri_k and pri_k2. Only the ret accessors override
 * BaseData; the two strings are plain fields of this class, null until their setters run.
 */
package com.cybevel.mobile.sdk.net.model;

public class PrivateKeyResult extends BaseData {

    private int ret;
    private String pri_k;
    private String pri_k2;

    public String getPri_k() {
        return pri_k;
    }

    public String getPri_k2() {
        return pri_k2;
    }

    @Override
    public int getRet() {
        return ret;
    }

    public void setPri_k(String pri_k) {
        this.pri_k = pri_k;
    }

    public void setPri_k2(String pri_k2) {
        this.pri_k2 = pri_k2;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        return "PrivateKeyResult{" +
                "ret=" + ret +
                ", pri_k='" + pri_k + '\'' +
                ", pri_k2='" + pri_k2 + '\'' +
                '}';
    }
}
