/*
 * Generic response envelope with status integers and a message, and the typed payload in data.
 */
package com.selvora.game.sdk.net.model;

import java.io.Serializable;

public class BaseResultBean<T> implements Serializable {
    public int ret;
    public int error;
    public String msg;
    /** 0正在初始化中,-1 因各种环境导致初始化失败 ， 1:初始化成功 */
    public int state;
    public int code;
    public T data;
}
