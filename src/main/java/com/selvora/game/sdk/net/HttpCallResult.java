package com.selvora.game.sdk.net;

/** The framework's name for the platform's HTTP result (state and body). */
public class HttpCallResult extends com.cybevel.mobile.sdk.net.model.HttpCallResult {
}
