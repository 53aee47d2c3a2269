/*
 * Replacement of the app's backend server (stand-in for the real site behind app.eduportal.example and the other
 * *.example hosts the app names). A small working server, not canned replies: it keeps in memory what it is sent
 * (members, tokens, SMS and captcha codes, posts, comments, praises, favourites, reviews, questions, notes, orders,
 * feedback, shares, uploaded files) and answers from that, starting from the seed in stubs/server/seed.json (files it
 * serves in stubs/server/files/). It answers the api.php?op= actions, the SSO script, the net-school API (/mapi_v2/),
 * sip.php, gdback, the CMS pages (index.php?m=content|column) and the files it stores.
 *
 * The app reaches it through the JVM's HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=18080): requests arrive
 * with absolute URIs; it routes on path + query and ignores the host. Logs go to target/stub-server/ (sms.log: the
 * "mobile code" lines an SMS gateway would send; captcha.log: "client code"; feedback.log; requests.log).
 *
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test
 * Properties: stub.port (18080), stub.seed (stubs/server/seed.json), stub.logdir (target/stub-server).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import static stubserver.Store.s;

public class StubServer {
	private static HttpServer server;

	private final Store st;
	private final Members members;
	private final Content content;
	private final School school;

	private StubServer(Store st) {
		this.st = st;
		this.members = new Members(st);
		this.content = new Content(st, members);
		this.school = new School(st);
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		if (server != null) {
			System.out.println("stub server listening on 127.0.0.1:" + server.getAddress().getPort()
					+ " (use it as the HTTP proxy; logs in " + new File(System.getProperty("stub.logdir", "target/stub-server")).getAbsolutePath() + ")");
			Thread.currentThread().join();
		} else
			System.out.println("stub server: port " + Integer.getInteger("stub.port", 18080) + " is already in use (another copy is running?)");
	}

	/** Starts the server once; returns quietly when it is already running here or another copy holds the port. */
	public static synchronized void start() {
		if (server != null)
			return;
		int port = Integer.getInteger("stub.port", 18080);
		try {
			Store st = new Store(new File(System.getProperty("stub.seed", "stubs/server/seed.json")));
			StubServer app = new StubServer(st);
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", app::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
		} catch (BindException e) {
			// another copy (e.g. from a second class loader) is already serving this port
		} catch (IOException e) {
			throw new IllegalStateException("stub server: " + e, e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req r = new Req(ex);
			synchronized (st) {
				st.log("requests.log", Store.nowText() + " " + r.method + " " + r.path + (r.rawQuery.isEmpty() ? "" : "?" + r.rawQuery)
						+ (r.get("action").isEmpty() ? "" : " action=" + r.get("action")));
				reply = route(r);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain; charset=utf-8", ("500 " + e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply.body);
		}
		ex.close();
	}

	private Reply route(Req r) {
		String path = r.path;
		if (path.equals("/api.php"))
			return api(r.get("op"), r);
		if (path.equals("/sso.php")) {
			// newLogin, get_verifycode and newinternationalregister post to SSOURL + the full api.php URL
			int i = r.rawQuery.indexOf("api.php?op=");
			if (i >= 0) {
				String op = r.rawQuery.substring(i + "api.php?op=".length());
				int amp = op.indexOf('&');
				return api(amp < 0 ? op : op.substring(0, amp), r);
			}
			return members.sso(r.get("a"), r);
		}
		if (path.equals("/mapi_v2/user/share_invite"))
			return Reply.html("邀请", "<p>邀请你加入网校学习</p>");
		if (path.startsWith("/mapi_v2/user/share_invite/")) {
			// ProfileFragment's share link: the invitation page of a school user
			JsonObject su = st.find("schoolUsers", "id", path.substring(path.lastIndexOf('/') + 1));
			return su == null ? Reply.html("邀请", "<p>邀请已失效</p>") : Reply.html("邀请", "<p>" + esc(s(su, "nickname")) + " 邀请你加入网校学习</p>");
		}
		if (path.startsWith("/mapi_v2/"))
			return school.handle(path.substring(path.lastIndexOf('/') + 1), r);
		if (path.startsWith("/course/") && path.endsWith("/enterHomework"))
			return homework(r);
		if (path.equals("/sip/sip.php"))
			return members.sip(r);
		if (path.equals("/gdback/index.php"))
			return members.gdback(r);
		if (path.equals("/index.php"))
			return page(r);
		if (path.equals("/admin.php"))
			return admin(r);
		if (path.startsWith("/hls/") && path.endsWith(".m3u8"))
			return Reply.bytes("application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
		if (path.equals("/download/learnhub.apk"))
			return file(seedFile(st, "learnhub.apk"), "learnhub.apk");
		if (path.startsWith("/uploadfile/seed/"))
			return file(seedFile(st, path.substring("/uploadfile/seed/".length())), path);
		if (path.startsWith("/uploadfile/"))
			return file(st.uploads.get(path), path);
		return Reply.notFound();
	}

	private Reply api(String op, Req r) {
		switch (op) {
			case "member":
				if ("getfavorite".equals(r.get("action")))
					return content.myFavorites(r);
				return members.member(r);
			case "common":
				return content.common(r);
			case "news":
				return content.news(r);
			case "setting":
				return content.setting(r);
			case "diary":
				return content.diary(r);
			case "expert":
				return content.expert(r);
			case "adddiary":
				return content.addDiary(r);
			case "uploadimg":
				return members.upload(r, "image");
			case "uploadvoice":
				return members.upload(r, "voice");
			case "column":
				return members.column(r);
			case "getdiaryinfo": {
				JsonObject d = st.find("diaries", "id", r.get("id"));
				if (d == null)
					return Reply.html("日志", "<p>内容不存在</p>");
				JsonObject m = st.find("members", "userid", s(d, "userid"));
				return Reply.html(s(m, "nickname") + "的日志", "<p>" + esc(s(d, "content")) + "</p><p>" + s(d, "inputtime") + "</p>");
			}
			default:
				return Reply.fail("未知的接口");
		}
	}

	// ================= pages =================

	private Reply page(Req r) {
		if ("content".equals(r.get("m"))) {
			if ("lists".equals(r.get("a"))) {
				JsonObject p = st.find("pages", "catid", r.get("catid"));
				return p == null ? Reply.notFound() : Reply.html(s(p, "title"), s(p, "content"));
			}
			if ("show".equals(r.get("a"))) {
				if ("6".equals(r.get("catid"))) {
					JsonObject n = st.find("news", "id", r.get("id"));
					if (n == null)
						return Reply.notFound();
					n.addProperty("click", String.valueOf(Store.num(s(n, "click")) + 1));
					return Reply.html(esc(s(n, "title")), "<p>" + s(n, "inputtime") + " 阅读 " + s(n, "click") + "</p>"
							+ "<img src=\"" + s(n, "thumb") + "\">" + s(n, "content"));
				}
				JsonObject a = st.find("activities", "id", r.get("id"));
				return a == null ? Reply.notFound() : Reply.html(esc(s(a, "title")), "<p>" + esc(s(a, "description")) + "</p>" + s(a, "content"));
			}
		}
		if ("column".equals(r.get("m")))
			return column(r);
		return Reply.notFound();
	}

	/** The VIP column pages; their links are the hooks WebViewBannerActivity intercepts. */
	private Reply column(Req r) {
		String a = r.get("a");
		if ("invitation_reg".equals(a) || "invitation_reg_team".equals(a)) {
			JsonObject m = st.find("members", "userid", r.get("share_id"));
			if (m == null)
				return Reply.html("邀请注册", "<p>邀请已失效</p>");
			return Reply.html("邀请注册", "<p>" + esc(s(m, "nickname")) + " 邀请你加入留学手拉手" + ("invitation_reg_team".equals(a) ? "管家团队" : "")
					+ "</p><form><input name=\"mobile\" placeholder=\"手机号\"><input name=\"code\" placeholder=\"验证码\"></form>");
		}
		if (a.endsWith("_lists")) {
			StringBuilder sb = new StringBuilder("<ul>");
			for (JsonObject it : st.t("columnItems"))
				sb.append("<li>").append(esc(s(it, "title"))).append("：").append(esc(s(it, "description"))).append("</li>");
			return Reply.html("success_lists".equals(a) ? "成功案例" : "student_lists".equals(a) ? "学员风采" : "excellent_lists".equals(a) ? "优秀管家" : "直播列表",
					sb.append("</ul>").toString());
		}
		JsonObject m = st.find("members", "userid", r.get("user_id"));
		StringBuilder sb = new StringBuilder();
		if (m != null)
			sb.append("<p>").append(esc(s(m, "nickname"))).append("，欢迎来到 VIP 服务专区</p>");
		for (JsonObject it : st.t("columnItems")) {
			sb.append("<div><img src=\"").append(s(it, "image")).append("\"><p>").append(esc(s(it, "title"))).append("</p>")
					.append("<a href=\"http://special.share.url/?title=").append(enc(s(it, "title"))).append("&description=").append(enc(s(it, "description")))
					.append("&image=").append(s(it, "image")).append("&type=2&type_relation=1&relation_id=").append(s(it, "id")).append("\">分享</a></div>");
		}
		sb.append("<p><a href=\"http://special.share.url/?title=").append(enc("留学邀约卡")).append("&description=").append(enc("扫码加入留学手拉手"))
				.append("&image=").append(st.url("/uploadfile/seed/poster.png")).append("&type=1&type_relation=3&relation_id=0\">生成邀约卡</a></p>");
		for (String sub : new String[]{"success_lists", "student_lists", "excellent_lists", "live_lists"})
			sb.append("<a href=\"").append(st.url("/index.php?m=column&c=index&a=" + sub)).append("\">").append(sub).append("</a> ");
		sb.append("<p><a href=\"http://special.liv.url/\">看直播</a></p>");
		return Reply.html("VIP 服务专区", sb.toString());
	}

	private Reply homework(Req r) {
		String[] parts = r.path.split("/");
		// /course/<courseId>/lesson/<lessonId>/enterHomework
		JsonObject l = parts.length > 4 ? st.find("lessons", "id", parts[4]) : null;
		if (l == null)
			return Reply.html("课时作业", "<p>作业不存在</p>");
		if (st.schoolUser(r.get("token")) == null)
			return Reply.html("课时作业", "<p>请先登录</p>");
		return Reply.html("课时作业", "<p>" + esc(s(l, "title")) + " 课后作业</p><form><textarea name=\"answer\"></textarea></form>"
				+ "<a href=\"http://savehomeworksuccess/\">提交作业</a>");
	}

	// ================= admin (what the site's back office would do; tests use it) =================

	private Reply admin(Req r) {
		switch (r.get("a")) {
			case "addversion": {
				JsonObject v = new JsonObject();
				for (String k : new String[]{"version", "version_num", "version_des", "version_address", "is_update"})
					v.addProperty(k, r.get(k));
				st.add("versions", v);
				return Reply.ok("ok");
			}
			case "delversion":
				st.t("versions").removeIf(x -> r.get("version").equals(s(x, "version")));
				return Reply.ok("ok");
			case "startitem": {
				JsonObject item = new JsonObject();
				item.addProperty("android_start_item", r.get("android_start_item").isEmpty() ? st.url("/uploadfile/seed/start.png") : r.get("android_start_item"));
				item.addProperty("version", r.get("version"));
				item.addProperty("is_show", r.get("is_show"));
				st.settings.add("startItem", item);
				return Reply.ok("ok");
			}
			default:
				return Reply.fail("未知的操作");
		}
	}

	// ================= files =================

	static byte[] seedFile(Store st, String name) {
		if (name.contains("/"))
			return null;
		File f = new File(st.filesDir, name);
		try {
			return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		} catch (IOException e) {
			return null;
		}
	}

	private static Reply file(byte[] data, String name) {
		return data == null ? Reply.notFound() : Reply.bytes(contentType(name), data);
	}

	static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		if (n.endsWith(".gif"))
			return "image/gif";
		if (n.endsWith(".mp3"))
			return "audio/mpeg";
		if (n.endsWith(".amr"))
			return "audio/amr";
		if (n.endsWith(".pdf"))
			return "application/pdf";
		if (n.endsWith(".apk"))
			return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
