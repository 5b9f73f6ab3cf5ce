package com.cybevel.mobile.sdk.callback;

/**
 * 认证回调接口
 */
public interface DdyAuthenticationListener {

    /**
     * 验证结果
     */
    void onSuccess(boolean isPass);
}
