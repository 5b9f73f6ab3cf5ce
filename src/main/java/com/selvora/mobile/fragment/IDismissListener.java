/*
 * Single-method callback that passes the closing dialog along with the button.
 */
package com.selvora.mobile.fragment;

import android.content.DialogInterface;

/**
 * Told when an SDK dialog closes, with the button that closed it.
 */
public interface IDismissListener {
	void onDismiss(DialogInterface dialog, int button);
}
