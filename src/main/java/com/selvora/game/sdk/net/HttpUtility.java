/*
 * Wraps the platform HTTP helper under the SDK's own types. It converts the method enum, folds GET
 * parameters into the URL and copies the answer into the SDK's result class. transformsException
 * turns any result other than a 200 into an exception.
 */
package com.selvora.game.sdk.net;

/**
 * The framework's name for the platform's form HTTP calls (its constants, session cookie and 408/444 mapping). GET
 * puts the parameters in the query, as the platform would send them as a body.
 */
public class HttpUtility extends com.cybevel.mobile.sdk.net.http.HttpUtility {

	/** The framework's name for the platform's methods, imported by that name. */
	public enum HttpMethod {
		GET, POST
	}

	/**
	 * Synchronized on the instance, so concurrent calls through one instance run one at a time.
	 */
	public synchronized HttpCallResult callHttpRequestAndResponse(String http_uri,
			String http_encode, String http_param, HttpMethod http_method) {
		if (http_method == HttpMethod.GET && http_param != null && http_param.trim().length() > 0) {
			// Example: a.php with p=1 becomes a.php?p=1, while a.php?x=2 becomes a.php?x=2&p=1.
			// Blank parameters leave the URL unchanged.
			http_uri += (http_uri.contains("?") ? "&" : "?") + http_param;
			// Cleared so the base call sends no body for GET.
			http_param = null;
		}
		com.cybevel.mobile.sdk.net.model.HttpCallResult answer = callHttpRequestAndResponse(http_uri, http_encode,
				http_param, com.cybevel.mobile.sdk.net.http.HttpUtility.HttpMethod.valueOf(http_method.name()));
		HttpCallResult result = new HttpCallResult();
		result.state = answer.state;
		result.result = answer.result;
		return result;
	}

	/**
	 * Throws unless the call got an HTTP 200, so callers parse only real replies.
	 */
	public void transformsException(HttpCallResult result) throws Exception {
		// CALLRESULT_OK is inherited from the platform class; a null result also throws, with its
		// own message.
		if (result == null || result.state != CALLRESULT_OK) {
			throw new Exception(result == null ? "no result" : "http " + result.state + ": " + result.result);
		}
	}
}
