package com.pelrovio.stubs.server;

// Part of a stand-in for the game's servers (see StubServer), used only so the project runs; not a rebuild of them.

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** What the platform and framework front ends share: sessions, login, phone steps, gifts, messages, token. */
abstract class Api {

	final Store s;
	final String origin;

	Api(Store s, String origin) {
		this.s = s;
		this.origin = origin;
	}

	/** The answer for the request, or null when the path is not this front end's. */
	abstract String handle(StubServer.Req r);

	static String ok(Object... kv) {
		Map<String, Object> m = Store.obj("ret", 1, "error", 0, "msg", "ok");
		m.putAll(Store.obj(kv));
		return Store.json(m);
	}

	static String fail(int error, String msg, Object... kv) {
		Map<String, Object> m = Store.obj("ret", 0, "error", error, "msg", msg);
		m.putAll(Store.obj(kv));
		return Store.json(m);
	}

	static final String BAD_SIGN = fail(-2, "签名错误");
	static final String NO_LOGIN = fail(-1000, "请先登录");

	/** The session named by phpsessid, else by the PHPSESSID cookie the client replays. */
	Store.Session session(StubServer.Req r) {
		Store.Session x = s.sessions.get(r.get("phpsessid"));
		if (x == null && r.cookies.containsKey("PHPSESSID"))
			x = s.sessions.get(r.cookies.get("PHPSESSID"));
		return x;
	}

	/** The logged-in account of the session, or (for reads) the account named by a user-name field. */
	Store.Account user(StubServer.Req r) {
		Store.Session x = session(r);
		if (x != null && x.uname != null)
			return s.accounts.get(x.uname);
		for (String k : new String[] {"username", "user_name", "uname"})
			if (s.accounts.containsKey(r.get(k)))
				return s.accounts.get(r.get(k));
		return null;
	}

	/** The account logged in on the request's session only. */
	Store.Account me(StubServer.Req r) {
		Store.Session x = session(r);
		return x == null || x.uname == null ? null : s.accounts.get(x.uname);
	}

	Store.Session startSession(StubServer.Req r, Store.Account a) {
		Store.Session x = s.newSession(a.uname);
		r.setCookie = "PHPSESSID=" + x.id + "; Path=/";
		return x;
	}

	/** Checks the account and password; returns an error answer or null when they match. */
	static String checkLogin(Store.Account a, String pwd) {
		if (a == null)
			return fail(-2, "账号不存在");
		if (!Store.passwordOk(a, pwd))
			return fail(-1, "密码错误");
		return null;
	}

	/** Registers a new account, or takes over a quick-register (guest) name; error answer or null. */
	String checkRegister(String uname, String pwd) {
		if (!Store.unameOk(uname))
			return fail(-3, "账号须为4-20位字母、数字或下划线");
		if (!Store.pwdOk(pwd))
			return fail(-5, "密码须为6-32位");
		Store.Account a = s.accounts.get(uname);
		if (a != null && !a.guest)
			return fail(-4, "账号已存在");
		return null;
	}

	Store.Account register(String uname, String pwd) {
		Store.Account a = s.accounts.get(uname);
		if (a == null)
			return s.newAccount(uname, pwd, false);
		a.pwd = pwd;
		a.guest = false;
		return a;
	}

	String sendCode(String phone, String why) {
		if (!Store.phoneOk(phone))
			return fail(-7, "手机号格式错误");
		if (s.codeCount.getOrDefault(phone, 0) >= 20)
			return fail(-13, "今日验证码次数已用完");
		s.issueCode(phone, why);
		return null;
	}

	// ---- password reset by phone ----

	String resetCode(StubServer.Req r) {
		Store.Account a = s.accounts.get(r.get("uname"));
		if (a == null)
			return fail(-2, "账号不存在");
		if (a.phone.isEmpty())
			return fail(-16, "该账号未绑定手机");
		if (!a.phone.equals(r.get("phone")))
			return fail(-17, "手机号与绑定手机不一致");
		String err = sendCode(a.phone, "find password of " + a.uname);
		return err != null ? err : ok("msg", "验证码已发送", "sessionid", s.newSession(null).id);
	}

