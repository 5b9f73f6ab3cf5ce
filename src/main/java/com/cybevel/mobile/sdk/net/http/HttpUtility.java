/*
 * Issues one form-encoded GET or POST through HttpURLConnection and reduces the outcome to an
 * HttpCallResult holding a status code and a text. callHttpRequestAndResponse sets fixed headers
 * and timeouts and replays the static cookie jar. It writes the parameter string through
 * UTFwriter, then on status 200 picks readZipResponse, readDeflateResponse or readTextResponse
 * from the first Content-Encoding value, while other statuses take their text from an Exception
 * header. Cookies from a 200 reply replace the jar shared by later calls from every instance, and
 * exceptions become status 408 or 444.
 */
package com.cybevel.mobile.sdk.net.http;

import android.webkit.WebSettings;

import com.cybevel.mobile.sdk.net.cookie.CookieClient;
import com.cybevel.mobile.sdk.net.cookie.CookieJar;
import com.cybevel.mobile.sdk.net.exception.NetworkException;
import com.cybevel.mobile.sdk.net.httputil.RuntimeContext;
import com.cybevel.mobile.sdk.net.model.HttpCallResult;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.StringHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class HttpUtility {
	public static final String TAG = "ddy-http";
	/**
	 * Status codes placed in HttpCallResult.state: 408 marks a timeout and 444 any other
	 * exception, and 555 gets its own message in getErrMsgInner.
	 */
	public static final int CALLRESULT_OK = 200;
	public static final int CALLRESULT_TIMEOUT = 408;
	public static final int CALLRESULT_USER_ERROR = 444;
	public static final int CALLRESULT_SERVER_ERROR = 555;
	/**
	 * Charset name used for Accept-Charset, for decoding gzip and deflate bodies and for
	 * URL-decoding the Exception header.
	 */
	public static final String SENCODE = "utf8";
	/**
	 * Milliseconds, applied to both the connect and the read timeout.
	 */
	protected static final int REQUEST_HTTP_TIMEOUT = 20000;

	public enum HttpMethod {
		GET, POST
	}
	
	/**
	 * Static, so every instance sends and updates the same jar; only a non-empty jar from a 200
	 * reply replaces it, so an empty reply never clears it.
	 */
	protected static CookieJar currentCookie;
	/**
	 * Starts empty and is swapped or extended by registerException and registerExceptionEntry.
	 */
	private TreeMap<Integer, Class<? extends Exception>> m_dicExceptionClass = new TreeMap<Integer, Class<? extends Exception>>();

	public HttpUtility() {
		registerException(null);
	}

	/**
	 * Grows the output by copying into a fresh array for each chunk of at most 128 bytes, then
	 * decodes it as UTF-8; the finally block closes the stream even when inflating fails.
	 */
	private static String decompressGZIPContent(byte[] content)
			throws IOException {
		byte[] result = new byte[0];
		GZIPInputStream gz = null;

		try {
			byte[] buffer = new byte[128];
			byte[] temp = null;
			gz = new GZIPInputStream(new ByteArrayInputStream(content));
			int length;
			while ((length = gz.read(buffer)) != -1) {
				temp = new byte[(result.length + length)];
				System.arraycopy(result, 0, temp, 0, result.length);
				System.arraycopy(buffer, 0, temp, result.length, length);
				result = temp;
			}
		} catch (IOException ex) {
			throw ex;
		} finally {
			if (gz != null) {
				gz.close();
			}
		}
		return new String(result, SENCODE);
	}

	public static String readTextResponse(HttpURLConnection httpConn)
			throws IOException, UnsupportedEncodingException,
			NetworkException {
		// getContentLength gives -1 when the length is unknown, which sends the read down the
		// line-based branch.
		int http_dataLength = httpConn.getContentLength();

		RuntimeContext.writeDebugMsg(
				"HttpUtility",
				String.format("readResponse http length %s",
						String.valueOf(http_dataLength)));

		InputStream insp = httpConn.getInputStream();
		if (http_dataLength > 0) {
			byte[] cache = new byte[http_dataLength];
			byte[] temp = null;
			int offset = 0;

			int readLength;
			do {
				// Each read lands at the start of cache and is copied into temp at offset; a read
				// longer than what remains throws, e.g. length 10 with 6 bytes read fails on a
				// read of 5.
				readLength = insp
						.read(cache, 0, http_dataLength);

				RuntimeContext.writeDebugMsg(
						"HttpUtility",
						String.format("InputStream read length %s",
								String.valueOf(readLength)));

				if (readLength > 0) {
					if (readLength > (http_dataLength - offset)) {
						throw new NetworkException("读取网络数据时出现数据逻辑错误");
					}

					if (temp == null) {
						temp = new byte[http_dataLength];
						for (int i = 0; i < readLength; i++) {
							temp[(offset + i)] = cache[i];
							cache[i] = 0;
						}
					} else {
						for (int i = 0; i < readLength; i++) {
							temp[(offset + i)] = cache[i];
							cache[i] = 0;
						}
					}

					offset += readLength;
				}
			} while ((offset < http_dataLength) && (readLength != -1));

			insp.close();

			if (temp != null) {
				cache = temp;
			}

			// A stream that ends early leaves offset short, e.g. 7 of 10, and throws rather than
			// returning a partial body.
			if (offset != http_dataLength) {
				throw new NetworkException("读取网络数据时出现数据不一致的缺陷");
			}

			return new String(cache, "utf-8");
		} else {
			// Without a positive Content-Length, the body is read line by line to its end; the
			// lines are joined with "\n" (an empty body gives null).
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					insp, "utf-8"));
			String currentLine = reader.readLine();
			for (String nextLine; currentLine != null && (nextLine = reader.readLine()) != null; ) {
				currentLine += "\n" + nextLine;
			}
			insp.close();
			return currentLine;
		}
	}

	/**
	 * Content-Length is not consulted; the whole raw body is buffered because
	 * decompressGZIPContent takes a byte array.
	 */
	public static String readZipResponse(HttpURLConnection httpConn)
			throws IOException {
		byte[] result = new byte[0];
		byte[] buffer = new byte[128];
		byte[] temp = null;

		InputStream insp = httpConn.getInputStream();
		int readLength;
		while ((readLength = insp.read(buffer, 0, buffer.length)) != -1) {
			temp = new byte[(result.length + readLength)];
			System.arraycopy(result, 0, temp, 0, result.length);
			System.arraycopy(buffer, 0, temp, result.length, readLength);
			result = temp;
		}
		insp.close();
		return decompressGZIPContent(result);
	}

	public static String readDeflateResponse(HttpURLConnection httpConn)
			throws IOException {
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[128];

		// InflaterInputStream with its default Inflater expects zlib-wrapped deflate data.
		InputStream insp = new InflaterInputStream(httpConn.getInputStream());
		int readLength;
		while ((readLength = insp.read(buffer, 0, buffer.length)) != -1) {
			result.write(buffer, 0, readLength);
		}
		insp.close();
		return result.toString(SENCODE);
	}

	public synchronized HttpCallResult callHttpRequestAndResponse(String http_uri,
			String http_param, HttpMethod http_method) {
		return callHttpRequestAndResponse(http_uri, SENCODE, http_param, http_method);
	}


	/**
	 * Every exception is caught and turned into a result, so this never throws; the lock is on
	 * this instance only.
	 */
	public synchronized HttpCallResult callHttpRequestAndResponse(String http_uri,
			String http_encode, String http_param, HttpMethod http_method) {

		HttpURLConnection httpConn = null;
		HttpCallResult result = new HttpCallResult();
		CookieClient cookieClient = new CookieClient();

		try {
			URL uri = new URL(http_uri);

			httpConn = (HttpURLConnection) uri.openConnection();

			httpConn.setDoInput(true);
			httpConn.setRequestMethod(http_method.toString());
			httpConn.setUseCaches(false);
			httpConn.setRequestProperty("Accept-Charset", SENCODE);
			httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
			httpConn.setRequestProperty(
					"Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// The default WebView user agent is looked up from DdyBaseInfo.DDYCONTEXT, so that
			// Context must be set before the first call.
			httpConn.setRequestProperty(
					"User-Agent",
					WebSettings.getDefaultUserAgent(DdyBaseInfo.DDYCONTEXT)
							+ "; SHZT");
			httpConn.setRequestProperty("request-os", "ANDROID");
			httpConn.setRequestProperty("Cache-Control", "no-cache");
			httpConn.setRequestProperty("Pragma", "no-cache");
			httpConn.setReadTimeout(REQUEST_HTTP_TIMEOUT);
			httpConn.setConnectTimeout(REQUEST_HTTP_TIMEOUT);
			httpConn.setInstanceFollowRedirects(true);
			
			// No jar is sent until an earlier 200 reply has stored one.
			if(HttpUtility.currentCookie != null) {
				cookieClient.setCookies(httpConn, HttpUtility.currentCookie);
			}

			// setDoOutput has to come before getOutputStream.
			if (StringHelper.isNotBlank(http_param)) {
				httpConn.setDoOutput(true);
				DataOutputStream dataos = new DataOutputStream(httpConn.getOutputStream());
				UTFwriter dos = new UTFwriter(dataos);
				// Unlike DataOutputStream.writeUTF, no two-byte length prefix is written; a string
				// over 65535 encoded bytes throws here and ends as status 444.
				dos.writeUTF(http_param);
				dataos.close();
			}

			int http_state = 0;
			http_state = httpConn.getResponseCode();

			result.state = http_state;
			
			// Only exactly 200 has its body read; other 2xx statuses go through the header-based
			// branch below.
			if (http_state == HttpUtility.CALLRESULT_OK) {
				Map<String, List<String>> headers = httpConn.getHeaderFields();
				CookieJar cookies = cookieClient.getCookies(httpConn);
				
				if (cookies != null && cookies.size() > 0) {
					HttpUtility.currentCookie = cookies;
				}

				//Gzip File
				if (headers.containsKey("Content-Encoding")
						|| headers.containsKey("content-encoding")) {
					// Key case follows the server, so both spellings are tried; only the first
					// value is compared, exactly, so "GZIP" falls to the plain-text reader.
					List<String> encode_text = headers.get("Content-Encoding");
					if (encode_text == null) {
						encode_text = headers.get("content-encoding");
					}

					if (encode_text.get(0).equals("gzip")) {
						result.result = readZipResponse(httpConn);
					} else if (encode_text.get(0).equals("deflate")) {
						result.result = readDeflateResponse(httpConn);
					} else {
						result.result = readTextResponse(httpConn);
					}
				} else {
					result.result = readTextResponse(httpConn);
				}

				
			} else {
				// The body of a non-200 reply is not read; an absent Exception header gives an
				// empty text.
				result.result = httpConn
						.getHeaderField("Exception");
				if (result.result == null) {
					result.result = "";
				} else {
					result.result = URLDecoder.decode(result.result, SENCODE);
				}
			}

			httpConn.disconnect();
		} catch (Exception e) {
			// A timeout is recognised by type or by a "timed out" message; anything else, such as
			// a malformed URL, becomes 444 with the exception's message, which can be null.
			if ((e instanceof SocketTimeoutException)
					|| (e.getMessage() != null && e.getMessage().indexOf("timed out") >= 0)) {
				result.state = HttpUtility.CALLRESULT_TIMEOUT;
				result.result = getErrMsgInner(result);
				if (result.result == null) {
					result.result = e.getMessage();
				}
			} else {
				result.state = HttpUtility.CALLRESULT_USER_ERROR;
				result.result = e.getMessage();
			}

			// httpConn is still null when new URL fails, e.g. for "abc", which has no protocol.
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		
		Log.i(TAG,"http-params:"+http_param);
		Log.i(TAG,"http-params:"+http_uri);
		Log.i(TAG,"http-1-result:"+result);
		return result;
	}

	/**
	 * Falls back to a fixed text, so it never returns null; state 200 yields that fallback.
	 */
	public String getErrMsg(HttpCallResult result) {
		String rs = getErrMsgInner(result);
		if (rs == null) {
			rs = "未知错误";
		}
		return rs;
	}

	/**
	 * Reads result.result for 444 and 555, e.g. state 444 with text "x" gives the client-error
	 * prefix followed by "x".
	 */
	public String getErrMsgInner(HttpCallResult result) {
		switch (result.state) {
		case CALLRESULT_TIMEOUT:
			return "访问网络超时";
		case CALLRESULT_USER_ERROR:
			return "客户端请求错误，" + result.result;
		case CALLRESULT_SERVER_ERROR:
			return "服务器出错," + result.result;
		}
		return null;
	}

	/**
	 * Null leaves the current map; otherwise the old map is cleared and the caller's map itself is
	 * kept, so later registerExceptionEntry calls write into it.
	 */
	public void registerException(TreeMap<Integer, Class<? extends Exception>> ex) {
		if (ex != null) {
			this.m_dicExceptionClass.clear();
			this.m_dicExceptionClass = ex;
		}
	}

	/**
	 * put replaces any class already stored for the same code.
	 */
	protected void registerExceptionEntry(int code,
			Class<? extends Exception> clz) {
		this.m_dicExceptionClass.put(Integer.valueOf(code), clz);
	}
	
	private class UTFwriter {
		public DataOutputStream dataOutputStream;
		
		public UTFwriter(DataOutputStream dos) {
			dataOutputStream = dos;
		}
	 
		/**
		 * Char 0 falls outside 1..127 and counts 2 bytes; e.g. "aé中" counts 1+2+3 = 6, and each
		 * surrogate half counts 3.
		 */
		private long countUTFBytes(String str) {
			int strLen = str.length();
			long utfBytesLen = 0L;
			for(int i = 0; i < strLen; i++) {
				char c = str.charAt(i);
				if ((c > 0) && (c <= 127)) {
					utfBytesLen += 1L;
				} else if (c <= 2047) {
					utfBytesLen += 2L;
				} else {
					utfBytesLen += 3L;
				}
			}
			return utfBytesLen;
		}
		
		public final void writeUTF(String str) throws UTFDataFormatException {
			long utfCount = countUTFBytes(str);
			// The limit is checked before anything is written, so an oversize string leaves the
			// stream untouched.
			if (utfCount > 65535L) {
				throw new UTFDataFormatException("UTFwrite");
			}
			writeUTFBytes(str, utfCount);
		}
		
		void writeUTFBytes(String str, long utfLen) {
			int strLen = str.length();
			// Sized from a count made with the same branch rules, so index ends exactly at utfLen.
			byte[] utfBytes = new byte[(int) utfLen];
			int index = 0;
			for(int i = 0; i < strLen; i++) {
				char c = str.charAt(i);
				if ((c > 0) && (c <= 127)) {
					utfBytes[(index++)] = (byte)c;
				} else if (c <= 2047) {
					// For 'é' (0xE9), this gives 0xC0|3 = 0xC3, then 0x80|0x29 = 0xA9.
					utfBytes[(index++)] = ((byte)(0xC0 | c >> 6 & 0x1F));
					utfBytes[(index++)] = ((byte)(0x80 | c & 0x3F));
				} else {
					// For '中' (U+4E2D) this gives 0xE4, 0xB8, 0xAD.
					utfBytes[(index++)] = ((byte)(0xE0 | c >> 12 & 0xF));
					utfBytes[(index++)] = ((byte)(0x80 | c >> 6 & 0x3F));
					utfBytes[(index++)] = ((byte)(0x80 | c & 0x3F));
				}
			}
			try {
				// A write failure is printed and swallowed, so the caller carries on to
				// getResponseCode.
				dataOutputStream.write(utfBytes, 0, index);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
