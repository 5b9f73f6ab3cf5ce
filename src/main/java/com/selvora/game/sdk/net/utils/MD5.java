package com.selvora.game.sdk.net.utils;

/** The framework's name for the platform's digest (lower-case hex MD5 of the UTF-8 bytes). */
public class MD5 extends com.cybevel.mobile.sdk.net.httputil.MD5 {
}