	/** With a user name, allows resetting that account; without one, every account bound to the phone. */
	String resetCheck(StubServer.Req r) {
		String phone = r.get("phone"), uname = r.get("uname");
		Store.Account a = s.accounts.get(uname);
		if (!uname.isEmpty() && (a == null || !phone.equals(a.phone)))
			return fail(-17, "手机号与绑定手机不一致");
		if (!s.takeCode(phone, r.get("code")))
			return fail(-6, "验证码错误");
		List<Store.Account> list = new ArrayList<>();
		if (a != null)
			list.add(a);
		else
			list.addAll(s.byPhone(phone));
		for (Store.Account x : list)
			s.resetAllowed.add(x.uname);
		Store.Session sess = session(r);
		return ok("msg", "验证成功", "sessionid", sess != null ? sess.id : s.newSession(null).id);
	}

	String reset(StubServer.Req r) {
		String uname = r.get("uname");
		if (!s.resetAllowed.contains(uname))
			return fail(-1, "请先验证手机");
		if (!Store.pwdOk(r.get("newpwd")))
			return fail(-5, "密码须为6-32位");
		s.accounts.get(uname).pwd = r.get("newpwd");
		s.resetAllowed.remove(uname);
		return ok("msg", "密码已重置");
	}

	String changePassword(StubServer.Req r) {
		Store.Account a = me(r);
		if (a == null || !a.uname.equals(r.get("uname")))
			return NO_LOGIN;
		if (!Store.passwordOk(a, r.get("pwd")))
			return fail(-1, "原密码错误");
		if (!Store.pwdOk(r.get("newpwd")))
			return fail(-5, "密码须为6-32位");
		a.pwd = r.get("newpwd");
		return ok("msg", "密码修改成功");
	}

	// ---- phone binding ----

	String bindCode(StubServer.Req r) {
		Store.Account a = me(r);
		if (a == null)
			return NO_LOGIN;
		boolean change = "change_bind_phone".equals(r.get("bind_type"));
		if (!a.phone.isEmpty() && !change)
			return fail(-8, "该账号已绑定手机");
		if (change && !s.oldPhoneChecked.contains(a.uname))
			return fail(-9, "请先验证原手机");
		String err = sendCode(r.get("phone"), "bind phone of " + a.uname);
		if (err != null)
			return err;
		s.pendingBind.put(a.uname, r.get("phone"));
		return ok("msg", "验证码已发送");
	}

	/** The phone comes with the request or, when the client leaves it out, from the code step. */
	String bind(StubServer.Req r) {
		Store.Account a = me(r);
		if (a == null)
			return NO_LOGIN;
		String phone = r.p.containsKey("phone") ? r.get("phone") : s.pendingBind.get(a.uname);
		if (phone == null || !phone.equals(s.pendingBind.get(a.uname)))
			return fail(-7, "请先获取验证码");
		if (!s.takeCode(phone, r.get("code")))
			return fail(-6, "验证码错误");
		a.phone = phone;
		s.pendingBind.remove(a.uname);
		s.oldPhoneChecked.remove(a.uname);
		return ok("msg", "绑定成功", "phone", phone);
	}

	String oldPhoneCode(StubServer.Req r) {
		Store.Account a = me(r);
		if (a == null)
			return NO_LOGIN;
		if (a.phone.isEmpty() || !a.phone.equals(r.get("phone")))
			return fail(-17, "手机号与绑定手机不一致");
		String err = sendCode(a.phone, "check old phone of " + a.uname);
		return err != null ? err : ok("msg", "验证码已发送");
	}

	String oldPhoneCheck(StubServer.Req r) {
		Store.Account a = me(r);
		if (a == null)
			return NO_LOGIN;
		if (!a.phone.equals(r.get("phone")) || !s.takeCode(a.phone, r.get("code")))
			return fail(-6, "验证码错误");
		s.oldPhoneChecked.add(a.uname);
		return ok("msg", "验证成功");
	}

