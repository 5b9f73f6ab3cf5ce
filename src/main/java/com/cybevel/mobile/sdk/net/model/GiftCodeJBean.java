/*
 * Pairs an int return code with a string code, overriding the ret accessors declared in BaseData.
 */
package com.cybevel.mobile.sdk.net.model;

/**
 * @description 刷新礼包激活码实体
 */
public class GiftCodeJBean extends BaseData {

    public GiftCodeJBean() {
    }

    public GiftCodeJBean(int ret, String code) {
        // Explicit call to BaseData's no-argument constructor before the two fields are assigned;
        // that constructor must be accessible for this to compile.
        super();
        this.ret = ret;
        this.code = code;
    }

    private int ret;
    private String code;

    public String getCode() {
        return code;
    }

    @Override
    public int getRet() {
        return ret;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        return "GiftCodeJBean [ret=" + ret + ", code=" + code + "]";
    }
}
