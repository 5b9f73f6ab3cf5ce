/*
 * Checked exception that either wraps another exception as its cause or carries a plain message.
 */
package com.cybevel.mobile.sdk.net.exception;

public class NetworkException extends Exception {
	private static final long serialVersionUID = -8409391872402225536L;

	public NetworkException(Exception exception) {
		super(exception);
	}

	public NetworkException(String msg) {
		super(msg);
	}
}
