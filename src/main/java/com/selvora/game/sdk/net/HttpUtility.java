package com.selvora.game.sdk.net;

import com.selvora.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Form-encoded HTTP calls. POST sends the parameters as the body, GET appends them to the query.
 */
public class HttpUtility {
	public static final String TAG = "yj-http";
	public static final int CALLRESULT_OK = 200;
	public static final int CALLRESULT_TIMEOUT = 408;
	public static final int CALLRESULT_USER_ERROR = 444;
	public static final String SENCODE = "utf8";
	protected static final int REQUEST_HTTP_TIMEOUT = 20000;

	public enum HttpMethod {
		GET, POST
	}

	/**
	 * Cookies the server set (name to value), shared by every instance and sent back with each
	 * request, so the server's session follows the client.
	 */
	private static final Map<String, String> cookies = new LinkedHashMap<String, String>();

	/**
	 * state holds the HTTP status, or 408 for a timeout and 444 for any other failure, with the
	 * exception text in result. A non-200 reply carries the URL-decoded "Exception" header (or "").
	 */
	public synchronized HttpCallResult callHttpRequestAndResponse(String http_uri,
			String http_encode, String http_param, HttpMethod http_method) {
		HttpURLConnection httpConn = null;
		HttpCallResult result = new HttpCallResult();
		try {
			boolean hasParam = http_param != null && http_param.trim().length() > 0;
			String url = http_uri;
			if (hasParam && http_method == HttpMethod.GET) {
				url += (url.contains("?") ? "&" : "?") + http_param;
			}
			httpConn = (HttpURLConnection) new URL(url).openConnection();
			httpConn.setDoInput(true);
			httpConn.setRequestMethod(http_method.toString());
			httpConn.setUseCaches(false);
			httpConn.setRequestProperty("Accept-Charset", SENCODE);
			httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpConn.setRequestProperty("request-os", "ANDROID");
			httpConn.setRequestProperty("Cache-Control", "no-cache");
			httpConn.setReadTimeout(REQUEST_HTTP_TIMEOUT);
			httpConn.setConnectTimeout(REQUEST_HTTP_TIMEOUT);
			httpConn.setInstanceFollowRedirects(true);
			synchronized (cookies) {
				StringBuilder cookie = new StringBuilder();
				for (Map.Entry<String, String> entry : cookies.entrySet()) {
					cookie.append(cookie.length() > 0 ? "; " : "").append(entry.getKey()).append('=').append(entry.getValue());
				}
				if (cookie.length() > 0) {
					httpConn.setRequestProperty("Cookie", cookie.toString());
				}
			}

			if (hasParam && http_method == HttpMethod.POST) {
				httpConn.setDoOutput(true);
				OutputStream out = httpConn.getOutputStream();
				out.write(http_param.getBytes("UTF-8"));
				out.close();
			}

			result.state = httpConn.getResponseCode();
			List<String> setCookies = httpConn.getHeaderFields().get("Set-Cookie");
			if (setCookies != null) {
				synchronized (cookies) {
					for (String setCookie : setCookies) {
						String pair = setCookie.split(";", 2)[0];
						int index = pair.indexOf('=');
						if (index > 0) {
							cookies.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
						}
					}
				}
			}
			if (result.state == CALLRESULT_OK) {
				InputStream in = httpConn.getInputStream();
				if ("gzip".equalsIgnoreCase(httpConn.getContentEncoding())) {
					in = new GZIPInputStream(in);
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) != -1) {
					body.write(buffer, 0, length);
				}
				in.close();
				result.result = body.toString("UTF-8");
			} else {
				result.result = httpConn.getHeaderField("Exception");
				result.result = result.result == null ? "" : URLDecoder.decode(result.result, "UTF-8");
			}
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException
					|| (e.getMessage() != null && e.getMessage().contains("timed out"))) {
				result.state = CALLRESULT_TIMEOUT;
				result.result = "访问网络超时";
			} else {
				result.state = CALLRESULT_USER_ERROR;
				result.result = e.getMessage();
			}
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		Log.i(TAG, "http-url:" + http_uri + " params:" + http_param + " " + result);
		return result;
	}

	/**
	 * Throws unless the call got an HTTP 200, so callers parse only real replies.
	 */
	public void transformsException(HttpCallResult result) throws Exception {
		if (result == null || result.state != CALLRESULT_OK) {
			throw new Exception(result == null ? "no result" : "http " + result.state + ": " + result.result);
		}
	}
}
