/*
 * Read-only mail record except for content, which has a setter so the text can be replaced after
 * parsing.
 */
package com.selvora.game.sdk.net.model;

import java.io.Serializable;

/**
 * One mail of the user centre; read is 0 while unread.
 */
public class MessageInfo implements Serializable {

    private String id;
    private String title;
    private String content;
    private String time;
    /**
     * An int, so a missing value leaves 0 and the mail counts as unread.
     */
    private int read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public int getRead() {
        return read;
    }
}
