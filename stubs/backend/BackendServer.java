/*
 * Stand-in for the app's backend (the hosts at NetConstant.URL and ApiUrls.baseUrl), which cannot
 * be had. A small JDK HttpServer on 127.0.0.1 answers the endpoints the app calls in the
 * envelope {code, name, memo, data}, keeps all state in memory and computes every answer from what
 * clients sent before. Data no client sends (register, companies, gifts, hospitals, banners,
 * medals, weather, sport info, app version, the about and privacy pages) comes from the files in
 * stubs/backend/data. The SMS gateway is stood in for by printing the verify code to stdout.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BackendServer {

	/** One request: its form fields, its file parts and, once the token is checked, its user. */
	static class Req {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		User user;

		String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}
	}

	interface Endpoint {
		Object call(Req r) throws Exception;
	}

	static class User {
		int id;
		String phone, name = "", sex = "1", birthday = "", home = "101020100", email = "", userCode = "",
				company = "", token = "";
		byte[] photo;
		Map<String, JsonObject> sport = new LinkedHashMap<String, JsonObject>();
		Map<String, JsonObject> caches = new LinkedHashMap<String, JsonObject>();
		List<JsonObject> tracking = new ArrayList<JsonObject>();
		List<JsonObject> addresses = new ArrayList<JsonObject>();
		List<JsonObject> creditDetails = new ArrayList<JsonObject>();
		Map<String, Integer> dayCredits = new HashMap<String, Integer>();
		List<JsonObject> medals = new ArrayList<JsonObject>();
	}

	static class Family {
		long id;
		String name, code, time;
		User owner;
		List<User> members = new ArrayList<User>();
	}

	private static final String DATA_DIR = "stubs/backend/data/";
	private static final String FAIL = "203";
	private static Integer port;
	static String base;
	private static final Map<String, Endpoint> ENDPOINTS = new HashMap<String, Endpoint>();
	private static final Map<String, Endpoint> OPEN = new HashMap<String, Endpoint>();

	private static final Map<String, User> usersByPhone = new HashMap<String, User>();
	private static final Map<String, String> verifyCodes = new HashMap<String, String>();
	private static final List<Family> families = new ArrayList<Family>();
	/** from, to, praiseFlag, praiseMemo, day */
	private static final List<Object[]> praises = new ArrayList<Object[]>();
	private static final List<JsonObject> records = new ArrayList<JsonObject>();
	private static final Random random = new Random();
	private static long nextId = 1;
	private static JsonArray register, companies, gifts, hospitals, banners, medals, sportsInfo;
	private static JsonObject weather, version;

	/**
	 * Starts the server once per JVM and points the app at it through the system properties
	 * healthywalk.url, healthywalk.baseUrl and healthywalk.host. Returns the port.
	 */
	public static synchronized int start() {
		String running = System.getProperty("healthywalk.backend.port");
		if (running != null) {
			// Already started, possibly by a copy of this class in another class loader.
			return Integer.parseInt(running);
		}
		try {
			loadData();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", BackendServer::handle);
			server.start();
			port = server.getAddress().getPort();
		} catch (Exception e) {
			throw new RuntimeException("backend stand-in failed to start", e);
		}
		base = "http://127.0.0.1:" + port + "/";
		System.setProperty("healthywalk.url", base);
		System.setProperty("healthywalk.baseUrl", base);
		System.setProperty("healthywalk.host", "127.0.0.1:" + port);
		System.setProperty("healthywalk.backend.port", String.valueOf(port));
		return port;
	}

	public static void main(String[] args) {
		System.out.println("backend stand-in listening on port " + start());
	}

	// ---------------------------------------------------------------- transport

	private static synchronized void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			Req r = new Req();
			parseUrlEncoded(ex.getRequestURI().getRawQuery(), r);
			byte[] body = readAll(ex.getRequestBody());
			String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (contentType.startsWith("multipart/form-data")) {
				String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
				parseMultipart(body, boundary.split(";")[0].replace("\"", ""), r);
			} else {
				parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r);
			}
			if (path.startsWith("photo/")) {
				User u = userById(parseInt(path.substring(6).replace(".jpg", "")));
				send(ex, u == null || u.photo == null ? 404 : 200, u == null ? new byte[0] : u.photo, "image/jpeg");
				return;
			}
			if (path.startsWith("pic/")) {
				File pic = dataFile(new File(path).getName());
				send(ex, pic.exists() ? 200 : 404, pic.exists() ? Files.readAllBytes(pic.toPath()) : new byte[0], "image/png");
				return;
			}
			if (path.startsWith("staticFile/")) {
				byte[] video = CommunityPages.video(path.substring(11));
				send(ex, video == null ? 404 : 200, video == null ? new byte[0] : video, "video/mp4");
				return;
			}
			Object answer;
			if (OPEN.containsKey(path)) {
				answer = OPEN.get(path).call(r);
			} else if (ENDPOINTS.containsKey(path)) {
				r.user = userByToken(r.p("token"));
				answer = r.user == null ? envelope("201", "token invalid", "", "") : ENDPOINTS.get(path).call(r);
			} else {
				send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
				return;
			}
			if (answer == null) {
				send(ex, 403, new byte[0], "text/plain");
			} else {
				String type = answer instanceof JsonElement ? "application/json"
						: answer.toString().startsWith("<") ? "text/html" : "text/plain";
				send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), type + "; charset=UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseUrlEncoded(String s, Req r) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			r.params.put(k.trim(), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Minimal multipart/form-data: field parts into params, parts with a filename into files. */
	private static void parseMultipart(byte[] body, String boundary, Req r) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			String name = headerValue(head, "name");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (name == null) continue;
			if (headerValue(head, "filename") != null) {
				// Several files under one name are kept as name, name1, name2...
				String key = name;
				for (int n = 1; r.files.containsKey(key); n++) key = name + n;
				r.files.put(key, bytes);
			} else {
				r.params.put(name.trim(), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String headerValue(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int start = i + key.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	// ---------------------------------------------------------------- helpers

	/** A JSON object from key, value pairs; values other than JSON and numbers become strings. */
	static JsonObject obj(Object... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) keyValues[i], (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty((String) keyValues[i], (Number) v);
			} else {
				o.addProperty((String) keyValues[i], String.valueOf(v));
			}
		}
		return o;
	}

	private static JsonObject envelope(String code, String name, String memo, Object data) {
		return obj("code", code, "name", name, "memo", memo, "data", data);
	}

	private static JsonObject ok(Object data) {
		return envelope("100", "success", "", data);
	}

	private static JsonObject fail(String code, String name) {
		return envelope(code, name, "", "");
	}

	private static JsonObject list(Iterable<?> rows) {
		JsonObject o = new JsonObject();
		o.add("list", new Gson().toJsonTree(rows));
		return o;
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String today() {
		return now().substring(0, 10);
	}

	private static JsonArray since(Iterable<? extends JsonElement> rows, String timeKey, String time) {
		JsonArray out = new JsonArray();
		for (JsonElement e : rows) {
			if (str(e.getAsJsonObject(), timeKey).compareTo(time) >= 0) out.add(e);
		}
		return out;
	}

	private static JsonObject find(JsonArray rows, String key, String value) {
		for (JsonElement e : rows) {
			if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	private static JsonArray load(String name) throws Exception {
		return JsonParser.parseString(readData(name)).getAsJsonArray();
	}

	private static String readData(String name) throws Exception {
		return new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8);
	}

	private static File dataFile(String name) {
		File f = new File(DATA_DIR + name);
		return f.exists() ? f : new File(System.getProperty("user.dir"), DATA_DIR + name);
	}

	private static void loadData() throws Exception {
		register = load("register.json");
		companies = load("companies.json");
		gifts = load("gifts.json");
		hospitals = load("hospitals.json");
		banners = load("banners.json");
		medals = load("medals.json");
		sportsInfo = load("sportsinfo.json");
		weather = JsonParser.parseString(readData("weather.json")).getAsJsonObject();
		version = JsonParser.parseString(readData("version.json")).getAsJsonObject();
	}

	/** encodeStr must be the MD5 (lowercase hex) of phoneID followed by deviceCode. */
	private static boolean encodeOk(Req r) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest((r.p("phoneID") + r.p("deviceCode")).getBytes(StandardCharsets.UTF_8));
		return r.p("encodeStr").equals(String.format("%032x", new BigInteger(1, md5)));
	}

	private static User userByToken(String token) {
		for (User u : usersByPhone.values()) {
			if (!token.isEmpty() && token.equals(u.token)) return u;
		}
		return null;
	}

	private static User userById(int id) {
		for (User u : usersByPhone.values()) {
			if (u.id == id) return u;
		}
		return null;
	}

	private static String photoUrl(User u) {
		return u.photo == null ? "" : base + "photo/" + u.id + ".jpg";
	}

	/** The register entry of the user's ID number: VIP "1" with its level as memo. */
	private static String[] vip(User u) {
		JsonObject e = u.userCode.isEmpty() ? null : find(register, "idNo", u.userCode);
		return e == null ? new String[]{"0", ""} : new String[]{"1", str(e, "vipLevel")};
	}

	private static Family familyByCode(String code) {
		for (Family f : families) {
			if (f.code.equals(code)) return f;
		}
		return null;
	}

	private static Family ownFamily(User u) {
		for (Family f : families) {
			if (f.owner == u) return f;
		}
		return null;
	}

	private static JsonObject familyList(User u) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Family f : families) {
			if (!f.members.contains(u)) continue;
			rows.add(obj("familyID", f.id, "userSysID", f.owner.id, "familyName", f.name, "activeNO", f.code,
					"isDel", "0", "reserve", f.owner.name, "updateDateTime", f.time));
		}
		return list(rows);
	}

	/** First day (yyyy-MM-dd) of the week (cycle 1), month (2) or year (3) holding today. */
	private static String periodStart(String cycle) {
		Calendar c = Calendar.getInstance();
		if (cycle.equals("1")) {
			c.setFirstDayOfWeek(Calendar.MONDAY);
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		} else if (cycle.equals("2")) {
			c.set(Calendar.DAY_OF_MONTH, 1);
		} else {
			c.set(Calendar.DAY_OF_YEAR, 1);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static String sportDay(JsonObject s) {
		String d = str(s, "createDate");
		return d.isEmpty() ? str(s, "sportStartTime").substring(0, 10) : d;
	}

	/** Steps per day of a user's valid sport records. */
	private static Map<String, Integer> daySteps(User u) {
		Map<String, Integer> days = new HashMap<String, Integer>();
		for (JsonObject s : u.sport.values()) {
			if (!"1".equals(str(s, "reserve"))) continue;
			Integer old = days.get(sportDay(s));
			days.put(sportDay(s), (old == null ? 0 : old) + parseInt(str(s, "steps")));
		}
		return days;
	}

	/** Ranking rows of the members over the cycle, sorted by distance, largest first. */
	private static JsonObject ranking(List<User> members, String cycle, User viewer, String flag, String memo) {
		String from = periodStart(cycle);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (User m : members) {
			long steps = 0, distance = 0, time = 0;
			for (JsonObject s : m.sport.values()) {
				if (!"1".equals(str(s, "reserve")) || sportDay(s).compareTo(from) < 0) continue;
				steps += parseInt(str(s, "steps"));
				distance += parseInt(str(s, "distance"));
				time += Long.parseLong("0" + str(s, "sportTime"));
			}
			int count = 0;
			String check = "0";
			for (Object[] p : praises) {
				if (p[1] != m || !flag.equals(p[2]) || !memo.equals(p[3]) || ((String) p[4]).compareTo(from) < 0) continue;
				count++;
				if (p[0] == viewer && today().equals(p[4])) check = "1";
			}
			// distance: metres → km
			rows.add(obj("name", m.name, "icon", photoUrl(m), "distance", String.format(Locale.ROOT, "%.2f", distance / 1000.0),
					"steps", "" + steps, "sportTime", "" + time, "praisecheck", check, "userID", "" + m.id, "praisecount", "" + count));
		}
		rows.sort((a, b) -> Double.compare(Double.parseDouble(str(b, "distance")), Double.parseDouble(str(a, "distance"))));
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).addProperty("reserve", String.valueOf(i + 1));
		}
		return list(rows);
	}

	/** Awards the credits and medals that the user's uploaded sport has newly earned. */
	private static void award(User u) {
		Map<String, Integer> days = daySteps(u);
		long total = 0;
		int best = 0;
		for (Map.Entry<String, Integer> d : days.entrySet()) {
			total += d.getValue();
			best = Math.max(best, d.getValue());
			int credits = Math.min(d.getValue() / 100, 100);
			Integer had = u.dayCredits.get(d.getKey());
			if (had != null && had >= credits) continue;
			u.dayCredits.put(d.getKey(), credits);
			creditDetail(u, credits - (had == null ? 0 : had), "1", "健走 " + d.getKey());
		}
		for (JsonElement e : medals) {
			JsonObject m = e.getAsJsonObject();
			long reached = "D".equals(str(m, "MedalFlag")) ? best : total;
			boolean had = false;
			for (JsonObject o : u.medals) {
				had |= str(o, "MedalFlag").equals(str(m, "MedalFlag")) && str(o, "MedalID").equals(str(m, "MedalID"));
			}
			if (had || reached < m.get("steps").getAsLong()) continue;
			u.medals.add(obj("UserSysID", u.id, "MedalFlag", str(m, "MedalFlag"), "MedalID", m.get("MedalID").getAsInt(),
					"Reserve", str(m, "name"), "UpdateDateTime", now()));
		}
	}

	/** One credit change: an award (flag 1, credits > 0), a gift order (2) or a booking (3), both < 0. */
	private static void creditDetail(User u, int credits, String flag, String detail) {
		u.creditDetails.add(obj("id", nextId++, "credits", credits, "creditFlag", flag, "creditDetail", detail,
				"reserve", "", "createDateTime", now()));
	}

	/** Credits earned (awards) when earned is true, else spent (orders and bookings). */
	private static int sumCredits(User u, boolean earned) {
		int sum = 0;
		for (JsonObject d : u.creditDetails) {
			int c = d.get("credits").getAsInt();
			if (c > 0 == earned) sum += Math.abs(c);
		}
		return sum;
	}

	private static int totalCredits(User u) {
		return sumCredits(u, true) - sumCredits(u, false);
	}

	private static void saveAddress(User u, String name, String address, String zip, String phone) {
		JsonObject a = u.addresses.isEmpty() ? new JsonObject() : u.addresses.get(0);
		if (u.addresses.isEmpty()) {
			a.addProperty("addressID", nextId++);
			u.addresses.add(a);
		}
		a.addProperty("userSysID", u.id);
		a.addProperty("userName", name);
		a.addProperty("userAddress", address);
		a.addProperty("zipCode", zip);
		a.addProperty("telephone", phone);
		a.addProperty("reserve", "");
		a.addProperty("updateDateTime", now());
	}

	private static JsonObject record(String kind, Req r) {
		JsonObject o = new Gson().toJsonTree(r.params).getAsJsonObject();
		o.addProperty("kind", kind);
		o.addProperty("id", nextId++);
		o.addProperty("userSysID", r.user == null ? 0 : r.user.id);
		o.addProperty("time", now());
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			o.addProperty("file:" + f.getKey(), f.getValue().length);
		}
		records.add(o);
		return o;
	}

	/** The records of one kind that clients sent (posts, feedback, orders, bookings, invitations). */
	public static synchronized List<JsonObject> records(String kind) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : records) {
			if (o.get("kind").getAsString().equals(kind)) out.add(o);
		}
		return out;
	}

	// ---------------------------------------------------------------- endpoints

	static {
		// Login (no token yet)
		OPEN.put("mobctgetverifycode", r -> {
			if (r.p("phoneID").isEmpty() || !encodeOk(r)) return fail("202", "encodeStr wrong");
			String code = String.format("%06d", random.nextInt(1000000));
			verifyCodes.put(r.p("phoneID"), code);
			System.out.println("[backend SMS] verify code for " + r.p("phoneID") + ": " + code);
			return ok("");
		});
		OPEN.put("mobctcheckverifycode", r -> {
			String phone = r.p("phoneID"), activeNo = r.p("activeNO").trim();
			if (!encodeOk(r)) return fail("202", "encodeStr wrong");
			if (!r.p("verifyCode").equals(verifyCodes.get(phone))) return fail("92003", "verify code wrong");
			Family family = activeNo.startsWith("8") ? familyByCode(activeNo) : null;
			boolean idNumber = activeNo.matches("^(\\d{14}|\\d{17})(\\d|[xX])$");
			boolean company = !activeNo.isEmpty() && find(companies, "code", activeNo) != null;
			if (activeNo.startsWith("8") && family == null) return fail("92006", "family code unknown");
			if (idNumber && find(register, "idNo", activeNo) == null) return fail("92005", "ID number unknown");
			if (!activeNo.isEmpty() && !activeNo.startsWith("8") && !idNumber && !company) {
				return fail("92004", "invitation code unknown");
			}
			verifyCodes.remove(phone);
			User u = usersByPhone.get(phone);
			boolean isNew = u == null;
			if (isNew) {
				u = new User();
				u.id = (int) nextId++;
				u.phone = phone;
				u.name = r.p("userName");
				usersByPhone.put(phone, u);
			}
			u.token = UUID.randomUUID().toString().replace("-", "");
			if (family != null && !family.members.contains(u)) family.members.add(u);
			if (company) u.company = activeNo;
			if (idNumber) u.userCode = activeNo;
			return envelope("100", "success", isNew ? "0" : "1", obj("userId", "" + u.id, "token", u.token,
					"userSex", u.sex, "userBirthday", u.birthday, "userName", u.name, "userPicture", photoUrl(u),
					"userHome", u.home, "userEmail", u.email, "userCode", u.userCode, "userVIP", vip(u)[0], "userMemo", vip(u)[1]));
		});

		// Restore and upload
		ENDPOINTS.put("mobctinit", r -> {
			Gson gson = new Gson();
			return ok(obj("usrCacheList", gson.toJson(r.user.caches.values()), "usrAlarmList", "[]",
					"usrsport", gson.toJson(r.user.sport.values()), "userAddress", gson.toJson(r.user.addresses),
					"usrFamilyRelation", familyList(r.user).get("list").toString()));
		});
		ENDPOINTS.put("mobctgetuseraddress", r -> ok(list(r.user.addresses)));
		ENDPOINTS.put("mobctgetcominvitation", r -> ok(r.user.company));
		ENDPOINTS.put("mobctsaveusrsport", r -> {
			List<String> black = new ArrayList<String>();
			for (JsonElement e : JsonParser.parseString(r.p("list")).getAsJsonArray()) {
				JsonObject s = e.getAsJsonObject();
				String start = str(s, "sportStartTime");
				long seconds = Long.parseLong("0" + str(s, "sportTime"));
				// More than five steps a second is not walking: refused and sent back as blacklist.
				if (seconds > 0 && parseInt(str(s, "steps")) > seconds * 5) {
					black.add(start.length() > 19 ? start.substring(0, 19) : start);
				} else {
					s.addProperty("userSysID", r.user.id);
					r.user.sport.put(start, s);
				}
			}
			award(r.user);
			return ok(String.join("&&", black));
		});
		ENDPOINTS.put("mobctsaveusrcache", r -> {
			for (JsonElement e : JsonParser.parseString(r.p("list")).getAsJsonArray()) {
				r.user.caches.put(str(e.getAsJsonObject(), "key"), e.getAsJsonObject());
			}
			return ok("");
		});
		ENDPOINTS.put("mobctsaveusraccesstracking", r -> {
			for (JsonElement e : JsonParser.parseString(r.p("list")).getAsJsonArray()) {
				r.user.tracking.add(e.getAsJsonObject());
			}
			return ok("");
		});

		// Profile
		ENDPOINTS.put("mobctupdatePhoto", r -> {
			if (!r.files.containsKey("myFile")) return fail(FAIL, "no file");
			r.user.photo = r.files.get("myFile");
			return ok("");
		});
		ENDPOINTS.put("mobctupdateusermessage", r -> {
			r.user.name = r.p("userName");
			r.user.sex = r.p("userSex");
			r.user.birthday = r.p("userBirthday");
			r.user.email = r.p("userEmail");
			r.user.home = r.p("home");
			return ok("");
		});
		ENDPOINTS.put("mobctcheckidnum", r -> {
			if (find(register, "idNo", r.p("userCode")) == null) return fail("92005", "ID number unknown");
			r.user.userCode = r.p("userCode");
			return envelope("100", "success", vip(r.user)[1], vip(r.user)[0]);
		});
		ENDPOINTS.put("mobctgetuservip", r -> envelope("100", "success", vip(r.user)[1], vip(r.user)[0]));
		ENDPOINTS.put("mobctcheckcomactivenumber", r -> {
			if (find(companies, "code", r.p("activeNO")) == null) return fail("92004", "invitation code unknown");
			r.user.company = r.p("activeNO");
			return ok("");
		});
		ENDPOINTS.put("mobctgetmedalmessage", r -> ok(list(since(r.user.medals, "UpdateDateTime", r.p("time")))));
		ENDPOINTS.put("mobctsavefeedback", r -> {
			record("feedback", r);
			return ok("");
		});
		// asked on the first start of a new version, before any login
		OPEN.put("mobctgetversion", r -> ok(version));
		// the about and privacy pages, shown in a WebView (privacy also from the login screen)
		for (String page : new String[] { "mobabout", "mobprivacy" }) {
			OPEN.put(page, r -> readData(page + ".html"));
		}

		// Families, rankings and praise
		ENDPOINTS.put("mobctfamilylist", r -> ok(familyList(r.user)));
		ENDPOINTS.put("mobctcheckfamilynum", r -> {
			Family f = familyByCode(r.p("activeNO"));
			if (f == null) return fail("92006", "family code unknown");
			if (!f.members.contains(r.user)) f.members.add(r.user);
			return ok(familyList(r.user));
		});
		ENDPOINTS.put("mobctdelfamilymember", r -> {
			Family f = familyByCode(r.p("activeNO"));
			if (f == null) return fail("92006", "family code unknown");
			f.members.remove(r.user);
			if (f.owner == r.user) families.remove(f);
			return ok(familyList(r.user));
		});
		ENDPOINTS.put("mobctinitfamily", r -> {
			Family own = ownFamily(r.user);
			if (own == null) {
				own = new Family();
				own.id = nextId++;
				do {
					own.code = "8" + String.format("%05d", random.nextInt(100000));
				} while (familyByCode(own.code) != null);
				own.owner = r.user;
				own.time = now();
				own.members.add(r.user);
				families.add(own);
			}
			own.name = r.p("familyName");
			record("invitation", r).addProperty("activeNO", own.code);
			return ok(familyList(r.user));
		});
		ENDPOINTS.put("mobctinvitationfamily", r -> {
			Family own = ownFamily(r.user);
			if (own == null) return fail(FAIL, "no own family");
			record("invitation", r).addProperty("activeNO", own.code);
			return ok("");
		});
		ENDPOINTS.put("mobctgethomesport", r -> {
			List<User> all = new ArrayList<User>(usersByPhone.values());
			return envelope("100", "success", r.user.name, ranking(all, r.p("cycle"), r.user, "3", ""));
		});
		ENDPOINTS.put("mobctgetcomsport", r -> {
			JsonObject company = find(companies, "code", r.user.company);
			if (company == null) return fail(FAIL, "no company");
			List<User> members = new ArrayList<User>();
			for (User u : usersByPhone.values()) {
				if (u.company.equals(r.user.company)) members.add(u);
			}
			String memo = str(company, "name") + "&" + str(company, "owner");
			return envelope("100", "success", memo, ranking(members, r.p("cycle"), r.user, "2", ""));
		});
		ENDPOINTS.put("mobctgetfamilysport", r -> {
			for (Family f : families) {
				if (String.valueOf(f.id).equals(r.p("familyID")) && f.members.contains(r.user)) {
					return ok(ranking(f.members, r.p("cycle"), r.user, "1", r.p("familyID")));
				}
			}
			return fail(FAIL, "not a member");
		});
		ENDPOINTS.put("mobctsavepraise", r -> {
			User to = userById(parseInt(r.p("userSysID")));
			if (to == null) return fail(FAIL, "no such user");
			praises.add(new Object[]{r.user, to, r.p("praiseFlag"), r.p("praiseMemo"), today()});
			return ok("");
		});
		ENDPOINTS.put("mobctgetpraisemessage", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			List<User> seen = new ArrayList<User>();
			for (Object[] p : praises) {
				User from = (User) p[0];
				if (((User) p[1]).id != parseInt(r.p("userSysID")) || !r.p("praiseFlag").equals(p[2])
						|| !r.p("praiseMemo").equals(p[3]) || seen.contains(from)) continue;
				seen.add(from);
				rows.add(obj("userName", from.name, "userphoto", photoUrl(from)));
			}
			return ok(list(rows).toString());
		});

		// Credits, gifts and services
		ENDPOINTS.put("mobctgetcredit", r -> ok(obj("totalCredits", "" + sumCredits(r.user, true), "usedCredits", "" + sumCredits(r.user, false),
				"credits", "" + totalCredits(r.user), "updateDateTime", now(), "reserve", "")));
		ENDPOINTS.put("mobctgetcreditmessage", r -> ok(list(since(r.user.creditDetails, "createDateTime", r.p("time")))));
		ENDPOINTS.put("mobctgeturl", r -> ok(base + "creditpage?token=" + r.user.token));
		ENDPOINTS.put("creditpage", r -> {
			StringBuilder html = new StringBuilder("<html><body><h3>积分 " + totalCredits(r.user) + "</h3><table>");
			for (JsonObject d : r.user.creditDetails) {
				html.append("<tr><td>").append(str(d, "createDateTime")).append("</td><td>").append(str(d, "creditDetail"))
						.append("</td><td>").append(str(d, "credits")).append("</td></tr>");
			}
			return html.append("</table></body></html>").toString();
		});
		ENDPOINTS.put("mobctgetgiftmessage", r -> ok(list(since(gifts, "updateDateTime", r.p("phoneTime")))));
		ENDPOINTS.put("mobctsavegiftorder", r -> {
			JsonObject gift = find(gifts, "giftID", r.p("giftID"));
			if (gift == null) return fail(FAIL, "no such gift");
			int credit = gift.get("credit").getAsInt(), stock = gift.get("stock").getAsInt();
			if (totalCredits(r.user) < credit) return fail("205", "not enough credits");
			if (stock <= 0) return fail("206", "out of stock");
			gift.addProperty("stock", stock - 1);
			gift.addProperty("changes", gift.get("changes").getAsInt() + 1);
			gift.addProperty("updateDateTime", now());
			creditDetail(r.user, -credit, "2", "兑换 " + str(gift, "giftName"));
			record("giftorder", r);
			saveAddress(r.user, r.p("userName"), r.p("userAddress"), r.p("zipCode"), r.p("userPhone"));
			return ok("");
		});
		ENDPOINTS.put("mobctgethospitalmessage", r -> ok(list(since(hospitals, "updateDateTime", r.p("time")))));
		ENDPOINTS.put("mobctsavehospitalorder", r -> {
			JsonObject h = find(hospitals, "hospitalID", r.p("hospitalID"));
			if (h == null) return fail(FAIL, "no such hospital");
			int credit = h.get("credit").getAsInt();
			if (totalCredits(r.user) < credit) return fail("205", "not enough credits");
			record("booking", r);
			creditDetail(r.user, -credit, "3", "预约 " + str(h, "aboutService") + " " + str(h, "hospitalName"));
			return ok("");
		});

		// Home: weather, banners, sport info
		ENDPOINTS.put("mobctgettianqi", r -> {
			if (!weather.has(r.p("cityCode"))) return fail(FAIL, "unknown city");
			JsonObject w = weather.getAsJsonObject(r.p("cityCode")).deepCopy();
			w.addProperty("date_y", today());
			return ok(w);
		});
		ENDPOINTS.put("mobctsystopadvertising", r -> {
			if (banners.size() == 0) return fail("204", "no banners");
			// each picture is a file in data/, served under pic/
			JsonArray rows = banners.deepCopy();
			for (JsonElement b : rows) b.getAsJsonObject().addProperty("headPic", base + "pic/" + str(b.getAsJsonObject(), "headPic"));
			return ok(list(rows));
		});
		ENDPOINTS.put("mobctsystopadvertisingurl", r -> {
			JsonObject b = find(banners, "id", r.p("topid"));
			return b == null ? fail(FAIL, "no such banner") : ok(str(b, "webLink"));
		});
		ENDPOINTS.put("mobctgetsportinfo", r -> ok(list(since(sportsInfo, "updateDateTime", r.p("time")))));
		ENDPOINTS.put("mobctsavesportinfoviews", r -> {
			JsonObject info = find(sportsInfo, "id", r.p("sportID"));
			if (info == null) return fail(FAIL, "no such info");
			info.addProperty("views", info.get("views").getAsLong() + 1);
			return ok(str(info, "views"));
		});

		// The host at ApiUrls.baseUrl
		OPEN.put("mbgetmphone", r -> {
			// No envelope here: {code, data: {response: {status: {statusCode, statusMessage}, result}}}.
			JsonObject entry = find(register, "idNo", r.p("appntIDNo"));
			JsonArray messages = new JsonArray();
			JsonArray result = new JsonArray();
			if (entry != null && !str(entry, "name").equals(r.p("appntName"))) {
				messages.add("姓名与证件号码不符");
			} else if (entry != null) {
				result.add(obj("mobile", str(entry, "mobile")));
			}
			JsonObject status = obj("statusCode", entry == null ? "400" : "200", "statusMessage", messages);
			return obj("code", 100, "data", obj("response", obj("status", status, "result", result)));
		});
		// Raw body (the URL to open) on 200; a bad token gets 403 and no body.
		// linkFlag "1" (a banner's activity) and "10" (one listed on the activities page) open the activity list
		OPEN.put("mobctActivitytopadvgurl", r -> userByToken(r.p("token")) == null ? null : r.p("linkFlag").matches("10?")
				? String.format(base + "activityList?activityNo=%1$s&webLink=%2$s&token=%3$s", r.p("activityNo"), r.p("webLink"), r.p("token"))
				: base + r.p("webLink"));
		Endpoint postbar = r -> {
			if (userById(parseInt(r.p("t_userid"))) == null) return fail(FAIL, "no such user");
			return ok(String.valueOf(record("post", r).get("id")));
		};
		OPEN.put("RunManager/app/saveAndPostbar", postbar);
		OPEN.put("RunManager/ydgroup/saveAndPostbar", postbar);
		CommunityPages.register(OPEN, postbar);
	}
}
