package com.pelrovio.stubs.server;

// Part of a stand-in for the game's servers (see StubServer), used only so the project runs; not a rebuild of them.

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The framework ("YJ") endpoints: /member/passport.php, token, state, pay, and the /api ones. */
final class FrameworkApi extends Api {

	FrameworkApi(Store s, String origin) {
		super(s, origin);
	}

	/** md5(key + time) with the app key or the SDK key (the client signs passport calls with either). */
	private static boolean keySign(StubServer.Req r) {
		return Store.signOk(r.get("sign"), Store.YJ_APPKEY + r.get("time"), Store.YJ_SDKKEY + r.get("time"));
	}

	private static boolean gameSign(StubServer.Req r, String gameId) {
		return gameId.equals(Store.YJ_GAMEID)
				&& Store.signOk(r.get("sign"), gameId + r.get("time") + Store.YJ_SDKKEY);
	}

	@Override
	String handle(StubServer.Req r) {
		switch (r.path) {
		case "/member/passport.php":
			return passport(r);
		case "/member/token/":
		case "/member/token":
			if (!r.get("appID").equals(Store.YJ_GAMEID))
				return fail(-3, "appID 错误");
			String ext = r.p.get("extension"), text = "appID=" + r.get("appID") + "channelID=" + r.get("channelID")
					+ (ext == null || ext.isEmpty() ? "" : "extension=" + ext);
			if (!Store.signOk(r.get("sign"), text + Store.YJ_APPKEY, text + Store.YJ_SDKKEY))
				return BAD_SIGN;
			return token(ext);
		case "/member/state.php":
			return state(r);
		case "/member/version_update.php": {
			String v = r.get("version");
			if (!Store.signOk(r.get("sign"), v + r.get("time") + r.get("game_id")))
				return BAD_SIGN;
			boolean newer = s.latestAppVersion != null && PlatformApi.compareVersion(s.latestAppVersion, v) > 0;
			return ok("msg", newer ? "发现新版本" : "已是最新版本", "updateType", newer ? 1 : 0, "newVersion",
					newer ? s.latestAppVersion : v, "newVersionUrl", newer ? origin + "/download/game.apk" : "", "content",
					newer ? "新版本 " + s.latestAppVersion : "");
		}
		case "/api/sdk/createOrder":
			return createOrder(r);
		case "/api/sdk/confirm":
			return confirm(r);
		case "/api/get_order_state.php": {
			if (!Store.signOk(r.get("sign"), r.get("orderid") + r.get("time") + r.get("game_id") + Store.ORDER_STATE_KEY))
				return BAD_SIGN;
			Store.Order o = s.orders.get(r.get("orderid"));
			if (o == null)
				return fail(-40, "订单不存在", "state", 0);
			boolean paid = o.state.equals("paid");
			Map<String, Object> data = Store.obj("orderid", o.id, "status", o.state, "money", o.money);
			return paid ? ok("msg", "支付成功", "state", 1, "data", data)
					: fail(-43, "订单未支付", "state", 0, "data", data);
		}
		case "/api/kf.php":
			if (!gameSign(r, r.get("gameid")))
				return BAD_SIGN;
			return ok("state", 0, "data", Store.obj("kf_url", origin + "/kf", "wx_kf", "game_kefu", "qq_url",
					origin + "/kf?type=qq", "qq_group", "20000", "phonenum", "400-000-0000"));
		case "/api/get_hidewindow.php":
			if (!r.get("appid").equals(Store.YJ_GAMEID))
				return fail(-3, "appid 错误");
			return ok("h5_version", 0, "hidewindow", 0, "guide", false, "hide_mail", 0, "hide_gift", 0,
					"isShowBPDialog", s.bindPhoneReminder, "isHourShowBPDialog", false, "showBPDialogLimitTime", 24, "floatview_icon",
					"", "gzh_qrcode", origin + "/img/gzh.png", "gzh_name", "游戏公众号", "title", "关注公众号领礼包",
					"quit_image", origin + "/img/quit.png", "extension", "");
		case "/api/get_exclusive_gift.php":
			return r.get("game_id").equals(Store.YJ_GAMEID)
					? ok("state", 1, "content", origin + "/gift?game_id=" + r.get("game_id"))
					: fail(-3, "game_id 错误", "state", 0);
		case "/api/checkVerified.php": {
			if (!gameSign(r, r.get("game_id")))
				return BAD_SIGN;
			Store.Account a = s.accounts.get(r.get("user_name"));
			if (a == null)
				return fail(-2, "账号不存在");
			String birth = a.birth();
			return ok("data", Store.obj("isVerified", a.verified() ? 1 : 0, "loginLimitTime", limit(a) == -43 ? 1 : 0,
					"brithday", birth == null ? "" : birth));
		}
		case "/api/new_sdk/elastic_frame.php":
			if (!gameSign(r, r.get("game_id")))
				return BAD_SIGN;
			return ok("data", Store.obj("code", s.announcementCode, "title", "公告", "content", s.announcement));
		case "/api/new_sdk/identity_map.php": {
			String phone = r.get("phone");
			if (!Store.signOk(r.get("sign"), phone + r.get("time") + Store.YJ_SDKKEY))
				return BAD_SIGN;
			List<Object> list = new ArrayList<>();
			for (Store.Account a : s.byPhone(phone))
				list.add(Store.obj("name", a.uname));
			return list.isEmpty() ? fail(-16, "该手机未绑定账号", "data", list) : ok("data", list);
		}
		case "/api/reward_activity/start.php":
			return reward(r);
		case "/api/expand/pay":
			return balancePay(r);
		default:
			return null;
		}
	}

