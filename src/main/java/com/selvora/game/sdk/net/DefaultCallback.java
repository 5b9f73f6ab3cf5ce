/*
 * Adapts the untyped RequestCallback to a typed result. onRequestFinished casts the result, sends
 * failures to onFailed, then always calls onResult. Subclasses override isShowErrorTip to silence
 * the toast, or getNullTips to change the fixed default tip.
 */
package com.selvora.game.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * Types the result and reports failures: a null result or a ret other than 1 goes to onFailed
 * first, then every result (null included) goes to onResult.
 */
public abstract class DefaultCallback<T extends BaseResultBean> implements RequestCallback {

    public abstract void onResult(String flag, T result);

    public boolean isShowErrorTip() {
        return true;
    }

    public String getNullTips() {
        return "网络异常，请稍后重试";
    }

    /**
     * Shows getNullTips for a null result, otherwise the server's msg when there is one.
     */
    protected void onFailed(T result) {
        // Without an application context no toast can be shown, so the method returns quietly.
        Context context = YJState.get().getApplicationContext();
        if (!isShowErrorTip() || context == null) {
            return;
        }
        String tip = result == null ? getNullTips() : result.msg;
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.toastShow(context, tip);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestFinished(String flag, Object object) {
        // Unchecked cast: an object that is not a BaseResultBean throws ClassCastException here,
        // and a different BaseResultBean subtype fails later, when onResult receives it.
        T result = (T) object;
        if (result == null || result.ret != 1) {
            onFailed(result);
        }
        // Implementations must test result for null and check ret themselves. For example, a reply
        // with ret 0 first toasts its msg and then still arrives here.
        onResult(flag, result);
    }
}
