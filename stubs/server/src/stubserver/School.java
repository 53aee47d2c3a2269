/*
 * Answers the net-school API by operation name. handle first looks up the caller's school user
 * from the request token, then each case reads or changes the shared in-memory tables of Store,
 * such as courses, lessons, reviews, favorites, orders, coin logs, notes, threads and posts, and
 * returns a JSON, HTML or byte Reply. Most paged lists are built in full and handed to Reply.total
 * with start and limit, which default to 0 and 10. Course access follows one rule in course,
 * playLesson and material: a course priced 0 is open, as is a lesson whose free is "1" in
 * playLesson; otherwise the user needs a courseMembers row whose deadline is 0 or still ahead. In
 * this file such rows are added only by notify, when a course order is first marked paid; a paid
 * coin order from buyCoin adds to the user's pmoney there instead, and rebuy only removes an
 * expired row. Unknown names get a not_found error.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static stubserver.Reply.error;
import static stubserver.Store.pick;
import static stubserver.Store.s;

/** The net-school API (/mapi_v2/…, paths in /work/dev/netschool-routes.md): EduSoho-style bare replies, school token in header "token". */
final class School {
	private final Store st;

	School(Store st) {
		this.st = st;
	}

	private static Reply success() {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		return Reply.json(o);
	}

	private static Reply notLogin() {
		return error("not_login", "请先登录");
	}