	private String passport(StubServer.Req r) {
		String d = r.get("do");
		if (d.equals("device")) {
			// A bare integer.
			if (!Store.signOk(r.get("sign"), r.get("imei") + Store.UPLOAD_KEY))
				return "-1";
			return uuid(r) == null ? "-5" : "1";
		}
		if (!keySign(r))
			return BAD_SIGN;
		String device = uuid(r);
		if (device == null)
			return fail(-5, "设备标识无效");
		switch (d) {
		case "getprivkey":
			if (!r.get("appid").equals(Store.YJ_GAMEID))
				return fail(-3, "appid 错误");
			return ok("pri_k", PlatformApi.pem(s.privateKeyBase64()), "pri_k2", s.privateKeyBase64());
		case "news": {
			// The game's promotion picture, when it has one, shows once per device before the login.
			boolean show = s.loginPicture && s.noticeShown.add("yj " + r.get("device_id"));
			return ok("show", show ? 1 : 0, "img", show ? origin + "/img/promotion.png" : "");
		}
		case "login": {
			Store.Account a = s.accounts.get(r.get("uname"));
			String err = checkLogin(a, r.get("pwd"));
			return err != null ? err : login(r, a, device);
		}
		case "getuuid": {
			List<Object> list = new ArrayList<>();
			List<String> names = new ArrayList<>(s.devices.getOrDefault(device, new java.util.LinkedHashSet<>()));
			for (int i = names.size() - 1; i >= 0; i--) {
				Store.Account a = s.accounts.get(names.get(i));
				list.add(Store.obj("name", a.uname, "password", Store.md5(a.pwd)));
			}
			return ok("data", list);
		}
		case "fastreg": {
			Store.Account a = s.newAccount(s.randomUname(), s.randomText(8, false), true);
			return ok("uname", a.uname, "pwd", a.pwd, "uid", String.valueOf(a.uid), "sessionid", startSession(r, a).id);
		}
		case "reg": {
			String err = checkRegister(r.get("uname"), r.get("pwd"));
			if (err != null)
				return err;
			Store.Account a = register(r.get("uname"), r.get("pwd"));
			return ok("msg", "注册成功", "uname", a.uname, "pwd", a.pwd, "uid", String.valueOf(a.uid), "sessionid",
					startSession(r, a).id);
		}
		case "get_reg_phone_code":
		case "get_phone_login_code": {
			String err = sendCode(r.get("phone"), d);
			return err != null ? err : ok("msg", "验证码已发送", "sessionid", s.newSession(null).id);
		}
		case "changeMobile": {
			if (s.byPhone(r.get("phone")).isEmpty())
				return fail(-16, "该手机未绑定账号");
			String err = sendCode(r.get("phone"), "find password by phone");
			return err != null ? err : ok("msg", "验证码已发送", "sessionid", s.newSession(null).id);
		}
		case "reg_phone": {
			String phone = r.get("phone");
			if (s.accounts.containsKey(phone))
				return fail(-4, "该手机号已注册");
			if (!Store.pwdOk(r.get("pwd")))
				return fail(-5, "密码须为6-32位");
			if (!s.takeCode(phone, r.get("code")))
				return fail(-6, "验证码错误");
			Store.Account a = s.newAccount(phone, r.get("pwd"), false);
			a.phone = phone;
			return ok("msg", "注册成功", "uname", a.uname, "pwd", a.pwd, "uid", String.valueOf(a.uid), "sessionid",
					startSession(r, a).id);
		}
		case "login_phone_code": {
			String phone = r.get("phone");
			if (!s.takeCode(phone, r.get("code")))
				return fail(-6, "验证码错误");
			Store.Account a = s.accounts.get(phone);
			if (a == null && !s.byPhone(phone).isEmpty())
				a = s.byPhone(phone).get(0);
			if (a == null) {
				a = s.newAccount(phone, Store.pwdOk(r.get("pwd")) ? r.get("pwd") : s.randomText(10, false), false);
				a.phone = phone;
			}
			return ok("msg", "登录成功", "uname", a.uname, "pwd", Store.md5(a.pwd), "uid", String.valueOf(a.uid),
					"sessionid", startSession(r, a).id);
		}
		case "unlogin": {
			Store.Session x = session(r);
			if (x != null)
				s.sessions.remove(x.id);
			return ok("msg", "已退出登录");
		}
		case "onlineHeart": {
			Store.Account a = me(r);
			if (a == null)
				return fail(-1, "会话无效");
			a.alive(System.currentTimeMillis() / 1000, 300);
			int limit = limit(a);
			return limit == 0 ? ok("msg", "在线") : fail(limit, a.timeUp());
		}
		case "password":
			return changePassword(r);
		case "bind_phone_code":
			return bindCode(r);
		case "bind_phone":
			return bind(r);
		case "getpwd_mobile_code":
			return resetCode(r);
		case "getpwd_mobile_check":
		case "getpwd_mobile_check_back":
			return resetCheck(r);
		case "getpwd_mobile_reset":
			return reset(r);
		case "setFcm":
			return realName(r);
		case "notice":
		case "notice_read":
		case "gamecode":
		case "get_gamecode":
			return userData(r, d);
		default:
			return fail(-404, "unknown do=" + d);
		}
	}

