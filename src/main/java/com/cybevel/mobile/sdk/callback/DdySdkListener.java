/*
 * Receives a DdyToken after verification, and a status with a message from the login screen.
 */
package com.cybevel.mobile.sdk.callback;

import com.cybevel.mobile.sdk.entity.DdyToken;

public interface DdySdkListener {

    /**
     * 用于接受验证结果和返回Token
     */
    void onAuthResult(DdyToken token);

    /**
     * 用于接受登录界面结果
     */
    void onResult(int status, String msg);
}
