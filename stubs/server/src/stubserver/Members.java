package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stubserver.Reply.action;
import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.s;

/** Members: login, registration, SMS and captcha codes, profile, school binding, uploads, the SSO script, the "column" (team/share) requests, sip.php and gdback. */
final class Members {
	static final String[] PROFILE = {"background", "birthday", "city", "description", "email", "extra_field", "groupid", "nickname", "noread",
			"portrait", "province", "realname", "sex", "userid", "country", "share_type", "share_mid", "share_parent"};
	private static final String SIGN_SALT = "YOUR_SIGN_SALT";
	private static final String SOCKET_SALT = "SOCKET_PWD_PLACEHOLDER";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Store st;

	Members(Store st) {
		this.st = st;
	}

	// ================= api.php?op=member =================

	Reply member(Req r) {
		switch (r.get("action")) {
			case "internationallogin":
				return login(r);
			case "userlogin":
				return oldLogin(r);
			case "getuserstate":
				return userState(r);
			case "get_country_code": {
				JsonObject a = action("ok", "");
				JsonArray ds = new JsonArray();
				for (JsonObject c : st.t("countries"))
					ds.add(c);
				a.add("dataset", ds);
				return ok(a);
			}
			case "get_verifycode":
				return sendRegisterCode(r);
			case "verification":
				return verification(r);
			case "newinternationalregister":
				return register(r);
			case "modifyinfosByAll":
				return modify(r);
			case "bindschool":
				return bindSchool(r);
			default:
				return fail("未知的操作");
		}
	}

	private Reply login(Req r) {
		String username = r.get("username").trim();
		if (username.isEmpty() || r.get("password").isEmpty())
			return fail("请输入手机号和密码");
		JsonObject m = null;
		for (JsonObject o : st.t("members"))
			if (username.equals(s(o, "username")) && (r.get("mobile_code").isEmpty() || r.get("mobile_code").equals(s(o, "mobile_code"))))
				m = o;
		if (m == null)
			return fail("该手机号未注册");
		if (!passwordMatches(m, r.get("password")))
			return fail("密码错误");
		return ok(profile(m, st.newToken(m)));
	}

	private Reply oldLogin(Req r) {
		JsonObject m = st.find("members", "username", r.get("username"));
		if (m == null || !md5(s(m, "password")).equalsIgnoreCase(r.get("password")))
			return fail("用户名或密码错误");
		return ok(profile(m, st.newToken(m)));
	}

	/** The password as sent: plain (Registered3's automatic login) or EncryptUtil's AES/Base64 (LoginActivity). */
	static boolean passwordMatches(JsonObject m, String sent) {
		String stored = s(m, "password");
		if (stored.equals(sent))
			return true;
		String plain = decrypt(sent);
		return plain != null && stored.equals(plain);
	}

