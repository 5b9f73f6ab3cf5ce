package com.pelrovio.stubs.server;

/*
 * A stand-in for the game's servers (the platform "Ddy" servers and the framework "YJ" servers),
 * used only so the project runs: it is not a rebuild of them. One loopback origin answers every
 * endpoint both SDKs call, keeps accounts, sessions, phone codes, orders, gifts and messages in
 * memory, and logs each request. There is no SMS: phone codes are printed to the log.
 *
 * Run: java -cp <classes> com.pelrovio.stubs.server.StubServer [port]   (default 18660, or -Dstub.port)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	/** One request as the handlers see it: query and form body merged, cookies apart. */
	static final class Req {
		final String method, path;
		final Map<String, String> p, cookies = new HashMap<>();
		String type = "application/json; charset=utf-8", setCookie;
		int status = 200;
		byte[] bytes;

		Req(String method, String path, Map<String, String> p) {
			this.method = method;
			this.path = path;
			this.p = p;
		}

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}
	}

	private static StubServer instance;

	private final int port;
	private final String origin;
	private final HttpServer http;
	private final Store store;
	private final PlatformApi platform;
	private final FrameworkApi framework;
	private final Pages pages;
	private final Map<String, List<Map<String, String>>> requests = new HashMap<>();

	private StubServer(int port, HttpServer http) {
		this.port = port;
		this.origin = "http://127.0.0.1:" + port;
		this.http = http;
		this.store = http == null ? null : new Store();
		this.platform = new PlatformApi(store, origin);
		this.framework = new FrameworkApi(store, origin);
		this.pages = new Pages(store, origin);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 18660);
		start(port);
		System.out.println("[stub] game servers stand-in listening on http://127.0.0.1:" + port);
	}

	/**
	 * Starts the server on stub.port (default 18660) once per JVM. When that port is already held by
	 * another running stand-in (another test JVM or class loader, or the README command), this
	 * returns a handle that reads back from that one over HTTP.
	 */
	public static synchronized StubServer startDefault() {
		// A stand-in held by another JVM may have gone with that JVM: then this one takes the port.
		if (instance != null && instance.store == null && !"stub".equals(fetch(instance.origin + "/stub/ping")))
			instance = null;
		if (instance == null) {
			int port = Integer.getInteger("stub.port", 18660);
			try {
				start(port);
			} catch (BindException e) {
				if (!"stub".equals(fetch("http://127.0.0.1:" + port + "/stub/ping")))
					throw new IllegalStateException("port " + port + " is taken by something else", e);
				instance = new StubServer(port, null);
				System.out.println("[stub] using the stand-in already running on port " + port);
				watch(port);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	/** While another JVM holds the port, take it over as soon as that JVM goes away. */
	private static void watch(int port) {
		Thread t = new Thread(() -> {
			while (instance != null && instance.store == null) {
				try {
					Thread.sleep(300);
					if (!"stub".equals(fetch("http://127.0.0.1:" + port + "/stub/ping")))
						synchronized (StubServer.class) {
							start(port);
							System.out.println("[stub] took over port " + port);
						}
				} catch (Exception ignored) {
				}
			}
		}, "stub-watch");
		t.setDaemon(true);
		t.start();
	}

	public static StubServer get() {
		return instance;
	}

	private static void start(int port) throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		StubServer s = new StubServer(port, http);
		http.createContext("/", s::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		instance = s;
	}

	public String origin() {
		return origin;
	}

	// ---- read-back for tests (what a person would read in the log) ----

	/** The last code sent to the phone that is still unused, or null. */
	public String lastPhoneCode(String phone) {
		if (store == null)
			return remote("phonecode", "phone", phone);
		synchronized (store) {
			return store.codes.get(phone);
		}
	}

	/** "unpaid", "paid", or null for an unknown order id. */
	public String orderState(String orderId) {
		if (store == null)
			return remote("order", "id", orderId);
		synchronized (store) {
			Store.Order o = store.orders.get(orderId);
			return o == null ? null : o.state;
		}
	}

	/** The id of the last order created (either SDK), or null. */
	public String lastOrderId() {
		if (store == null)
			return remote("lastorder");
		synchronized (store) {
			return store.lastOrderId;
		}
	}

	/** The fields of the last request to the path (e.g. "/api/datahubp/ods_uid_login_log"), or null. */
	public Map<String, String> lastRequest(String path) {
		if (store == null) {
			String s = remote("request", "path", path);
			return s == null ? null : Store.form(s);
		}
		synchronized (requests) {
			List<Map<String, String>> l = requests.get(path);
			return l == null ? null : l.get(l.size() - 1);
		}
	}

	/** How many requests reached the path. */
	public int requestCount(String path) {
		if (store == null)
			return Integer.parseInt(remote("count", "path", path));
		synchronized (requests) {
			List<Map<String, String>> l = requests.get(path);
			return l == null ? 0 : l.size();
		}
	}

	/** uid, uname, pwd, phone, truename, idcard of an account, or null. */
	public Map<String, String> account(String uname) {
		if (store == null) {
			String s = remote("account", "uname", uname);
			return s == null ? null : Store.form(s);
		}
		synchronized (store) {
			Store.Account a = store.accounts.get(uname);
			if (a == null)
				return null;
			Map<String, String> m = new LinkedHashMap<>();
			m.put("uid", String.valueOf(a.uid));
			m.put("uname", a.uname);
			m.put("pwd", a.pwd);
			m.put("phone", a.phone);
			m.put("truename", a.truename);
			m.put("idcard", a.idcard);
			return m;
		}
	}

	/** Registers an account directly (as if made on another device). False if the name is taken. */
	public boolean addAccount(String uname, String pwd) {
		if (store == null)
			return "true".equals(remote("addaccount", "uname", uname, "pwd", pwd));
		synchronized (store) {
			if (store.accounts.containsKey(uname))
				return false;
			store.newAccount(uname, pwd, false);
			return true;
		}
	}

	/**
	 * The game's anti-addiction settings: platform fcm_login/fcm_pay (1 none, 2 voluntary, 3 forced)
	 * and the framework's check_verified at login (0 none, 1 health tip, 2 must verify).
	 */
	public void setAntiAddiction(int fcmLogin, int fcmPay, int checkVerified) {
		if (store == null) {
			remote("policy", "fcm_login", "" + fcmLogin, "fcm_pay", "" + fcmPay, "check_verified", "" + checkVerified);
			return;
		}
		synchronized (store) {
			store.fcmLogin = fcmLogin;
			store.fcmPay = fcmPay;
			store.checkVerified = checkVerified;
		}
	}

	/**
	 * The framework's prompts: the announcement shown at init and after login (empty = none; code 1
	 * on closing it stops the init) and the bind-phone reminder after login.
	 */
	public void setPrompts(String announcement, int announcementCode, boolean bindPhoneReminder) {
		if (store == null) {
			remote("prompts", "announcement", announcement, "code", "" + announcementCode, "bind", "" + bindPhoneReminder);
			return;
		}
		synchronized (store) {
			store.announcement = announcement;
			store.announcementCode = announcementCode;
			store.bindPhoneReminder = bindPhoneReminder;
		}
	}

	/** Whether the game has a promotion picture, which the framework shows once per device before the login (off at start). */
	public void setLoginPicture(boolean on) {
		if (store == null) {
			remote("picture", "on", "" + on);
			return;
		}
		synchronized (store) {
			store.loginPicture = on;
		}
	}

	/** As if the account had already played this many minutes (on another device, say); its play-time limits count them. */
	public void setPlayed(String uname, int minutes) {
		if (store == null) {
			remote("played", "uname", uname, "minutes", "" + minutes);
			return;
		}
		synchronized (store) {
			store.accounts.get(uname).played = minutes * 60L;
		}
	}

	/** The newest app version the update checks offer (null = the caller's own, no update); -Dstub.appVersion sets it at start. */
	public void setLatestAppVersion(String version) {
		if (store == null) {
			remote("appversion", "v", version == null ? "" : version);
			return;
		}
		synchronized (store) {
			store.latestAppVersion = version == null || version.isEmpty() ? null : version;
		}
	}

	private String readBack(Req r) {
		String q = r.get("q");
		String out;
		switch (q) {
		case "phonecode":
			out = lastPhoneCode(r.get("phone"));
			break;
		case "order":
			out = orderState(r.get("id"));
			break;
		case "lastorder":
			out = lastOrderId();
			break;
		case "request":
			out = formOf(lastRequest(r.get("path")));
			break;
		case "count":
			out = String.valueOf(requestCount(r.get("path")));
			break;
		case "account":
			out = formOf(account(r.get("uname")));
			break;
		case "addaccount":
			out = String.valueOf(addAccount(r.get("uname"), r.get("pwd")));
			break;
		case "policy":
			setAntiAddiction(Integer.parseInt(r.get("fcm_login")), Integer.parseInt(r.get("fcm_pay")),
					Integer.parseInt(r.get("check_verified")));
			out = "ok";
			break;
		case "appversion":
			setLatestAppVersion(r.get("v"));
			out = "ok";
			break;
		case "picture":
			setLoginPicture(Boolean.parseBoolean(r.get("on")));
			out = "ok";
			break;
		case "played":
			setPlayed(r.get("uname"), Integer.parseInt(r.get("minutes")));
			out = "ok";
			break;
		case "prompts":
			setPrompts(r.get("announcement"), Integer.parseInt(r.get("code")), Boolean.parseBoolean(r.get("bind")));
			out = "ok";
			break;
		default:
			out = null;
		}
		r.type = "text/plain; charset=utf-8";
		if (out == null)
			r.status = 404;
		return out == null ? "" : out;
	}

	private static String formOf(Map<String, String> m) {
		if (m == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : m.entrySet())
			sb.append(sb.length() == 0 ? "" : "&").append(enc(e.getKey())).append('=').append(enc(e.getValue()));
		return sb.toString();
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private String remote(String q, String... kv) {
		StringBuilder url = new StringBuilder(origin + "/stub/readback?q=" + q);
		for (int i = 0; i + 1 < kv.length; i += 2)
			url.append('&').append(kv[i]).append('=').append(enc(kv[i + 1]));
		return fetch(url.toString());
	}

	private static String fetch(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(3000);
			c.setReadTimeout(5000);
			if (c.getResponseCode() != 200)
				return null;
			try (InputStream in = c.getInputStream()) {
				return new String(readAll(in), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			return null;
		}
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> p = Store.form(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && (type == null || !type.contains("json")))
				p.putAll(Store.form(new String(body, StandardCharsets.UTF_8).trim()));
			else if (body.length > 0)
				p.putAll(Store.flat(new String(body, StandardCharsets.UTF_8)));
			Req r = new Req(ex.getRequestMethod(), path, p);
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null)
				for (String c : cookie.split(";")) {
					int i = c.indexOf('=');
					if (i > 0)
						r.cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
				}
			String out;
			if (path.equals("/stub/ping")) {
				r.type = "text/plain";
				out = "stub";
			} else if (path.equals("/stub/readback")) {
				out = readBack(r);
			} else {
				System.out.println("[stub] " + r.method + " " + path + " " + p);
				synchronized (requests) {
					requests.computeIfAbsent(path, k -> new ArrayList<>()).add(Collections.unmodifiableMap(p));
				}
				synchronized (store) {
					out = platform.handle(r);
					if (out == null)
						out = framework.handle(r);
					if (out == null)
						out = pages.handle(r);
				}
				if (out == null && r.bytes == null) {
					System.out.println("[stub] unknown path " + path);
					r.status = 404;
					out = Store.json(Store.obj("ret", 0, "error", 404, "msg", "unknown path " + path));
				}
				System.out.println("[stub]   -> " + r.status + " " + (r.bytes != null ? r.bytes.length + " bytes" : out));
			}
			byte[] bytes = r.bytes != null ? r.bytes : out.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", r.type);
			if (r.status != 200)
				ex.getResponseHeaders().set("Exception", enc("HTTP " + r.status + " " + ex.getRequestURI().getPath()));
			if (r.setCookie != null)
				ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
			ex.sendResponseHeaders(r.status, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		} catch (Throwable t) {
			System.out.println("[stub] error on " + ex.getRequestURI() + ": " + t);
			t.printStackTrace(System.out);
			try {
				byte[] b = Store.json(Store.obj("ret", 0, "error", 500, "msg", String.valueOf(t))).getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(500, b.length);
				ex.getResponseBody().write(b);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			bos.write(buf, 0, n);
		return bos.toByteArray();
	}
}
