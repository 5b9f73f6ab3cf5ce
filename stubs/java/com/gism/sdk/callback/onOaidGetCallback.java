// A stand-in for the UC Gism SDK's onOaidGetCallback, used only so the project runs.
package com.gism.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}