	Reply handle(String name, Req r) {
		JsonObject su = st.schoolUser(r.token());
		switch (name) {
			case "getAllCategories": {
				JsonArray a = new JsonArray();
				for (JsonObject c : st.t("categories"))
					a.add(pick(c, "id", "code", "name", "depth", "description", "groupId", "icon", "path", "weight"));
				return Reply.json(a);
			}
			case "getCourses":
			case "searchCourse":
				return courses(r, "searchCourse".equals(name));
			case "getFavoriteNormalCourse": {
				if (su == null)
					return notLogin();
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject f : st.where("courseFavorites", x -> s(su, "id").equals(s(x, "userId")))) {
					JsonObject c = st.find("courses", "id", s(f, "courseId"));
					if (c != null)
						out.add(courseItem(c));
				}
				return Reply.total(out, r.getInt("start", 0), r.getInt("limit", 10));
			}
			case "getCourse":
				return course(r, su);
			case "favoriteCourse":
			case "unFavoriteCourse": {
				if (su == null)
					return notLogin();
				String cid = r.get("courseId");
				if (st.find("courses", "id", cid) == null)
					return error("not_found", "课程不存在");
				st.t("courseFavorites").removeIf(x -> s(su, "id").equals(s(x, "userId")) && cid.equals(s(x, "courseId")));
				if ("favoriteCourse".equals(name)) {
					JsonObject f = new JsonObject();
					f.addProperty("userId", s(su, "id"));
					f.addProperty("courseId", cid);
					st.add("courseFavorites", f);
				}
				return success();
			}
			case "getReviews": {
				String cid = r.get("courseId");
				List<JsonObject> rows = st.where("reviews", x -> cid.equals(s(x, "courseId")));
				rows.sort(Comparator.comparing((JsonObject x) -> s(x, "createdTime")).reversed());
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject x : rows) {
					JsonObject o = pick(x, "id", "courseId", "rating", "title", "content", "private", "createdTime");
					o.add("user", userObj(st.find("schoolUsers", "id", s(x, "userId"))));
					out.add(o);
				}
				return Reply.total(out, r.getInt("start", 0), r.getInt("limit", 10));
			}
			case "commitCourse": {
				if (su == null)
					return notLogin();
				String cid = r.get("courseId");
				JsonObject c = st.find("courses", "id", cid);
				if (c == null)
					return error("not_found", "课程不存在");
				long rating = Store.num(r.get("rating"));
				if (rating < 1 || rating > 5)
					return error("error", "请给课程打分");
				if (r.get("content").trim().isEmpty())
					return error("error", "评价内容不能为空");
				JsonObject rv = null;
				for (JsonObject x : st.where("reviews", x -> cid.equals(s(x, "courseId")) && s(su, "id").equals(s(x, "userId"))))
					rv = x;
				if (rv == null) {
					rv = new JsonObject();
					rv.addProperty("id", st.nextId("reviews", "id", 1000));
					rv.addProperty("courseId", cid);
					rv.addProperty("userId", s(su, "id"));
					rv.addProperty("title", "");
					rv.addProperty("private", "0");
					st.add("reviews", rv);
				}
				rv.addProperty("rating", String.valueOf(rating));
				rv.addProperty("content", r.get("content").trim());
				rv.addProperty("createdTime", Store.nowText());
				return Reply.json(rv);
			}
			case "getViewLogs": {
				if (su == null)
					return notLogin();
				List<JsonObject> rows = st.where("viewLogs", x -> s(su, "id").equals(s(x, "userId")));
				rows.sort(Comparator.comparing((JsonObject x) -> Store.num(s(x, "createdTime"))).reversed());
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject v : rows) {
					JsonObject c = st.find("courses", "id", s(v, "courseId"));
					JsonObject l = st.find("lessons", "id", s(v, "lessonId"));
					JsonObject o = new JsonObject();
					o.addProperty("courseId", s(v, "courseId"));
					o.addProperty("courseTitle", s(c, "title"));
					o.addProperty("middlePicture", s(c, "picture"));
					o.addProperty("number", s(l, "number"));
					o.addProperty("createdTime", s(v, "createdTime"));
					out.add(o);
				}
				return Reply.total(out, r.getInt("start", 0), r.getInt("limit", 10));
			}
			case "rebuy": {
				if (su == null)
					return notLogin();
				String cid = r.get("courseId");
				if (st.find("courses", "id", cid) == null)
					return error("not_found", "课程不存在");
				JsonObject cm = membership(su, cid);
				if (cm != null && !expired(cm))
					return error("error", "您已购买该课程，无需重新购买");
				// an expired membership is removed so the course can be bought again
				st.t("courseMembers").removeIf(x -> cid.equals(s(x, "courseId")) && s(su, "id").equals(s(x, "userId")));
				return success();
			}
			case "buyCoin":
				return buyCoin(r, su);
			case "getUserOrders": {
				if (su == null)
					return notLogin();
				String status = r.get("status");
				List<JsonObject> rows = st.where("orders", x -> s(su, "id").equals(s(x, "userId")) && (status.isEmpty() || status.equals(s(x, "status"))));
				rows.sort(Comparator.comparing((JsonObject x) -> Store.num(s(x, "createdTime"))).reversed());
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject x : rows)
					out.add(orderItem(x));
				return Reply.total(out, r.getInt("start", 0), r.getInt("limit", 10));
			}
			case "getUserCoinLogs": {
				if (su == null)
					return notLogin();
				List<JsonObject> rows = st.where("coinLogs", x -> s(su, "id").equals(s(x, "userId")));
				rows.sort(Comparator.comparing((JsonObject x) -> Store.num(s(x, "createdTime"))).reversed());
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject x : rows)
					out.add(pick(x, "amount", "cash", "cashType", "category", "id", "createdTime", "name", "note", "orderSn", "parentSn", "payment", "sn", "type", "userId"));
				return Reply.total(out, r.getInt("start", 0), r.getInt("limit", 10));
			}
			case "alipay_notify":
			case "course_notify":
				return notify(r);
			case "getCourseLessons": {
				String cid = r.get("courseId");
				if (st.find("courses", "id", cid) == null)
					return error("not_found", "课程不存在");
				JsonArray ls = new JsonArray();
				for (JsonObject l : lessonsOf(cid)) {
					JsonObject o = lessonItem(l);
					o.addProperty("mediaUri", "");
					o.addProperty("mediaM3U8", "");
					ls.add(o);
				}
				JsonObject o = new JsonObject();
				o.add("lessons", ls);
				return Reply.json(o);
			}
			case "getslsLesson":
				return playLesson(r, su);
			case "getLessonNote": {
				if (su == null)
					return notLogin();
				JsonObject n = note(su, r.get("courseId"), r.get("lessonId"));
				JsonObject o = new JsonObject();
				o.addProperty("courseId", r.get("courseId"));
				o.addProperty("lessonId", r.get("lessonId"));
				o.addProperty("content", s(n, "content"));
				return Reply.json(o);
			}
			case "addLessonNote": {
				if (su == null)
					return notLogin();
				JsonObject n = note(su, r.get("courseId"), r.get("lessonId"));
				if (n == null) {
					n = new JsonObject();
					n.addProperty("id", st.nextId("notes", "id", 0));
					n.addProperty("userId", s(su, "id"));
					n.addProperty("courseId", r.get("courseId"));
					n.addProperty("lessonId", r.get("lessonId"));
					st.add("notes", n);
				}
				n.addProperty("content", r.get("content"));
				n.addProperty("status", r.get("status"));
				n.addProperty("updatedTime", Store.now());
				return Reply.json(n);
			}
			case "getLessonMaterial": {
				String cid = r.get("courseId"), lid = r.get("lessonId");
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject m : st.where("materials", x -> cid.equals(s(x, "courseId")) && (lid.isEmpty() || lid.equals(s(x, "lessonId"))))) {
					out.add(pick(m, "id", "title"));
				}
				return Reply.total(out, r.getInt("start", 0), r.getInt("limit", 10));
			}
			case "getPictureMaterial":
			case "getMaterial":
				return material(r, su);
			case "questionList": {
				String cid = r.get("courseId");
				List<JsonObject> rows = st.where("threads", x -> cid.equals(s(x, "courseId")));
				rows.sort(Comparator.comparing((JsonObject x) -> s(x, "createdTime")).reversed());
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject t : rows)
					out.add(threadItem(t));
				return Reply.total(out, r.getInt("start", 0), r.getInt("limit", 10));
			}
			case "addQuestion": {
				if (su == null)
					return notLogin();
				String cid = r.get("courseId");
				if (st.find("courses", "id", cid) == null)
					return error("not_found", "课程不存在");
				if (r.get("title").trim().isEmpty() || r.get("content").trim().isEmpty())
					return error("error", "标题和内容不能为空");
				JsonObject t = new JsonObject();
				t.addProperty("id", st.nextId("threads", "id", 1100));
				t.addProperty("courseId", cid);
				t.addProperty("userId", s(su, "id"));
				t.addProperty("type", r.get("type"));
				t.addProperty("title", r.get("title").trim());
				t.addProperty("content", r.get("content").trim());
				t.addProperty("createdTime", Store.nowText());
				st.add("threads", t);
				return Reply.json(threadItem(t));
			}
			case "getReplyList": {
				String tid = r.get("threadId");
				List<JsonObject> rows = st.where("posts", x -> tid.equals(s(x, "threadId")));
				rows.sort(Comparator.comparing((JsonObject x) -> s(x, "createdTime")));
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject p : rows) {
					JsonObject o = pick(p, "content", "createdTime");
					o.add("user", userObj(st.find("schoolUsers", "id", s(p, "userId"))));
					out.add(o);
				}
				return Reply.total(out, 0, 0);
			}
			case "replyQuestion": {
				if (su == null)
					return notLogin();
				JsonObject t = st.find("threads", "id", r.get("threadId"));
				if (t == null)
					return error("not_found", "问题不存在");
				if (r.get("content").trim().isEmpty())
					return error("error", "回复内容不能为空");
				JsonObject p = new JsonObject();
				p.addProperty("id", st.nextId("posts", "id", 1150));
				p.addProperty("threadId", s(t, "id"));
				p.addProperty("courseId", s(t, "courseId"));
				p.addProperty("userId", s(su, "id"));
				p.addProperty("content", r.get("content").trim());
				p.addProperty("createdTime", Store.nowText());
				st.add("posts", p);
				return Reply.json(p);
			}
			case "regist":
				return regist(r);
			case "getClassList": {
				if (su == null)
					return notLogin();
				List<JsonObject> out = new ArrayList<>();
				for (JsonObject cm : st.where("classroomMembers", x -> s(su, "id").equals(s(x, "userId")))) {
					JsonObject c = st.find("classrooms", "id", s(cm, "classroomId"));
					if (c == null)
						continue;
					out.add(pick(c, "id", "title", "middlePicture", "studentNum"));
				}
				return Reply.total(out, 0, 0);
			}
			case "getClassRoomCourses": {
				JsonObject c = st.find("classrooms", "id", r.get("classRoomId"));
				if (c == null)
					return error("not_found", "班级不存在");
				JsonArray a = new JsonArray();
				for (int i = 0; i < Store.arr(c, "courseIds").size(); i++) {
					JsonObject course = st.find("courses", "id", Store.arr(c, "courseIds").get(i).getAsString());
					if (course != null)
						a.add(courseItem(course));
				}
				return Reply.json(a);
			}
			case "saoMaChongZhi":
				return su == null ? Reply.html("P币充值卡", "<p>请先登录</p>")
						: Reply.html("P币充值卡", "<p>当前余额：" + s(su, "pmoney") + " P币</p><form><input name=\"card\" placeholder=\"请输入充值卡密码\"></form>");
			default:
				return error("not_found", "接口不存在");
		}
	}

	// ---- courses ----

	private Reply courses(Req r, boolean search) {
		String cat = r.get("categoryId");
		String key = r.get("search");
		String isFree = r.get("isFree");
		List<JsonObject> rows = st.where("courses", c -> (cat.isEmpty() || "0".equals(cat) || cat.equals(s(c, "categoryId")))
				&& (!search || Members.matches(key, s(c, "title")))
				&& (isFree.isEmpty() || ("1".equals(isFree) == (Store.num(s(c, "price")) == 0))));
		if ("popular".equals(r.get("sort")))
			rows.sort(Comparator.comparing((JsonObject c) -> Store.num(s(c, "hitNum"))).reversed());
		else
			rows.sort(Comparator.comparing((JsonObject c) -> Store.num(s(c, "createdTime"))).reversed());
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : rows)
			out.add(courseItem(c));
		return Reply.total(out, r.getInt("start", 0), r.getInt("limit", 10));
	}

	private List<JsonObject> lessonsOf(String cid) {
		List<JsonObject> ls = st.where("lessons", l -> cid.equals(s(l, "courseId")));
		ls.sort(Comparator.comparing((JsonObject l) -> Store.num(s(l, "number"))));
		return ls;
	}

	JsonObject courseItem(JsonObject c) {
		JsonObject o = pick(c, "id", "title", "price", "studentNum", "hitNum");
		for (String k : new String[]{"coinPrice", "originPrice", "originCoinPrice"})
			o.addProperty(k, s(c, "price"));
		for (String k : new String[]{"largePicture", "middlePicture", "smallPicture"})
			o.addProperty(k, s(c, "picture"));
		o.addProperty("lessonNum", String.valueOf(lessonsOf(s(c, "id")).size()));
		o.addProperty("rating", rating(s(c, "id")));
		return o;
	}

	private String rating(String cid) {
		List<JsonObject> rv = st.where("reviews", x -> cid.equals(s(x, "courseId")));
		if (rv.isEmpty())
			return "0";
		double sum = 0;
		for (JsonObject x : rv)
			sum += Store.num(s(x, "rating"));
		return String.format("%.1f", sum / rv.size());
	}

	private JsonObject membership(JsonObject su, String cid) {
		if (su == null)
			return null;
		for (JsonObject cm : st.t("courseMembers"))
			if (cid.equals(s(cm, "courseId")) && s(su, "id").equals(s(cm, "userId")))
				return cm;
		return null;
	}

	private static boolean expired(JsonObject cm) {
		long deadline = Store.num(s(cm, "deadline"));
		return deadline > 0 && deadline < Store.seconds();
	}

	private Reply course(Req r, JsonObject su) {
		JsonObject c = st.find("courses", "id", r.get("courseId"));
		if (c == null)
			return error("not_found", "课程不存在");
		c.addProperty("hitNum", String.valueOf(Store.num(s(c, "hitNum")) + 1));
		JsonObject cm = membership(su, s(c, "id"));
		// showstatus: 0 不可购买, 1 登录学习, 3 重新购买, 5 立即观看, 6 立即购买 (CourseDetailActivity.payBtnShowText)
		String status;
		if (Store.num(s(c, "price")) == 0)
			status = "5";
		else if (su == null)
			status = "1";
		else if (cm == null)
			status = "6";
		else
			status = expired(cm) ? "3" : "5";
		JsonObject course = courseItem(c);
		for (String k : new String[]{"about", "expiryDay", "tryLookable"})
			course.addProperty(k, s(c, k));
		JsonArray teachers = new JsonArray();
		for (int i = 0; i < Store.arr(c, "teacherIds").size(); i++) {
			JsonObject t = st.find("teachers", "id", Store.arr(c, "teacherIds").get(i).getAsString());
			if (t != null)
				teachers.add(pick(t, "id", "nickname", "truename", "title", "avatar", "follower", "following"));
		}
		course.add("teachers", teachers);
		JsonObject o = new JsonObject();
		o.addProperty("showstatus", status);
		o.addProperty("userFavorited", su != null && !st.where("courseFavorites",
				x -> s(su, "id").equals(s(x, "userId")) && s(c, "id").equals(s(x, "courseId"))).isEmpty() ? "true" : "false");
		o.add("course", course);
		if (cm == null) {
			o.add("member", JsonNull.INSTANCE);
		} else {
			JsonObject m = new JsonObject();
			for (String k : new String[]{"classroomId", "courseId", "createdTime", "credit", "deadline", "deadlineNotified", "id", "isLearned", "isVisible",
					"joinedType", "learnedNum", "levelId", "locked", "noteLastUpdateTime", "noteNum", "orderId", "role", "seq", "userId"})
				m.addProperty(k, s(cm, k).isEmpty() ? defaultMember(k) : s(cm, k));
			o.add("member", m);
		}
		o.add("vipLevels", new JsonArray());
		return Reply.json(o);
	}

	private static String defaultMember(String k) {
		switch (k) {
			case "role":
				return "student";
			case "isVisible":
				return "1";
			case "joinedType":
				return "course";
			default:
				return "0";
		}
	}

	// ---- lessons ----

	private JsonObject lessonItem(JsonObject l) {
		JsonObject o = pick(l, "id", "courseId", "number", "title", "free", "length");
		o.addProperty("chapterId", "0");
		o.addProperty("seq", s(l, "number"));
		o.addProperty("status", "published");
		o.addProperty("mediaId", s(l, "id"));
		return o;
	}

	private Reply playLesson(Req r, JsonObject su) {
		JsonObject c = st.find("courses", "id", r.get("courseId"));
		JsonObject l = st.find("lessons", "id", r.get("lessonId"));
		if (c == null || l == null || !s(c, "id").equals(s(l, "courseId")))
			return error("not_found", "课时不存在");
		JsonObject cm = membership(su, s(c, "id"));
		boolean member = cm != null && !expired(cm);
		boolean open = "1".equals(s(l, "free")) || Store.num(s(c, "price")) == 0;
		if (!member && !open)
			return su == null ? notLogin() : error("not_buy", "请先购买课程然后学习");
		JsonObject o = lessonItem(l);
		String id = s(l, "id");
		String sd = videoUrl(id, 3);
		JsonObject m3u8 = new JsonObject();
		m3u8.addProperty("SD", sd);
		o.addProperty("mediaM3U8", Reply.GSON.toJson(m3u8));
		o.addProperty("mediaUri", sd);
		o.addProperty("pfour", videoUrl(id, 3));
		o.addProperty("pseven", videoUrl(id, 2));
		o.addProperty("pten", videoUrl(id, 1));
		o.addProperty("isMember", member ? 1 : 0);
		if (su != null) {
			JsonObject v = new JsonObject();
			v.addProperty("id", st.nextId("viewLogs", "id", 1400));
			v.addProperty("userId", s(su, "id"));
			v.addProperty("courseId", s(c, "id"));
			v.addProperty("lessonId", id);
			v.addProperty("createdTime", Store.now());
			st.add("viewLogs", v);
		}
		return Reply.json(o);
	}

	/** clarity 1 超清, 2 高清, 3 标清 (CoursePlayerActivity reads "code=" base64 "lesson|n" up to "&pid="). */
	private String videoUrl(String lessonId, int clarity) {
		String code = Base64.getEncoder().encodeToString((lessonId + "|" + clarity).getBytes(StandardCharsets.UTF_8));
		return st.url("/hls/" + lessonId + "/playlist.m3u8?code=" + code + "&pid=" + Members.md5("pid" + lessonId).substring(0, 12));
	}

	private JsonObject note(JsonObject su, String cid, String lid) {
		for (JsonObject n : st.t("notes"))
			if (s(su, "id").equals(s(n, "userId")) && cid.equals(s(n, "courseId")) && lid.equals(s(n, "lessonId")))
				return n;
		return null;
	}

	private Reply material(Req r, JsonObject su) {
		JsonObject m = st.find("materials", "id", r.get("materialId"));
		if (m == null || !s(m, "courseId").equals(r.get("courseId")))
			return Reply.html("课程资料", "<p>资料不存在</p>");
		JsonObject c = st.find("courses", "id", s(m, "courseId"));
		JsonObject cm = membership(su, s(c, "id"));
		if (Store.num(s(c, "price")) > 0 && (cm == null || expired(cm)))
			return Reply.html("课程资料", "<p>请先购买课程然后学习</p>");
		byte[] data = StubServer.seedFile(st, s(m, "file"));
		if (data == null)
			return Reply.html("课程资料", "<p>资料不存在</p>");
		return Reply.bytes(StubServer.contentType(s(m, "file")), data);
	}

	// ---- threads ----

	private JsonObject threadItem(JsonObject t) {
		JsonObject o = pick(t, "id", "content", "createdTime");
		String tid = s(t, "id");
		List<JsonObject> posts = st.where("posts", p -> tid.equals(s(p, "threadId")));
		o.addProperty("postNum", String.valueOf(posts.size()));
		o.add("user", userObj(st.find("schoolUsers", "id", s(t, "userId"))));
		String last = posts.isEmpty() ? s(t, "userId") : s(posts.get(posts.size() - 1), "userId");
		o.add("latestPostUser", userObj(st.find("schoolUsers", "id", last)));
		return o;
	}

	private static JsonObject userObj(JsonObject su) {
		JsonObject u = new JsonObject();
		u.addProperty("id", s(su, "id"));
		u.addProperty("nickname", su == null ? "已注销用户" : s(su, "nickname"));
		u.addProperty("smallAvatar", s(su, "avatar"));
		u.addProperty("mediumAvatar", s(su, "avatar"));
		u.addProperty("largeAvatar", s(su, "avatar"));
		return u;
	}

	// ---- users, orders, coins ----

	private Reply regist(Req r) {
		String email = r.get("email").trim(), nickname = r.get("nickname").trim(), pwd = r.get("password");
		if (email.isEmpty() || nickname.isEmpty())
			return error("error", "用户名和昵称不能为空");
		if (pwd.length() < 6)
			return error("error", "密码长度不能低于6位");
		if (st.find("schoolUsers", "email", email) != null)
			return error("error", "该用户名已被注册");
		if (st.find("schoolUsers", "nickname", nickname) != null)
			return error("error", "该昵称已被使用");
		JsonObject su = new JsonObject();
		su.addProperty("id", st.nextId("schoolUsers", "id", 500));
		su.addProperty("email", email);
		su.addProperty("password", pwd);
		su.addProperty("nickname", nickname);
		su.addProperty("avatar", st.url("/uploadfile/seed/avatar.png"));
		su.addProperty("pmoney", "0");
		st.add("schoolUsers", su);
		JsonObject o = new JsonObject();
		o.add("user", userObj(su));
		o.addProperty("token", st.newSchoolToken(su));
		return Reply.json(o);
	}

	private JsonObject orderItem(JsonObject x) {
		JsonObject c = "course".equals(s(x, "targetType")) ? st.find("courses", "id", s(x, "targetId")) : null;
		JsonObject o = pick(x, "id", "sn", "title", "status", "targetType", "targetId", "amount", "payment", "createdTime", "paidTime", "userId",
				"bank", "cashSn", "coupon", "data", "giftTo", "note", "token");
		o.addProperty("totalPrice", s(x, "amount"));
		o.addProperty("coinAmount", "0");
		o.addProperty("coinRate", "1");
		o.addProperty("couponDiscount", "0");
		o.addProperty("discount", "0");
		o.addProperty("discountId", "0");
		o.addProperty("isGift", "0");
		o.addProperty("refundId", "0");
		o.addProperty("priceType", "RMB");
		o.addProperty("courseTitle", c == null ? s(x, "title") : s(c, "title"));
		o.addProperty("expiryDay", c == null ? "0" : s(c, "expiryDay"));
		o.addProperty("smallPicture", s(c, "picture"));
		o.addProperty("middlePicture", s(c, "picture"));
		return o;
	}

	private Reply buyCoin(Req r, JsonObject su) {
		if (su == null)
			return notLogin();
		long amount = Store.num(r.get("amount"));
		if (amount <= 0)
			return error("error", "充值金额不正确");
		JsonObject o = new JsonObject();
		o.addProperty("id", st.nextId("orders", "id", 1200));
		o.addProperty("sn", "C" + Store.date("yyyyMMddHHmmss", Store.seconds()) + s(o, "id"));
		o.addProperty("userId", s(su, "id"));
		o.addProperty("title", "购买" + amount + "P币");
		o.addProperty("targetType", "coin");
		o.addProperty("targetId", "0");
		o.addProperty("amount", String.valueOf(amount));
		o.addProperty("status", "created");
		o.addProperty("payment", r.get("payType"));
		o.addProperty("createdTime", Store.now());
		o.addProperty("paidTime", "0");
		o.addProperty("data", "");
		o.addProperty("note", "");
		o.addProperty("token", "");
		st.add("orders", o);
		return Reply.json(o);
	}

	/** Alipay's server-to-server notification: out_trade_no = order sn, trade_status TRADE_SUCCESS|TRADE_FINISHED marks it paid. */
	private Reply notify(Req r) {
		JsonObject o = st.find("orders", "sn", r.get("out_trade_no"));
		String ts = r.get("trade_status");
		if (o == null || !("TRADE_SUCCESS".equals(ts) || "TRADE_FINISHED".equals(ts)))
			return Reply.bytes("text/plain; charset=utf-8", "fail".getBytes(StandardCharsets.UTF_8));
		if (!"paid".equals(s(o, "status"))) {
			o.addProperty("status", "paid");
			o.addProperty("paidTime", Store.now());
			JsonObject su = st.find("schoolUsers", "id", s(o, "userId"));
			if ("coin".equals(s(o, "targetType")) && su != null) {
				su.addProperty("pmoney", String.valueOf(Store.num(s(su, "pmoney")) + Store.num(s(o, "amount"))));
				JsonObject log = new JsonObject();
				log.addProperty("id", st.nextId("coinLogs", "id", 1300));
				log.addProperty("userId", s(su, "id"));
				log.addProperty("amount", s(o, "amount"));
				log.addProperty("cash", s(o, "amount"));
				log.addProperty("cashType", "Coin");
				log.addProperty("category", "inflow");
				log.addProperty("type", "inflow");
				log.addProperty("name", "P币充值");
				log.addProperty("orderSn", s(o, "sn"));
				log.addProperty("payment", s(o, "payment"));
				log.addProperty("sn", "T" + s(o, "sn"));
				log.addProperty("createdTime", Store.now());
				st.add("coinLogs", log);
			} else if ("course".equals(s(o, "targetType")) && su != null) {
				JsonObject c = st.find("courses", "id", s(o, "targetId"));
				JsonObject cm = new JsonObject();
				cm.addProperty("id", st.nextId("courseMembers", "id", 900));
				cm.addProperty("courseId", s(o, "targetId"));
				cm.addProperty("userId", s(su, "id"));
				cm.addProperty("createdTime", Store.now());
				long days = Store.num(s(c, "expiryDay"));
				cm.addProperty("deadline", days > 0 ? String.valueOf(Store.seconds() + days * 86400) : "0");
				cm.addProperty("orderId", s(o, "id"));
				st.add("courseMembers", cm);
			}
		}
		return Reply.bytes("text/plain; charset=utf-8", "success".getBytes(StandardCharsets.UTF_8));
	}
}