	// ---- real name ----

	String realName(StubServer.Req r) {
		Store.Account a = me(r);
		if (a == null)
			return NO_LOGIN;
		String birth = Store.birthOf(r.get("idcard"));
		if (birth == null)
			return fail(-10, "身份证号格式错误");
		if (r.get("truename").length() < 2)
			return fail(-11, "请填写真实姓名");
		a.idcard = r.get("idcard").toUpperCase();
		a.truename = r.get("truename");
		return ok("msg", "认证成功", "adult", a.age() >= 18 ? 1 : 0, "year_of_birth", birth.substring(0, 4));
	}

	// ---- gifts and messages ----

	List<Object> giftList(Store.Account a, String gameId) {
		List<Object> list = new ArrayList<>();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (Store.Gift g : s.gifts) {
			String code = a.gifts.get(String.valueOf(g.id));
			list.add(Store.obj("id", g.id, "hd", String.valueOf(g.id), "game_id", Integer.parseInt(gameId), "name", g.name,
					"num", String.valueOf(g.total - g.taken), "s_date", today, "e_date", "2099-12-31", "content",
					g.content, "usage", "在游戏设置-兑换码中输入", "img", origin + "/img/gift.png", "isapp", 0, "state",
					g.taken < g.total || code != null ? 1 : 0, "had", code != null ? 1 : 0, "code",
					code == null ? "" : code));
		}
		return list;
	}

	/** The code the account got for the gift (the same one again if it already has it), or an error answer prefixed "!". */
	String claimGift(Store.Account a, String hd) {
		Store.Gift gift = null;
		for (Store.Gift g : s.gifts)
			if (String.valueOf(g.id).equals(hd))
				gift = g;
		if (gift == null)
			return "!" + fail(-20, "礼包不存在");
		String code = a.gifts.get(hd);
		if (code != null)
			return code;
		if (gift.taken >= gift.total)
			return "!" + fail(-21, "礼包已领完");
		gift.taken++;
		code = ("G" + hd + s.randomText(9, false)).toUpperCase();
		a.gifts.put(hd, code);
		return code;
	}

	List<Object> messageList(Store.Account a) {
		List<Object> list = new ArrayList<>();
		for (String[] m : Store.MESSAGES) {
			int id = Integer.parseInt(m[0]);
			list.add(Store.obj("id", m[0], "title", m[1], "content", m[2], "author", m[3], "create_time",
					"2026-12-01 10:00:00", "time", "2026-12-01 10:00:00", "read", a.read.contains(id) ? 1 : 0, "state", 1, "top", Integer.parseInt(m[4])));
		}
		return list;
	}

	String readMessage(Store.Account a, String id) {
		for (String[] m : Store.MESSAGES)
			if (m[0].equals(id)) {
				a.read.add(Integer.parseInt(id));
				return ok("msg", "已读");
			}
		return fail(-22, "消息不存在");
	}

	// ---- login verification (token) ----

	/**
	 * The extension names a session (its "sessionid" member, or any member holding a live session
	 * id); an "openid" member, when present, must be that account's name or uid.
	 */
	String token(String extension) {
		Map<String, String> ext = Store.flat(extension);
		Store.Session x = s.sessions.get(ext.get("sessionid"));
		for (String v : ext.values())
			if (x == null && s.sessions.containsKey(v))
				x = s.sessions.get(v);
		if (x == null || x.uname == null)
			return fail(-30, "登录已失效，请重新登录");
		Store.Account a = s.accounts.get(x.uname);
		String openid = ext.get("openid");
		if (openid != null && !openid.equals(a.uname) && !openid.equals(String.valueOf(a.uid)))
			return fail(-31, "用户信息不符");
		return ok("msg", "验证成功", "data", Store.obj("userID", a.uid, "sdkUserID", String.valueOf(a.uid), "username",
				a.uname, "sdkUserName", a.uname, "token", x.id, "extension", extension));
	}
}