	/** The device id the client sent RSA-encrypted as uuid; "" when none was sent, null when it does not decrypt. */
	private String uuid(StubServer.Req r) {
		String u = r.get("uuid");
		if (u.isEmpty())
			return "";
		try {
			return s.decryptUuid(u);
		} catch (Exception e) {
			System.out.println("[stub] uuid does not decrypt: " + e);
			return null;
		}
	}

	/**
	 * Where the game limits play (check_verified on), an account whose play time is used up: -42 unverified (it must
	 * verify), -43 a verified minor; else 0.
	 */
	private int limit(Store.Account a) {
		return s.checkVerified == 0 || a.timeUp() == null ? 0 : a.verified() ? -43 : -42;
	}

	/** ret 1 with error -42 (verify first, check_verified 2) or -43 (a minor's time is up: no session) when limit() says so. */
	private String login(StubServer.Req r, Store.Account a, String device) {
		int limit = limit(a);
		Store.Session x = limit == -43 ? null : startSession(r, a);
		if (!device.isEmpty()) {
			java.util.LinkedHashSet<String> names = s.devices.computeIfAbsent(device, k -> new java.util.LinkedHashSet<>());
			names.remove(a.uname);
			names.add(a.uname);
		}
		String birth = a.birth();
		return ok("msg", limit == 0 ? "登录成功" : a.timeUp(), "error", limit, "uname", a.uname, "uid", String.valueOf(a.uid),
				"sessionid", x == null ? "" : x.id, "check_verified", limit == -42 ? 2 : a.verified() ? 0 : s.checkVerified,
				"reg_time", a.regTime, "bindPhone", a.phone.isEmpty() ? 0 : 1, "phone", a.phone, "is_realname",
				a.verified() ? 1 : 0, "year_of_birth", birth == null ? "" : birth.substring(0, 4));
	}

