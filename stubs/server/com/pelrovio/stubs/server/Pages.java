package com.pelrovio.stubs.server;

// Part of a stand-in for the game's servers (see StubServer), used only so the project runs; not a rebuild of them.

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** The plain pages the SDKs open in web views (game page, pay page, red bag, agreement, service) and placeholder images. */
final class Pages {

	private final Store s;
	private final String origin;

	Pages(Store s, String origin) {
		this.s = s;
		this.origin = origin;
	}

	String handle(StubServer.Req r) {
		String out;
		switch (r.path) {
		case "/h5/login_skip.php":
			out = gamePage(r);
			break;
		case "/redpack":
			out = page("红包", "<p>角色 " + esc(r.get("role_id")) + "（区服 " + esc(r.get("server_id"))
					+ "）的红包余额：0.00 元</p><p>完成活动任务可获得红包。</p>"
					+ "<button onclick=\"window.imagelistner&&imagelistner.closeActivity()\">关闭</button>");
			break;
		case "/user_protocol.php":
			if (!Store.signOk(r.get("sign"), r.get("gameid") + r.get("gameversion"))) {
				r.status = 403;
				out = page("用户协议", "<p>签名错误</p>");
			} else {
				out = page("用户协议", "<p>游戏 " + esc(r.get("gameid")) + " 版本 " + esc(r.get("gameversion"))
						+ " 用户协议</p><p>1. 请妥善保管账号和密码。</p><p>2. 未成年人游戏时间与充值受防沉迷规定限制。</p>"
						+ "<p>3. 我们只为提供游戏服务而使用你提供的信息。</p>");
			}
			break;
		case "/pay/page":
			out = payPage(r);
			break;
		case "/pay/confirm":
			out = payConfirm(r);
			break;
		case "/kf":
			out = page("在线客服", "<p>客服电话：400-000-0000</p><p>QQ：10000　QQ群：20000</p>"
					+ "<form><textarea name=\"q\" placeholder=\"请描述你的问题\"></textarea><button>提交</button></form>"
					+ "<button onclick=\"window.imagelistner&&imagelistner.closeActivity()\">关闭</button>");
			break;
		case "/wallet": {
			Store.Account a = s.accounts.get(r.get("user_name"));
			out = page("钱包", "<p>" + esc(r.get("user_name")) + " 的钱包余额：" + Store.yuan(a == null ? 0 : a.balance) + " 元</p>"
					+ "<button onclick=\"window.AndroidCallBack&&AndroidCallBack.closeWebDialog()\">关闭</button>");
			break;
		}
		case "/gift":
			out = page("专属礼包", "<p>关注公众号“游戏公众号”，回复“礼包”领取专属礼包。</p>");
			break;
		case "/download/game.apk":
			// Not a real package: a few bytes so the download and install steps have a file.
			r.type = "application/vnd.android.package-archive";
			r.bytes = ("stand-in package " + s.latestAppVersion).getBytes(StandardCharsets.UTF_8);
			return null;
		default:
			if (r.path.startsWith("/img/") && r.path.endsWith(".png")) {
				r.type = "image/png";
				r.bytes = png(r.path.hashCode());
			}
			return null;
		}
		r.type = "text/html; charset=utf-8";
		return out;
	}

	/** The H5 game page: it calls the shell's AndroidCallBack bridge for pay, role data and logout. */
	private String gamePage(StubServer.Req r) {
		Store.Session x = s.sessions.get(r.get("sessionid"));
		Store.Account a = x == null || x.uname == null ? null : s.accounts.get(x.uname);
		if (a == null || !String.valueOf(a.uid).equals(r.get("uid")))
			return page("游戏", "<p>登录已失效，请重新登录。</p>"
					+ "<button onclick=\"AndroidCallBack.logout()\">重新登录</button>");
		String role = "'1','1','一区','" + esc(a.uname) + "的角色','1','" + a.uid + "','0','" + System.currentTimeMillis() / 1000
				+ "','0','','0','','0','0','','男','0','','0','0',''";
		return page("游戏", "<p>欢迎，" + esc(a.uname) + "（uid " + a.uid + "）</p>"
				+ "<button onclick=\"AndroidCallBack.submitExtendData(" + role.replaceFirst("'1'", "'2'") + ")\">创建角色</button>"
				+ "<button onclick=\"AndroidCallBack.submitExtendData(" + role.replaceFirst("'1'", "'3'") + ")\">进入游戏</button>"
				+ "<button onclick=\"AndroidCallBack.pay('1','60','ext-" + a.uid + "','6','p6','60钻石','60钻石','" + a.uid
				+ "','1','" + esc(a.uname) + "的角色','1','一区','0')\">充值6元</button>"
				+ "<button onclick=\"AndroidCallBack.logout()\">退出登录</button>");
	}

	private String payPage(StubServer.Req r) {
		Store.Order o = s.orders.get(r.get("orderid"));
		if (o == null)
			return page("支付", "<p>订单不存在</p><a href=\"#\">返回</a>");
		if (o.state.equals("paid"))
			return paidPage(o);
		String way = r.get("bg").equals("weixin") ? "微信" : r.get("bg").equals("upmp") ? "银联" : "支付宝";
		return page("支付", "<p>订单号：" + esc(o.id) + "</p><p>金额：" + esc(o.money) + " 元（" + way + "）</p>"
				+ "<a href=\"#\">取消并返回游戏</a>"
				+ "<form action=\"" + origin + "/pay/confirm\" method=\"post\"><input type=\"hidden\" name=\"orderid\" value=\""
				+ esc(o.id) + "\"><button>确认支付</button></form>");
	}

	/** The person's confirm on the pay page marks the order paid. */
	private String payConfirm(StubServer.Req r) {
		Store.Order o = s.orders.get(r.get("orderid"));
		if (o == null)
			return page("支付", "<p>订单不存在</p><a href=\"#\">返回</a>");
		o.state = "paid";
		System.out.println("[stub] order " + o.id + " paid (" + o.money + " yuan, " + o.uname + ")");
		return paidPage(o);
	}

	private static String paidPage(Store.Order o) {
		return page("支付成功", "<p>订单 " + esc(o.id) + " 已支付 " + esc(o.money) + " 元。</p><a href=\"#\">返回游戏</a>"
				+ "<script>if(window.AndroidCallBack&&AndroidCallBack.pay_success)AndroidCallBack.pay_success();</script>");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title><style>body{font:16px sans-serif;margin:16px;color:#222;background:#fff}"
				+ "button{display:block;margin:8px 0;padding:8px 16px;background:#1565c0;color:#fff;border:0}"
				+ "a{color:#1565c0}</style></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static String esc(String v) {
		return Store.htmlEscape(v);
	}

	/** A small solid-colour PNG (64x64), the colour picked from the name. */
	static byte[] png(int seed) {
		int w = 64, h = 64;
		byte[] raw = new byte[h * (1 + w * 3)];
		int[] palette = {0x1565c0, 0x2e7d32, 0xc62828, 0xef6c00, 0x6a1b9a};
		int c = palette[Math.abs(seed % palette.length)];
		for (int y = 0; y < h; y++) {
			int row = y * (1 + w * 3);
			for (int x = 0; x < w; x++) {
				raw[row + 1 + x * 3] = (byte) (c >> 16);
				raw[row + 2 + x * 3] = (byte) (c >> 8);
				raw[row + 3 + x * 3] = (byte) c;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[raw.length + 64];
		int n = d.deflate(buf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0)
				.put((byte) 0).put((byte) 0).array());
		byte[] idat = new byte[n];
		System.arraycopy(buf, 0, idat, 0, n);
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}
}
