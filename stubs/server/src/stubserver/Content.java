package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Reply.action;
import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.pick;
import static stubserver.Store.s;

/** Articles, banners, start image, versions, assessments, feedback, comments, praises, favourites and square posts. */
final class Content {
	private final Store st;
	private final Members members;

	Content(Store st, Members members) {
		this.st = st;
		this.members = members;
	}

	// ================= op=news =================

	Reply news(Req r) {
		switch (r.get("action")) {
			case "getappstartitem": {
				JsonObject item = st.settings.getAsJsonObject("startItem");
				JsonObject o = action("ok", "");
				for (String k : new String[]{"android_start_item", "version", "is_show"})
					o.addProperty(k, s(item, k));
				return Reply.json(o);
			}
			case "getbanner":
			case "getappbanner": {
				String pos = r.get("action");
				JsonObject a = action("ok", "");
				a.add("description", st.settings.get("bannerDescription"));
				JsonArray ds = new JsonArray();
				for (JsonObject b : st.where("banners", x -> pos.equals(s(x, "position")))) {
					JsonObject o = new JsonObject();
					o.addProperty("thumb", s(b, "thumb"));
					o.addProperty("title", s(b, "title"));
					o.addProperty("keywords", s(b, "keywords"));
					ds.add(o);
				}
				JsonObject o = Reply.wrap(a);
				o.add("dataset", ds);
				return Reply.json(o);
			}
			case "getnewstype": {
				JsonObject a = action("ok", "");
				JsonArray ds = new JsonArray();
				for (JsonObject t : st.t("newsTypes"))
					ds.add(t);
				JsonObject o = Reply.wrap(a);
				o.add("dataset", ds);
				return Reply.json(o);
			}
			case "getnews": {
				String typeid = r.get("typeid");
				String key = r.get("key");
				List<JsonObject> rows = st.where("news", n -> (typeid.isEmpty() || "0".equals(typeid) || typeid.equals(s(n, "typeid")))
						&& Members.matches(key, s(n, "title")));
				rows.sort(Comparator.comparing((JsonObject n) -> s(n, "inputtime")).reversed());
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject n : rows)
					out.add(newsItem(n));
				return Reply.dataset(out, r.getInt("pagesize", 10), r.getInt("absolutepage", 1));
			}
			case "isfavorite": {
				JsonObject m = st.member(r.get("tokenid"));
				if (m == null)
					return fail("登录已失效，请重新登录");
				JsonObject a = action("ok", "");
				a.addProperty("isfavorite", favorite(m, "3", r.get("id")) != null ? "1" : "0");
				return ok(a);
			}
			default:
				return fail("未知的操作");
		}
	}

	private static Reply listFail(String message) {
		JsonObject a = action("fail", message);
		a.addProperty("pagecount", 0);
		a.addProperty("recordcount", 0);
		JsonObject o = Reply.wrap(a);
		o.add("dataset", new JsonArray());
		return Reply.json(o);
	}

	private JsonObject newsItem(JsonObject n) {
		JsonObject o = pick(n, "id", "typeid", "title", "thumb", "inputtime", "click", "share");
		o.addProperty("comment", String.valueOf(commentCount("3", s(n, "id"))));
		return o;
	}

	// ================= op=setting =================

	Reply setting(Req r) {
		switch (r.get("action")) {
			case "updateversion": {
				List<JsonObject> vs = st.t("versions");
				JsonObject v = null;
				for (JsonObject x : vs)
					if (v == null || Store.num(s(x, "version")) >= Store.num(s(v, "version")))
						v = x;
				if (v == null)
					return fail("暂无版本信息");
				JsonObject a = action("ok", "");
				a.addProperty("version", Store.num(s(v, "version")));
				a.addProperty("version_num", s(v, "version_num"));
				a.addProperty("version_des", s(v, "version_des"));
				a.addProperty("version_address", s(v, "version_address").isEmpty() ? st.url("/download/learnhub.apk") : s(v, "version_address"));
				a.addProperty("is_update", Store.num(s(v, "is_update")));
				return ok(a);
			}
			case "getactivity": {
				List<JsonObject> rows = new ArrayList<>();
				for (JsonObject x : st.t("activities"))
					rows.add(pick(x, "id", "title", "description", "thumb", "inputtime"));
				rows.sort(Comparator.comparing((JsonObject n) -> s(n, "inputtime")).reversed());
				return Reply.dataset(rows, r.getInt("pagesize", 10), r.getInt("absolutepage", 1));
			}
			case "feedback": {
				JsonObject m = st.member(r.get("tokenid"));
				if (m == null && !r.get("tokenid").isEmpty())
					return fail("登录已失效，请重新登录");
				if (r.get("content").trim().isEmpty())
					return fail("反馈内容不能为空");
				JsonObject f = new JsonObject();
				f.addProperty("id", st.nextId("feedback", "id", 0));
				f.addProperty("userid", s(m, "userid"));
				f.addProperty("contact", r.get("contact"));
				f.addProperty("content", r.get("content"));
				f.addProperty("inputtime", Store.nowText());
				st.add("feedback", f);
				st.log("feedback.log", Reply.GSON.toJson(f));
				return ok("感谢您的反馈");
			}
			default:
				return fail("未知的操作");
		}
	}

	// ================= op=common =================

	Reply common(Req r) {
		switch (r.get("action")) {
			case "get_captcha":
				return members.captcha(r);
			case "getcommit": {
				String type = r.get("type"), id = r.get("commentid");
				List<JsonObject> rows = st.where("comments", c -> type.equals(s(c, "type")) && id.equals(s(c, "commentid")));
				rows.sort(Comparator.comparing((JsonObject c) -> Store.num(s(c, "id"))).reversed());
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject c : rows) {
					JsonObject m = st.find("members", "userid", s(c, "userid"));
					JsonObject o = pick(c, "id", "content", "creat_at");
					o.addProperty("nickname", m == null ? "已注销用户" : s(m, "nickname"));
					o.addProperty("portrait", s(m, "portrait"));
					out.add(o);
				}
				return Reply.dataset(out, r.getInt("pagesize", 10), r.getInt("absolutepage", 1));
			}
			case "addcomment": {
				JsonObject m = st.member(r.get("tokenid"));
				if (m == null)
					return fail("登录已失效，请重新登录");
				if (r.get("content").trim().isEmpty())
					return fail("评论内容不能为空");
				JsonObject item = item(r.get("type"), r.get("commentid"));
				if (item == null)
					return fail("评论的内容不存在");
				JsonObject c = new JsonObject();
				c.addProperty("id", st.nextId("comments", "id", 1600));
				c.addProperty("type", r.get("type"));
				c.addProperty("commentid", r.get("commentid"));
				c.addProperty("userid", s(m, "userid"));
				c.addProperty("content", r.get("content"));
				c.addProperty("creat_at", Store.nowText());
				st.add("comments", c);
				return ok("评论成功");
			}
			case "addpraise": {
				JsonObject m = st.member(r.get("tokenid"));
				if (m == null)
					return fail("登录已失效，请重新登录");
				String type = r.get("type"), pid = r.get("pid");
				if (item(type, pid) == null)
					return fail("点赞的内容不存在");
				if (!st.where("praises", p -> type.equals(s(p, "type")) && pid.equals(s(p, "pid")) && s(m, "userid").equals(s(p, "userid"))).isEmpty())
					return fail("您已经赞过了");
				JsonObject p = new JsonObject();
				p.addProperty("id", st.nextId("praises", "id", 1700));
				p.addProperty("type", type);
				p.addProperty("pid", pid);
				p.addProperty("userid", s(m, "userid"));
				p.addProperty("inputtime", Store.nowText());
				st.add("praises", p);
				return ok("点赞成功");
			}
			case "addfavorite": {
				JsonObject m = st.member(r.get("tokenid"));
				if (m == null)
					return fail("登录已失效，请重新登录");
				if (item(r.get("type"), r.get("fid")) == null)
					return fail("收藏的内容不存在");
				if (favorite(m, r.get("type"), r.get("fid")) != null)
					return fail("您已经收藏过了");
				JsonObject f = new JsonObject();
				f.addProperty("id", st.nextId("favorites", "id", 1900));
				f.addProperty("type", r.get("type"));
				f.addProperty("fid", r.get("fid"));
				f.addProperty("userid", s(m, "userid"));
				f.addProperty("title", r.get("title"));
				f.addProperty("inputtime", Store.nowText());
				st.add("favorites", f);
				return ok("收藏成功");
			}
			case "delfavorite": {
				JsonObject m = st.member(r.get("tokenid"));
				if (m == null)
					return fail("登录已失效，请重新登录");
				JsonObject f = favorite(m, r.get("type"), r.get("fid"));
				if (f == null)
					return fail("您还没有收藏");
				st.t("favorites").remove(f);
				return ok("已取消收藏");
			}
			default:
				return fail("未知的操作");
		}
	}

	/** type 1 = square post (diary), 2 = old video, 3 = article */
	private JsonObject item(String type, String id) {
		if ("1".equals(type))
			return st.find("diaries", "id", id);
		if ("3".equals(type))
			return st.find("news", "id", id);
		if ("2".equals(type))
			return st.find("courses", "id", id);
		return null;
	}

	private JsonObject favorite(JsonObject m, String type, String fid) {
		for (JsonObject f : st.t("favorites"))
			if (type.equals(s(f, "type")) && fid.equals(s(f, "fid")) && s(m, "userid").equals(s(f, "userid")))
				return f;
		return null;
	}

	private List<JsonObject> favoritesOf(JsonObject m, String type) {
		List<JsonObject> fs = st.where("favorites", f -> type.equals(s(f, "type")) && s(m, "userid").equals(s(f, "userid")));
		fs.sort(Comparator.comparing((JsonObject f) -> Store.num(s(f, "id"))).reversed());
		return fs;
	}

	/** member/getfavorite: my favourites of one type (1 square posts, 3 articles). */
	Reply myFavorites(Req r) {
		JsonObject m = st.member(r.get("tokenid"));
		if (m == null)
			return listFail("登录已失效，请重新登录");
		String type = r.get("type");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject f : favoritesOf(m, type)) {
			JsonObject it = item(type, s(f, "fid"));
			if (it == null)
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("fid", s(f, "fid"));
			o.addProperty("inputtime", s(f, "inputtime"));
			o.addProperty("title", s(f, "title").isEmpty() ? s(it, "title") : s(f, "title"));
			if ("1".equals(type)) {
				JsonObject d = diaryItem(it, m);
				o.add("imgurl", d.get("portrait"));
				for (String k : new String[]{"content", "points", "share", "ispraise", "isfavorite", "comment", "gallery"})
					o.add(k, d.get(k));
			} else {
				o.addProperty("imgurl", s(it, "thumb"));
				o.addProperty("click", s(it, "click"));
				o.addProperty("comment", String.valueOf(commentCount("3", s(it, "id"))));
			}
			out.add(o);
		}
		return Reply.dataset(out, r.getInt("pagesize", 10), r.getInt("absolutepage", 1));
	}

	private int commentCount(String type, String id) {
		return st.where("comments", c -> type.equals(s(c, "type")) && id.equals(s(c, "commentid"))).size();
	}

	// ================= op=diary / op=expert / op=adddiary =================

	Reply diary(Req r) {
		switch (r.get("action")) {
			case "getdiary": {
				JsonObject viewer = st.member(r.get("tokenid"));
				String key = r.get("key");
				List<JsonObject> rows = st.where("diaries", d -> Members.matches(key, s(d, "content")));
				return diaryList(rows, viewer, r);
			}
			case "getdiaryinfo": {
				JsonObject m = st.member(r.get("tokenid"));
				JsonObject d = st.find("diaries", "id", r.get("id"));
				if (d == null)
					return fail("日志不存在");
				if (m == null)
					return fail("登录已失效，请重新登录");
				JsonObject di = diaryItem(d, m);
				JsonObject a = action("ok", "");
				a.add("isfavorite", di.get("isfavorite"));
				a.add("ispraise", di.get("ispraise"));
				return ok(a);
			}
			default:
				return fail("未知的操作");
		}
	}

	Reply expert(Req r) {
		switch (r.get("action")) {
			case "getdiary": {
				JsonObject viewer = st.member(r.get("tokenid"));
				String uid = r.get("userid");
				return diaryList(st.where("diaries", d -> uid.equals(s(d, "userid"))), viewer, r);
			}
			case "deletediary": {
				JsonObject m = st.member(r.get("tokenid"));
				if (m == null)
					return fail("登录已失效，请重新登录");
				JsonObject d = st.find("diaries", "id", r.get("diaryid"));
				if (d == null || !s(m, "userid").equals(s(d, "userid")))
					return fail("只能删除自己的日志");
				st.t("diaries").remove(d);
				return ok("删除成功");
			}
			case "diarypraise": {
				String type = r.get("type"), id = r.get("commentid");
				List<JsonObject> rows = st.where("praises", p -> type.equals(s(p, "type")) && id.equals(s(p, "pid")));
				rows.sort(Comparator.comparing((JsonObject p) -> Store.num(s(p, "id"))).reversed());
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject p : rows) {
					JsonObject m = st.find("members", "userid", s(p, "userid"));
					JsonObject o = pick(p, "id", "pid", "type", "userid", "inputtime");
					o.addProperty("nickname", m == null ? "已注销用户" : s(m, "nickname"));
					o.addProperty("portrait", s(m, "portrait"));
					o.addProperty("groupid", s(m, "groupid"));
					out.add(o);
				}
				return Reply.dataset(out, r.getInt("pagesize", 10), r.getInt("absolutepage", 1));
			}
			default:
				return fail("未知的操作");
		}
	}

	private Reply diaryList(List<JsonObject> rows, JsonObject viewer, Req r) {
		rows.sort(Comparator.comparing((JsonObject d) -> s(d, "inputtime")).thenComparing(d -> Store.num(s(d, "id"))).reversed());
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject d : rows)
			out.add(diaryItem(d, viewer));
		return Reply.dataset(out, r.getInt("pagesize", 10), r.getInt("absolutepage", 1));
	}

	private JsonObject diaryItem(JsonObject d, JsonObject viewer) {
		String id = s(d, "id");
		JsonObject author = st.find("members", "userid", s(d, "userid"));
		JsonObject o = pick(d, "id", "userid", "content", "inputtime", "share");
		o.addProperty("nickname", author == null ? "已注销用户" : s(author, "nickname"));
		o.addProperty("portrait", s(author, "portrait"));
		o.addProperty("extra_field", s(author, "extra_field"));
		o.addProperty("comment", String.valueOf(commentCount("1", id)));
		List<JsonObject> praises = st.where("praises", p -> "1".equals(s(p, "type")) && id.equals(s(p, "pid")));
		o.addProperty("points", String.valueOf(praises.size()));
		boolean fav = viewer != null && favorite(viewer, "1", id) != null;
		boolean praised = viewer != null && praises.stream().anyMatch(p -> s(viewer, "userid").equals(s(p, "userid")));
		o.addProperty("isfavorite", fav ? "1" : "0");
		o.addProperty("ispraise", praised ? "1" : "0");
		o.add("gallery", Store.arr(d, "gallery"));
		return o;
	}

	/** op=adddiary: multipart tokenid, content, filecount, uploadedfile0..N. */
	Reply addDiary(Req r) {
		JsonObject m = st.member(r.get("tokenid"));
		if (m == null)
			return fail("登录已失效，请重新登录");
		List<Req.Upload> pics = new ArrayList<>();
		for (int i = 0; i < Math.max(r.getInt("filecount", 0), r.files.size()); i++) {
			Req.Upload f = r.files.get("uploadedfile" + i);
			if (f != null && f.data.length > 0)
				pics.add(f);
		}
		if (r.get("content").trim().isEmpty() && pics.isEmpty())
			return fail("内容不能为空");
		JsonArray gallery = new JsonArray();
		for (Req.Upload f : pics) {
			String url = members.store(f, "diary");
			JsonObject g = new JsonObject();
			g.addProperty("thumb", url);
			g.addProperty("original", url);
			gallery.add(g);
		}
		JsonObject d = new JsonObject();
		d.addProperty("id", st.nextId("diaries", "id", 1500));
		d.addProperty("userid", s(m, "userid"));
		d.addProperty("content", r.get("content"));
		d.addProperty("inputtime", Store.nowText());
		d.add("gallery", gallery);
		d.addProperty("share", "0");
		st.add("diaries", d);
		JsonObject a = action("ok", "发表成功");
		a.addProperty("id", s(d, "id"));
		return ok(a);
	}
}