	private String userData(StubServer.Req r, String d) {
		Store.Account a = user(r);
		if (a == null)
			return NO_LOGIN;
		switch (d) {
		case "notice":
			return ok("data", messageList(a));
		case "notice_read":
			return readMessage(a, r.get("notice_id"));
		case "gamecode":
			return ok("data", giftList(a, Store.YJ_GAMEID));
		default: {
			String code = claimGift(a, r.get("hd"));
			return code.startsWith("!") ? code.substring(1) : ok("msg", "领取成功", "data", code);
		}
		}
	}

	/** Bare answers: the login type ("1" = the SDK's own login) and the pay type ("1" = the SDK's own pay). */
	private String state(StubServer.Req r) {
		if (!r.get("appid").equals(Store.YJ_GAMEID)
				|| !Store.signOk(r.get("sign"), r.get("appid") + r.get("time") + r.get("platform")))
			return "";
		if (r.get("do").equals("login"))
			return "1";
		if (r.get("do").equals("pay"))
			return s.accounts.containsKey(r.get("uname")) ? "1" : "";
		return "";
	}

	/** The extension arrives URL-encoded once more than the form; any member naming a live session or account tells the buyer. */
	private String createOrder(StubServer.Req r) {
		if (!r.get("appID").equals(Store.YJ_GAMEID) || !keySign(r))
			return BAD_SIGN;
		String extension = Store.decode(r.get("extension"));
		Map<String, String> e = Store.flat(extension);
		Store.Account a = null;
		for (String v : e.values()) {
			Store.Session x = s.sessions.get(v);
			if (a == null && x != null && x.uname != null)
				a = s.accounts.get(x.uname);
			if (a == null && s.accounts.containsKey(v))
				a = s.accounts.get(v);
		}
		if (a == null)
			return fail(-2, "用户不存在");
		String price = e.containsKey("price") ? e.get("price") : e.getOrDefault("money", "0");
		if (PlatformApi.parseDouble(price) <= 0)
			return fail(-41, "金额错误");
		Store.Order o = s.newOrder("yj", "Y");
		o.uname = a.uname;
		o.money = price;
		o.ext = e.containsKey("extension") ? e.get("extension") : e.getOrDefault("ext", "");
		for (String k : new String[] {"productID", "productId", "productid"})
			if (e.containsKey(k))
				o.productId = e.get(k);
		return ok("msg", "下单成功", "data", Store.obj("orderID", o.id, "ext", o.ext, "discount", 0, "paidAmount",
				amount(price), "productid", o.productId, "notifyUrl", origin + "/api/pay_notify/notify.php"));
	}

	/** A whole amount stays a whole number in the reply. */
	private static Number amount(String price) {
		double d = PlatformApi.parseDouble(price);
		return d == Math.rint(d) ? (Number) (long) d : (Number) d;
	}

