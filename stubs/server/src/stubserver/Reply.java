package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** A reply: status, content type and body; plus the envelopes the app reads (server-api.md §0.3). */
final class Reply {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	final int status;
	final String contentType;
	final byte[] body;

	Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** Single-line UTF-8 JSON (upload callers read only the first line). */
	static Reply json(JsonElement e) {
		return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
	}

	static Reply html(String title, String bodyHtml) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + bodyHtml + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static Reply bytes(String contentType, byte[] data) {
		return new Reply(200, contentType, data);
	}

	static Reply notFound() {
		return new Reply(404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
	}

	// ---- A. action envelope ----

	static JsonObject action(String result, String message) {
		JsonObject a = new JsonObject();
		a.addProperty("result", result);
		a.addProperty("message", message);
		return a;
	}

	static JsonObject wrap(JsonObject action) {
		JsonObject o = new JsonObject();
		o.add("action", action);
		return o;
	}

	static Reply ok(String message) {
		return json(wrap(action("ok", message)));
	}

	static Reply ok(JsonObject action) {
		return json(wrap(action));
	}

	static Reply fail(String message) {
		return json(wrap(action("fail", message)));
	}

	/** Paged action-envelope list: action.{result,message,pagecount,recordcount}, top-level dataset. */
	static Reply dataset(List<JsonObject> all, int pagesize, int page) {
		if (pagesize <= 0)
			pagesize = 10;
		JsonObject a = action("ok", "");
		a.addProperty("pagecount", (all.size() + pagesize - 1) / pagesize);
		a.addProperty("recordcount", all.size());
		JsonObject o = wrap(a);
		o.add("dataset", pageOf(all, pagesize, page));
		return json(o);
	}

	/** Page `page` (from 1) of `pagesize` rows. */
	static JsonArray pageOf(List<JsonObject> all, int pagesize, int page) {
		if (page <= 0)
			page = 1;
		JsonArray ds = new JsonArray();
		for (int i = (page - 1) * pagesize; i < Math.min(all.size(), page * pagesize); i++)
			ds.add(all.get(i));
		return ds;
	}

	// ---- B. net-school (bare objects; errors as EduSoho "error") ----

	static Reply error(String name, String message) {
		JsonObject e = new JsonObject();
		e.addProperty("name", name);
		e.addProperty("message", message);
		JsonObject o = new JsonObject();
		o.add("error", e);
		return json(o);
	}

	static Reply total(List<JsonObject> all, int start, int limit) {
		if (limit <= 0)
			limit = all.size();
		JsonObject o = new JsonObject();
		o.addProperty("total", String.valueOf(all.size()));
		o.addProperty("start", String.valueOf(start));
		o.addProperty("limit", String.valueOf(limit));
		JsonArray data = new JsonArray();
		for (int i = Math.max(0, start); i < Math.min(all.size(), start + limit); i++)
			data.add(all.get(i));
		o.add("data", data);
		return json(o);
	}
}
