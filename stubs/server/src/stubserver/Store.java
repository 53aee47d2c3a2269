package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

/** Everything the server keeps, in memory: the tables of seed.json plus tokens, codes and uploaded files. */
final class Store {
	final File filesDir;
	final File logDir;
	final JsonObject settings;
	final String host;
	private final Map<String, List<JsonObject>> tables = new HashMap<>();
	/** member tokenid -> userid */
	final Map<String, String> tokens = new HashMap<>();
	/** net-school token -> school user id */
	final Map<String, String> schoolTokens = new HashMap<>();
	/** captcha client -> code */
	final Map<String, String> captchas = new HashMap<>();
	/** mobile -> last SMS code sent to it */
	final Map<String, String> smsCodes = new HashMap<>();
	/** mobiles whose SMS code was verified (registration step 1 done) */
	final Set<String> verified = new HashSet<>();
	/** uploaded files: path under the host -> bytes */
	final Map<String, byte[]> uploads = new HashMap<>();

	Store(File seedFile) throws IOException {
		this.filesDir = new File(seedFile.getAbsoluteFile().getParentFile(), "files");
		this.logDir = new File(System.getProperty("stub.logdir", "target/stub-server"));
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> rows = new ArrayList<>();
				for (JsonElement r : e.getValue().getAsJsonArray())
					rows.add(r.getAsJsonObject());
				tables.put(e.getKey(), rows);
			}
		}
		settings = seed.getAsJsonObject("settings");
		host = settings.get("host").getAsString();
	}

	List<JsonObject> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	JsonObject find(String table, String key, String value) {
		for (JsonObject o : t(table))
			if (value != null && value.equals(s(o, key)))
				return o;
		return null;
	}

	List<JsonObject> where(String table, Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : t(table))
			if (p.test(o))
				out.add(o);
		return out;
	}

	/** Next numeric id of a table (max id + 1). */
	String nextId(String table, String idKey, int floor) {
		long max = floor;
		for (JsonObject o : t(table)) {
			try {
				max = Math.max(max, Long.parseLong(s(o, idKey)));
			} catch (NumberFormatException ignored) {
			}
		}
		return String.valueOf(max + 1);
	}

	JsonObject add(String table, JsonObject row) {
		t(table).add(row);
		return row;
	}

	// ---- members and tokens ----

	JsonObject member(String tokenid) {
		String uid = tokenid == null ? null : tokens.get(tokenid);
		return uid == null ? null : find("members", "userid", uid);
	}

	String newToken(JsonObject member) {
		String tok = UUID.randomUUID().toString().replace("-", "");
		tokens.put(tok, s(member, "userid"));
		return tok;
	}

	JsonObject schoolUser(String token) {
		String id = token == null ? null : schoolTokens.get(token);
		return id == null ? null : find("schoolUsers", "id", id);
	}

	String newSchoolToken(JsonObject su) {
		String tok = UUID.randomUUID().toString().replace("-", "");
		schoolTokens.put(tok, s(su, "id"));
		return tok;
	}

	/** The current token of a school user, issued on first need. */
	String schoolTokenOf(JsonObject su) {
		for (Map.Entry<String, String> e : schoolTokens.entrySet())
			if (e.getValue().equals(s(su, "id")))
				return e.getKey();
		return newSchoolToken(su);
	}

	// ---- helpers ----

	static String s(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull())
			return "";
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The listed keys of a stored row, "" for the ones it lacks (the app reads every key with getString). */
	static JsonObject pick(JsonObject row, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys)
			o.addProperty(k, s(row, k));
		return o;
	}

	static JsonArray arr(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	static long num(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(v.trim());
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	/** Wall-clock seconds from java.time (not System.currentTimeMillis, which a test host may fake). */
	static long seconds() {
		return Instant.now().getEpochSecond();
	}

	static String now() {
		return String.valueOf(seconds());
	}

	static String date(String pattern, long seconds) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date(seconds * 1000));
	}

	static String nowText() {
		return date("yyyy-MM-dd HH:mm:ss", seconds());
	}

	String url(String path) {
		return host + path;
	}

	/** Appends one line to a log under target/stub-server. */
	void log(String name, String line) {
		try {
			logDir.mkdirs();
			try (Writer w = new FileWriter(new File(logDir, name), StandardCharsets.UTF_8, true)) {
				w.write(line + "\n");
			}
		} catch (IOException e) {
			System.err.println("stub server: cannot write " + name + ": " + e);
		}
	}
}
