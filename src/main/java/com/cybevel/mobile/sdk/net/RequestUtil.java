/*
 * Sends HTTP requests from a thread pool and delivers the results on the main thread. Both public
 * methods go through request. request encodes the parameter map as a form and puts it in the query
 * for GET or in the body for any other method. It then runs HttpUtility on a pool thread and posts
 * back to the main looper, where it closes the loading dialog and calls the Answer. doPostRequest
 * hands the raw result to onAfter, while doStringRequest routes it to onSuccess or onError by the
 * call state.
 */
package com.cybevel.mobile.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.http.HttpUtility;
import com.cybevel.mobile.sdk.net.model.HttpCallResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs every request on a worker thread and answers on the main looper. POST sends the
 * parameters as the form body; GET appends them to the URL's query and sends no body. The loading
 * dialog is closed when a request ends.
 */
public class RequestUtil {

    private static RequestUtil mInstance;

    /**
     * Cached pool: threads are created as needed with no upper bound and reused when idle, so
     * simultaneous requests do not wait for each other.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized RequestUtil getInstance() {
        if (mInstance == null) {
            mInstance = new RequestUtil();
        }
        return mInstance;
    }

    /**
     * URL-encoded form "k=v&k2=v2"; a null value is sent as an empty string.
     */
    public String getParamsFormMap(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        // A null map and an empty map both give an empty string.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Entries follow the map's iteration order. For {a: "x y", b: null} the result is
            // "a=x+y&b=", since URLEncoder writes a space as +.
            sb.append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    public void doPostRequest(String url, Map<String, ?> params, final HttpCallBack callBack) {
        request(url, params, HttpUtility.HttpMethod.POST, new Answer() {
            @Override
            public void onResult(HttpUtility http, HttpCallResult result) {
                if (callBack != null) {
                    // Called with result.result whatever the state, so the callback must tell
                    // success from failure itself.
                    callBack.onAfter(result.result);
                }
            }
        });
    }

    public void doStringRequest(String url, Map<String, ?> params, HttpUtility.HttpMethod method,
                                final HttpStringCallBack callBack) {
        request(url, params, method, new Answer() {
            @Override
            public void onResult(HttpUtility http, HttpCallResult result) {
                if (callBack == null) {
                    return;
                }
                if (result.state == HttpUtility.CALLRESULT_OK) {
                    callBack.onSuccess(result.result);
                } else {
                    callBack.onError(result.state, http.getErrMsg(result));
                }
            }
        });
    }

    private void request(String url, Map<String, ?> params, final HttpUtility.HttpMethod method, final Answer answer) {
        String form = getParamsFormMap(params);
        final String uri;
        final String body;
        if (method == HttpUtility.HttpMethod.GET) {
            uri = form.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + form;
            body = "";
        } else {
            // Every method other than GET sends the form as the body and leaves the URL unchanged.
            uri = url;
            body = form;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpUtility http = new HttpUtility();
                final HttpCallResult result = http.callHttpRequestAndResponse(uri, body, method);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before the answer runs, on every completed request,
                        // whether or not this request opened it.
                        DdyLoadingDialog.cancelDialogForLoading();
                        answer.onResult(http, result);
                    }
                });
            }
        });
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private interface Answer {
        void onResult(HttpUtility http, HttpCallResult result);
    }
}
