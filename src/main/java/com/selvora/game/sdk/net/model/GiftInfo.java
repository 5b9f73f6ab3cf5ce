/*
 * Read-only gift record with no setters, so only deserialisation fills it. code holds the user's
 * gift code once had is 1.
 */
package com.selvora.game.sdk.net.model;

import java.io.Serializable;

/**
 * One gift of the user centre; had is 1 once the user holds its code, hd identifies it.
 */
public class GiftInfo implements Serializable {

    private String hd;
    private String name;
    private String content;
    private String img;
    /**
     * An int, so a missing value reads 0, which means the code is not held.
     */
    private int had;
    private String code;

    public String getHd() {
        return hd;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public int getHad() {
        return had;
    }

    public String getCode() {
        return code;
    }
}
