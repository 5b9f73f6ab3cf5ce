package com.selvora.game.sdk.net.utils;

/** The framework's name for the platform's Base64 (standard, padded, on one line). */
public class Base64 extends com.cybevel.mobile.sdk.net.httputil.Base64 {
}
