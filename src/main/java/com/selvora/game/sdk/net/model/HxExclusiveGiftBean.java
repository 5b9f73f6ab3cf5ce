/*
 * Exclusive-gift reply: getState exposes the inherited state field, and only parsing sets content.
 */
package com.selvora.game.sdk.net.model;

/**
 * state 1 means the game has an exclusive gift, whose page address is content.
 */
public class HxExclusiveGiftBean extends BaseResultBean {

    private String content;

    public int getState() {
        return state;
    }

    public String getContent() {
        return content;
    }
}