	/** EncryptUtil's cipher (netschool-routes.md §5): AES-128-CBC/PKCS5, key and IV the placeholders, Base64. */
	static String decrypt(String b64) {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec("YOUR_AES_IV_16BY".getBytes(StandardCharsets.UTF_8)));
			return new String(c.doFinal(Base64.getDecoder().decode(b64.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	JsonObject profile(JsonObject m, String tokenid) {
		JsonObject a = action("ok", "登录成功");
		for (String k : PROFILE)
			a.addProperty(k, s(m, k));
		a.addProperty("tokenid", tokenid);
		JsonObject su = st.find("schoolUsers", "id", s(m, "school_user"));
		a.addProperty("isbind", su == null ? "0" : "1");
		if (su != null)
			a.add("school_userinfo", schoolInfo(su, st.schoolTokenOf(su)));
		return a;
	}

	/** SchoolUserinfoModel: id, userId, nickname, email, token, pmoney, buy_log, cashcreateTime, viewTime. */
	JsonObject schoolInfo(JsonObject su, String token) {
		JsonObject o = new JsonObject();
		o.addProperty("id", s(su, "id"));
		o.addProperty("userId", s(su, "id"));
		o.addProperty("nickname", s(su, "nickname"));
		o.addProperty("email", s(su, "email"));
		o.addProperty("token", token);
		o.addProperty("pmoney", s(su, "pmoney"));
		String id = s(su, "id");
		long buy = 0, cash = 0, view = 0;
		String buyTitle = "";
		for (JsonObject ord : st.where("orders", x -> id.equals(s(x, "userId")) && "paid".equals(s(x, "status")) && "course".equals(s(x, "targetType"))))
			if (Store.num(s(ord, "paidTime")) >= buy) {
				buy = Store.num(s(ord, "paidTime"));
				buyTitle = s(ord, "title");
			}
		for (JsonObject c : st.where("coinLogs", x -> id.equals(s(x, "userId"))))
			cash = Math.max(cash, Store.num(s(c, "createdTime")));
		for (JsonObject v : st.where("viewLogs", x -> id.equals(s(x, "userId"))))
			view = Math.max(view, Store.num(s(v, "createdTime")));
		o.addProperty("buy_log", buyTitle);
		o.addProperty("cashcreateTime", cash == 0 ? "" : Store.date("yyyy-MM-dd HH:mm", cash));
		o.addProperty("viewTime", view == 0 ? "" : Store.date("yyyy-MM-dd HH:mm", view));
		return o;
	}

	private Reply userState(Req r) {
		JsonObject m = st.member(r.get("token"));
		if (m == null)
			return Reply.json(action("fail", "登录已失效，请重新登录"));
		JsonObject o = action("ok", "");
		o.addProperty("update", "0");
		o.addProperty("token", "");
		JsonObject su = st.find("schoolUsers", "id", s(m, "school_user"));
		if (su != null && !r.get("stoken").isEmpty() && st.schoolUser(r.get("stoken")) == null) {
			// a stale school token of a bound member is replaced
			o.addProperty("update", "1");
			o.addProperty("token", st.schoolTokenOf(su));
		}
		return Reply.json(o);
	}

	// ---- registration ----

	private Reply sendRegisterCode(Req r) {
		String mobile = r.get("mobile").trim();
		String expected = st.captchas.get(r.get("client"));
		if (expected == null || !expected.equalsIgnoreCase(r.get("captcha").trim()))
			return fail("图片验证码错误");
		if (mobile.length() < 5)
			return fail("手机号码格式不正确");
		if (st.find("members", "username", mobile) != null)
			return fail("该手机号已注册，请直接登录");
		sendSms(mobile);
		return ok("验证码已发送");
	}

	private String sendSms(String mobile) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		st.smsCodes.put(mobile, code);
		st.log("sms.log", mobile + " " + code);
		return code;
	}

	private Reply verification(Req r) {
		String mobile = r.get("mobile").trim();
		String code = st.smsCodes.get(mobile);
		if (code == null || !code.equals(r.get("code").trim()))
			return fail("短信验证码错误");
		st.verified.add(mobile);
		JsonObject a = action("ok", "");
		a.addProperty("school_exists", st.find("schoolUsers", "mobile", mobile) != null ? "1" : "0");
		return ok(a);
	}

	private Reply register(Req r) {
		String mobile = r.get("mobile").trim();
		if (!st.verified.contains(mobile))
			return fail("请先验证手机号");
		if (st.find("members", "username", mobile) != null)
			return fail("该手机号已注册，请直接登录");
		if (r.get("nickname").trim().isEmpty())
			return fail("昵称不能为空");
		if (r.get("password").length() < 6)
			return fail("密码长度不能低于6位");
		JsonObject su = null;
		String op = r.get("operation");
		if ("bind".equals(op)) {
			su = schoolLogin(r.get("susername"), r.get("spassword"));
			if (su == null)
				return fail("网校账号或密码错误");
		} else if ("mobile_bind".equals(op)) {
			su = st.find("schoolUsers", "mobile", mobile);
		}
		JsonObject m = new JsonObject();
		m.addProperty("userid", st.nextId("members", "userid", 1000));
		m.addProperty("username", mobile);
		m.addProperty("mobile_code", r.get("mobile_code"));
		m.addProperty("password", r.get("password"));
		m.addProperty("nickname", r.get("nickname").trim());
		m.addProperty("country", r.get("country"));
		m.addProperty("portrait", r.get("avatar"));
		m.addProperty("groupid", "1");
		m.addProperty("noread", "0");
		m.addProperty("share_type", "1");
		m.addProperty("regdate", Store.now());
		m.addProperty("school_user", su == null ? "" : s(su, "id"));
		st.add("members", m);
		st.verified.remove(mobile);
		return ok("注册成功");
	}

	// ---- profile ----

	private Reply modify(Req r) {
		JsonObject m = st.member(r.token());
		if (m == null)
			return fail("登录已失效，请重新登录");
		String[] editable = {"nickname", "email", "portrait", "realname", "province", "city", "sex", "country"};
		for (String k : editable)
			if (r.has(k))
				m.addProperty(k, r.get(k));
		return ok("修改成功");
	}

	private Reply bindSchool(Req r) {
		JsonObject m = st.member(r.token());
		if (m == null)
			return fail("登录已失效，请重新登录");
		JsonObject su = schoolLogin(r.get("susername"), r.get("spassword"));
		if (su == null)
			return fail("网校账号或密码错误");
		for (JsonObject other : st.t("members"))
			if (other != m && s(su, "id").equals(s(other, "school_user")))
				return fail("该网校账号已被其他用户绑定");
		m.addProperty("school_user", s(su, "id"));
		JsonObject info = schoolInfo(su, st.schoolTokenOf(su));
		JsonObject a = action("ok", "绑定成功");
		for (String k : new String[]{"buy_log", "cashcreateTime", "viewTime", "email", "nickname", "pmoney", "token"})
			a.add(k, info.get(k));
		return ok(a);
	}

	JsonObject schoolLogin(String name, String password) {
		name = name.trim();
		for (JsonObject su : st.t("schoolUsers"))
			if ((name.equals(s(su, "email")) || name.equals(s(su, "nickname")) || name.equals(s(su, "mobile"))) && password.equals(s(su, "password")))
				return su;
		return null;
	}

	// ================= api.php?op=common action=get_captcha, sso.php?a=get_captcha =================

	Reply captcha(Req r) {
		String client = r.get("client");
		if (client.isEmpty() || !st.captchas.containsKey(client))
			client = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
		String code = String.format("%04d", RANDOM.nextInt(10000));
		st.captchas.put(client, code);
		st.log("captcha.log", client + " " + code);
		JsonObject data = new JsonObject();
		data.addProperty("client", client);
		data.addProperty("captcha", Base64.getEncoder().encodeToString(captchaPng(code)));
		JsonObject a = action("ok", "");
		a.add("data", data);
		return ok(a);
	}

	/** The code drawn as seven-segment digits (no fonts needed). */
	static byte[] captchaPng(String code) {
		BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xF2F2F2));
		g.fillRect(0, 0, 120, 44);
		g.setColor(new Color(0x1565C0));
		int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
		for (int i = 0; i < code.length(); i++) {
			int bits = seg[code.charAt(i) - '0'];
			int x = 10 + i * 27, y = 6, w = 16, h = 15, t = 3;
			if ((bits & 1) != 0) g.fillRect(x, y, w, t);
			if ((bits & 2) != 0) g.fillRect(x + w - t, y, t, h);
			if ((bits & 4) != 0) g.fillRect(x + w - t, y + h, t, h);
			if ((bits & 8) != 0) g.fillRect(x, y + 2 * h - t, w, t);
			if ((bits & 16) != 0) g.fillRect(x, y + h, t, h);
			if ((bits & 32) != 0) g.fillRect(x, y, t, h);
			if ((bits & 64) != 0) g.fillRect(x, y + h - 1, w, t);
		}
		g.dispose();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			return new byte[0];
		}
	}

	// ================= sso.php?a= =================

	Reply sso(String a, Req r) {
		switch (a) {
			case "get_captcha":
				return captcha(r);
			case "getcode": {
				String username = r.get("username").trim();
				if (!signOk(r.get("sign"), r.get("type") + username + SIGN_SALT))
					return fail("签名错误");
				String expected = st.captchas.get(r.get("client"));
				if (expected == null || !expected.equalsIgnoreCase(r.get("captcha").trim()))
					return fail("图片验证码错误");
				if (st.find("members", "username", username) == null)
					return fail("该手机号未注册");
				sendSms(username);
				return ok("验证码已发送");
			}
			case "findPass": {
				String username = r.get("username").trim();
				String pwd = r.get("password");
				if (!signOk(r.get("sign"), username + pwd + r.get("code") + SIGN_SALT))
					return fail("签名错误");
				String code = st.smsCodes.get(username);
				if (code == null || !code.equals(r.get("code").trim()))
					return fail("短信验证码错误");
				JsonObject m = st.find("members", "username", username);
				if (m == null)
					return fail("该手机号未注册");
				if (pwd.length() < 6)
					return fail("密码长度不能低于6位");
				m.addProperty("password", pwd);
				st.smsCodes.remove(username);
				return ok("密码重置成功");
			}
			case "sendregmsg": {
				String phone = r.get("phone").trim();
				String type = r.get("type");
				if (phone.length() < 5)
					return fail("手机号码格式不正确");
				if ("changephone".equals(type)) {
					if (!signOk(r.get("sign"), type + phone + SOCKET_SALT))
						return fail("签名错误");
					if (st.find("members", "username", phone) != null)
						return fail("该手机号已被使用");
				}
				String code = sendSms(phone);
				JsonObject o = action("ok", "验证码已发送");
				o.addProperty("msgcode", "changephone".equals(type) ? jiaMi(code) : "");
				return ok(o);
			}
			case "changePhone": {
				JsonObject m = st.find("members", "username", r.get("phone").trim());
				String newphone = r.get("newphone").trim();
				if (m == null)
					return fail("原手机号不存在");
				if (!signOk(r.get("sign"), s(m, "username") + newphone + r.get("mobile_code") + r.get("password") + SOCKET_SALT))
					return fail("签名错误");
				if (!passwordMatches(m, r.get("password")))
					return fail("原密码错误");
				if (!st.smsCodes.containsKey(newphone))
					return fail("请先获取验证码");
				if (st.find("members", "username", newphone) != null)
					return fail("该手机号已被使用");
				m.addProperty("username", newphone);
				m.addProperty("mobile_code", r.get("mobile_code"));
				st.smsCodes.remove(newphone);
				return ok("手机号修改成功");
			}
			default:
				return fail("未知的操作");
		}
	}

	/** ChangePhoneActivity compares the code typed with msgcode through its jiaMi (Base64, XOR with MD5(salt), Base64). */
	static String jiaMi(String str) {
		String str1 = Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
		String pwd = md5(SOCKET_SALT);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str1.length(); i++)
			sb.append((char) (str1.charAt(i) ^ pwd.charAt(i % pwd.length())));
		return Base64.getEncoder().encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	static boolean signOk(String sign, String text) {
		return md5(text).equalsIgnoreCase(sign.trim());
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ================= uploads: op=uploadimg / uploadvoice =================

	Reply upload(Req r, String kind) {
		Req.Upload f = r.files.get("uploadedfile");
		if (f == null && !r.files.isEmpty())
			f = r.files.values().iterator().next();
		if (f == null || f.data.length == 0)
			return fail("没有收到文件");
		JsonObject a = action("ok", "上传成功");
		a.addProperty("imgurl", store(f, kind));
		return ok(a);
	}

	/** Keeps an uploaded file and gives its absolute URL. */
	String store(Req.Upload f, String dir) {
		String name = f.filename == null ? "" : f.filename;
		String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
		if (!ext.matches("\\.[a-z0-9]{1,5}"))
			ext = ".jpg";
		String path = "/uploadfile/" + dir + "/" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + ext;
		st.uploads.put(path, f.data);
		return st.url(path);
	}

	// ================= api.php?op=column (BaseNetwork's share/team requests) =================

	Reply column(Req r) {
		String action = r.get("action");
		switch (action) {
			case "get_team_info":
			case "get_member_list":
				return team(r, "get_team_info".equals(action));
			case "get_share_list":
				return shares(r);
			case "get_template": {
				JsonObject a = action("ok", "");
				JsonArray data = new JsonArray();
				for (JsonObject t : st.t("templates"))
					data.add(t);
				a.add("data", data);
				return ok(a);
			}
			case "get_column_title": {
				JsonObject m = st.member(r.get("tokenid"));
				JsonObject a = action(m == null ? "fail" : "ok", m == null ? "登录已失效，请重新登录" : "");
				for (String k : new String[]{"share_parent", "share_type", "share_mid", "nickname", "realname", "cert_no", "cert_avatar"})
					a.addProperty(k, s(m, k));
				return ok(a);
			}
			case "set_name":
			case "set_appoint": {
				JsonObject m = st.find("members", "userid", r.get("userid"));
				if (m == null)
					return Reply.json(action("fail", "用户不存在"));
				if (r.get("realname").trim().isEmpty())
					return Reply.json(action("fail", "姓名不能为空"));
				m.addProperty("set_name".equals(action) ? "realname" : "appoint_name", r.get("realname").trim());
				return Reply.json(action("ok", "保存成功"));
			}
			case "get_person_info": {
				JsonObject m = st.find("members", "userid", r.get("userid"));
				String uid = r.get("userid");
				JsonObject a = new JsonObject();
				a.addProperty("share_reg_count", String.valueOf(st.where("members", x -> uid.equals(s(x, "parent_id"))).size()));
				a.addProperty("share_template_count", String.valueOf(st.where("shareRecords", x -> uid.equals(s(x, "userid")) && "1".equals(s(x, "type"))).size()));
				a.addProperty("share_count", String.valueOf(st.where("shareRecords", x -> uid.equals(s(x, "userid"))).size()));
				a.addProperty("nickname", s(m, "nickname"));
				a.addProperty("realname", s(m, "realname"));
				a.addProperty("user_id", uid);
				JsonObject o = action(m == null ? "fail" : "ok", m == null ? "用户不存在" : "");
				o.add("action", a);
				return Reply.json(o);
			}
			case "log_share": {
				JsonObject m = st.member(r.get("tokenid"));
				if (m == null)
					return Reply.json(action("fail", "登录已失效，请重新登录"));
				JsonObject rec = new JsonObject();
				rec.addProperty("id", st.nextId("shareRecords", "id", 1800));
				rec.addProperty("userid", s(m, "userid"));
				rec.addProperty("type", r.get("type"));
				rec.addProperty("relation_id", r.get("relation_id"));
				rec.addProperty("relation_type", r.get("type_relation"));
				JsonObject rel = st.find("1".equals(r.get("type")) ? "templates" : "columnItems", "id", r.get("relation_id"));
				rec.addProperty("title", rel != null ? s(rel, "title") : "分享");
				rec.addProperty("created_at", Store.now());
				st.add("shareRecords", rec);
				return Reply.json(action("ok", "记录成功"));
			}
			case "cancellation": {
				JsonObject m = st.member(r.get("tokenid"));
				if (m == null || !s(m, "userid").equals(r.get("userid")))
					return Reply.json(action("fail", "登录已失效，请重新登录"));
				st.t("members").remove(m);
				st.tokens.values().removeIf(v -> v.equals(s(m, "userid")));
				return Reply.json(action("ok", "账号已注销"));
			}
			default:
				return Reply.json(action("fail", "未知的操作"));
		}
	}

	private static final int TEAM_PAGE = 10;

	private Reply team(Req r, boolean wholeTeam) {
		String uid = r.get("userid");
		JsonObject me = st.find("members", "userid", uid);
		List<JsonObject> rows = new ArrayList<>();
		if (me != null) {
			List<String> parents = new ArrayList<>();
			parents.add(uid);
			for (int i = 0; i < parents.size(); i++) {
				String p = parents.get(i);
				for (JsonObject m : st.where("members", x -> p.equals(s(x, "parent_id")))) {
					if (inRange(s(m, "regdate"), r) && matches(r.get("keyword"), s(m, "realname"), s(m, "nickname"), s(m, "username")))
						rows.add(m);
					if (wholeTeam)
						parents.add(s(m, "userid"));
				}
			}
		}
		rows.sort((a, b) -> Long.compare(Store.num(s(b, "regdate")), Store.num(s(a, "regdate"))));
		List<JsonObject> data = new ArrayList<>();
		for (JsonObject m : rows) {
			JsonObject t = new JsonObject();
			t.addProperty("realname", s(m, "realname").isEmpty() ? s(m, "nickname") : s(m, "realname"));
			t.addProperty("username", s(m, "username"));
			t.addProperty("regdate", s(m, "regdate"));
			data.add(t);
		}
		return paged(me != null, data, r.getInt("page", 1));
	}

	private Reply shares(Req r) {
		String uid = r.get("userid");
		JsonObject me = st.find("members", "userid", uid);
		List<String> who = new ArrayList<>();
		who.add(uid);
		if (!"2".equals(r.get("kind")))
			for (int i = 0; i < who.size(); i++) {
				String p = who.get(i);
				for (JsonObject m : st.where("members", x -> p.equals(s(x, "parent_id"))))
					who.add(s(m, "userid"));
			}
		List<JsonObject> rows = st.where("shareRecords", x -> who.contains(s(x, "userid")) && inRange(s(x, "created_at"), r));
		rows.sort((a, b) -> Long.compare(Store.num(s(b, "created_at")), Store.num(s(a, "created_at"))));
		List<JsonObject> data = new ArrayList<>();
		for (JsonObject x : rows) {
			JsonObject m = st.find("members", "userid", s(x, "userid"));
			String name = s(m, "realname").isEmpty() ? s(m, "nickname") : s(m, "realname");
			if (!matches(r.get("keyword"), name, s(x, "title")))
				continue;
			JsonObject f = new JsonObject();
			f.addProperty("created_at", s(x, "created_at"));
			f.addProperty("realname", name);
			f.addProperty("relation_type", s(x, "relation_type"));
			f.addProperty("title", s(x, "title"));
			data.add(f);
		}
		return paged(me != null, data, r.getInt("page", 1));
	}

	private Reply paged(boolean found, List<JsonObject> data, int page) {
		JsonObject o = action(found ? "ok" : "fail", found ? "" : "用户不存在");
		JsonObject a = new JsonObject();
		a.add("data", Reply.pageOf(data, TEAM_PAGE, page));
		JsonObject pag = new JsonObject();
		pag.addProperty("page_size", String.valueOf(TEAM_PAGE));
		a.add("paginate", pag);
		o.add("action", a);
		return Reply.json(o);
	}

	/** start_date/end_date are epoch seconds (a day's midnight); end_date's whole day counts. */
	private static boolean inRange(String time, Req r) {
		long t = Store.num(time);
		if (!r.get("start_date").isEmpty() && t < Store.num(r.get("start_date")))
			return false;
		return r.get("end_date").isEmpty() || t < Store.num(r.get("end_date")) + 86400;
	}

	static boolean matches(String key, String... values) {
		if (key == null || key.trim().isEmpty())
			return true;
		for (String v : values)
			if (v.contains(key.trim()))
				return true;
		return false;
	}

	// ================= sip.php and gdback =================

	Reply sip(Req r) {
		String action = r.get("action");
		JsonObject m = st.find("members", "username", r.get("userid"));
		if (m == null)
			m = st.find("members", "userid", r.get("userid"));
		if (!signOk(r.get("sign"), action + r.get("userid") + SIGN_SALT))
			return fail("签名错误");
		if (!"getAuth".equals(action))
			return fail("未知的操作");
		if (m == null || s(m, "sip").isEmpty())
			return fail("您还没有开通电话会议权限");
		JsonObject back = new JsonObject();
		back.addProperty("sip", s(m, "sip"));
		back.addProperty("sippwd", md5(s(m, "sip") + s(m, "userid")).substring(0, 8));
		back.addProperty("server", s(st.settings, "sipServer"));
		back.addProperty("name", s(m, "nickname"));
		JsonObject a = action("ok", "");
		a.add("backdata", back);
		return ok(a);
	}

	Reply gdback(Req r) {
		String action = r.get("action");
		String id = r.get("CifClientId");
		if (!signOk(r.get("sign"), action + id + SIGN_SALT))
			return fail("签名错误");
		if (!"getuserstatus".equals(action))
			return fail("未知的操作");
		JsonObject m = st.find("members", "userid", id);
		if (m == null)
			return fail("用户不存在");
		JsonObject a = action("ok", "");
		String status = s(m, "gd_status").isEmpty() ? "1" : s(m, "gd_status");
		a.addProperty("status", status);
		if ("2".equals(status)) {
			a.addProperty("url", s(st.settings, "gdIndexUrl"));
			JsonObject u = new JsonObject();
			u.addProperty("CifPhoneCode", s(m, "username"));
			u.addProperty("CifName", s(m, "realname"));
			u.addProperty("IdType", "01");
			u.addProperty("IdNo", "");
			u.addProperty("CifClientId", id);
			a.add("user", u);
		} else {
			a.addProperty("url", "");
		}
		return ok(a);
	}
}
