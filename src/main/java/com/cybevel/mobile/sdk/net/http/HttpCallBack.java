/*
 * Abstract callback that turns a response string into a typed result. onAfter closes the loading
 * dialog, parses the JSON with the type given at construction, then calls onSuccess or onError.
 */
package com.cybevel.mobile.sdk.net.http;

import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.net.httputil.json.JsonUtility;
import com.cybevel.mobile.sdk.net.httputil.reflection.ReflectionUtils;
import com.cybevel.mobile.sdk.net.model.BaseData;

import java.lang.reflect.Type;

public abstract class HttpCallBack<T extends BaseData> {
    private Type mType;

    public HttpCallBack(Type type) {
        mType = type;
    }

    public Type getmType() {
        return mType;
    }


    public void onAfter(String s) {
        DdyLoadingDialog.cancelDialogForLoading();
        try {
            BaseData baseData = (BaseData) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(mType), s);
            if (baseData != null) {
                // A ret of 1 counts as success; any other value passes the payload's own error
                // code and message on.
                if (baseData.getRet() == 1) {
                    onSuccess((T) baseData);
                } else {
                    onError(baseData.getError(), baseData.getMsg());
                }
            } else {
                // A null parse result is reported with code -10001.
                onError(-10001, "解析失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from parsing or from onSuccess itself land here as code -10086.
            onError(-10086, "请求错误");
        }
    }
    protected abstract void onSuccess(T t);
    protected abstract void onError(int code, String msg);
}
