/*
 * Callback interface declaring two no-argument methods: timeOutLogin and swiAccount.
 */
package com.cybevel.mobile.gamesdk.dialog.callback;

public interface SwiAccountCallBack {
	void timeOutLogin();
    void swiAccount();
}
