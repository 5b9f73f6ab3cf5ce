/*
 * Callback these dialogs invoke when a page closes, letting the opener refresh.
 */
package com.cybevel.mobile.gamesdk.dialog.callback;

public interface OnPageListern {
	void closePage();
}
