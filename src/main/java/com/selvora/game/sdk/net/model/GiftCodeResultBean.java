package com.selvora.game.sdk.net.model;

public class GiftCodeResultBean extends BaseResultBean {

    private String code;

    public String getCode() {
        return code;
    }
}
