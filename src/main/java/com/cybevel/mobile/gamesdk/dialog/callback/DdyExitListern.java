/*
 * Callback interface declaring one no-argument method, exitSuccess.
 */
package com.cybevel.mobile.gamesdk.dialog.callback;

public interface DdyExitListern {
	public void exitSuccess();
}