	private String confirm(StubServer.Req r) {
		String d = r.get("do");
		if (!keySign(r))
			return BAD_SIGN;
		if (d.equals("gameInfo"))
			return ok("data", Store.obj("show_bind", Store.obj("show_bind_phone", true, "show_bind_phone_hour", false,
					"limit_bind_phone_hour", 24), "app_name", "游戏", "game_byname", "game", "game_sign", "",
					"exchange_rate", 10));
		String bg = d.equals("h5_wx") ? "weixin" : d.equals("h5_alipay") ? "alipay" : d.equals("heepay_upmp") ? "upmp" : null;
		if (bg == null)
			return fail(-404, "unknown do=" + d);
		Store.Order o = s.orders.get(r.get("orderid"));
		if (o == null)
			return fail(-40, "订单不存在");
		if (PlatformApi.parseDouble(r.get("paymoney")) != PlatformApi.parseDouble(o.money) || !o.uname.equals(r.get("username")))
			return fail(-42, "订单信息不符", "orderid", o.id);
		o.payType = bg;
		return ok("msg", "ok", "orderid", o.id, "pay_url", origin + "/pay/page?orderid=" + o.id + "&bg=" + bg);
	}

	private static long fen(String yuan) {
		return Math.round(PlatformApi.parseDouble(yuan) * 100);
	}

	/** Pays the buyer's unpaid order from the balance the red-packet activity credits (see reward), or -44 when it is short. */
	private String balancePay(StubServer.Req r) {
		String user = r.get("user_name");
		if (!Store.signOk(r.get("sign"), r.get("game_id") + user + r.get("orderid") + r.get("time") + Store.YJ_SDKKEY))
			return BAD_SIGN;
		Store.Order o = s.orders.get(r.get("orderid"));
		Store.Account a = s.accounts.get(user);
		if (o == null || a == null || !o.uname.equals(user) || o.state.equals("paid"))
			return fail(-40, "订单不存在或已支付", "data", "");
		if (a.balance < fen(o.money))
			return fail(-44, "余额不足", "data", Store.yuan(a.balance));
		a.balance -= fen(o.money);
		o.state = "paid";
		o.payType = "balance";
		System.out.println("[stub] order " + o.id + " paid from the balance (" + o.money + " yuan, " + user + ")");
		return ok("msg", "支付成功", "data", Store.yuan(a.balance));
	}

	/** Wallet / red-packet activity; tips_url and index come without a scheme (the client adds "http://"). */
	private String reward(StubServer.Req r) {
		String gameId = r.get("game_id"), user = r.get("user_name"), action = r.get("action");
		if (!action.equals("tips")
				&& !Store.signOk(r.get("sign"), gameId + user + r.get("time") + Store.YJ_SDKKEY))
			return BAD_SIGN;
		Store.Account a = s.accounts.get(user);
		if (a == null)
			return fail(-2, "账号不存在");
		String host = origin.substring("http://".length());
		switch (action) {
		case "":
			return ok("data", Store.obj("is_allow", 1, "msg", "", "index", host + "/wallet?user_name=" + user,
					"tips_url", host + "/api/reward_activity/start.php?action=tips&user_name=" + user));
		case "has_receive":
			return ok("data", a.balance > 0 ? 1 : 0);
		case "submit_reward_advance": {
			// The red-packet activity: each role level reached for the first time brings 1 yuan; paid orders bring 10% back.
			long add = 0;
			if (r.get("do").equals("level_up")) {
				int level = (int) PlatformApi.parseLong(r.get("role_level"));
				add = Math.max(0, level - a.rewardLevel) * 100L;
				a.rewardLevel = Math.max(a.rewardLevel, level);
			} else if (r.get("do").equals("pay")) {
				for (Store.Order o : s.orders.values())
					if (o.uname.equals(user) && o.state.equals("paid") && !o.rewarded) {
						o.rewarded = true;
						add += fen(o.money) / 10;
					}
			}
			a.balance += add;
			return ok("msg", add > 0 ? "已到账" : "已记录", "data", add > 0 ? 1 : 0);
		}
		case "support_balance_payment":
			return ok("data", Store.obj("support", a.balance > 0, "balance", Store.yuan(a.balance)));
		case "tips":
			return ok("data", Store.obj("isTips", !a.role.isEmpty()));
		default:
			return fail(-404, "unknown action=" + action);
		}
	}
}
