/*
 * Stand-in backend: the app's real server cannot be had here, so this small HTTPS server takes its
 * place on 127.0.0.1:3000 and serves every /online/<endpoint> the app posts to (the Host header is
 * ignored; stubs/hosts maps the app's host names here). Its certificate, for those names, is in
 * stubs/server/standin.p12 (password standin), which the test JVM trusts (javax.net.ssl.trustStore). Its data is the plain file
 * stubs/server/data.json (or the file named by -Dstub.server.data), loaded into memory at start and
 * on reset(); logins, profile changes, course selections, learned time, submitted exams, mistakes
 * and deletions change that in-memory state and every reply is computed from it.
 * Replies are HTTP 200 JSON objects {"msg": true/false, "info": ...}; a failure's text is in info,
 * except where the app parses info with Gson as a list or object (then info is [] or absent).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
	public static final int PORT = 3000;
	/**
	 * System properties mark the running server (and hold its reset) for the whole JVM, because
	 * tests may load this class in more than one class loader (one per Robolectric sandbox).
	 */
	static final String RUNNING = "stub.server.port", RESET = "stub.server.reset";
	static final Gson G = new Gson();
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final int[] PAPER_ORDER = {2, 3, 1}; // single, multiple, true/false
	static final String[] LEVELS = {"", "容易", "中等", "困难"};
	static JsonObject db;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in server on https://127.0.0.1:" + PORT + "/online/");
	}

	/** Starts the server once per JVM (later calls do nothing) and returns its port. */
	public static synchronized int start() throws IOException {
		if (System.getProperty(RUNNING) != null)
			return PORT;
		reload();
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/online/", StandInServer::handle);
		server.start();
		System.getProperties().put(RESET, (Runnable) StandInServer::reload);
		System.setProperty(RUNNING, String.valueOf(PORT));
		return PORT;
	}

	/** The TLS context serving the certificate in stubs/server/standin.p12. */
	static SSLContext tls() throws IOException {
		char[] password = "standin".toCharArray();
		try (FileInputStream in = new FileInputStream("stubs/server/standin.p12")) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(managers.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Reloads the running server's data from the file, dropping every change made since. */
	public static void reset() {
		Object r = System.getProperties().get(RESET);
		if (r instanceof Runnable)
			((Runnable) r).run();
		else
			reload();
	}

	static void reload() {
		try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.server.data",
				"stubs/server/data.json")), StandardCharsets.UTF_8)) {
			JsonObject d = JsonParser.parseReader(r).getAsJsonObject();
			synchronized (StandInServer.class) {
				db = d;
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---- transport ----

	static void handle(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring("/online/".length());
			if (name.startsWith("img/")) {
				image(ex, name.substring(4));
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			JsonObject body = null;
			if (raw.startsWith("{")) {
				body = JsonParser.parseString(raw).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : body.entrySet())
					if (e.getValue().isJsonPrimitive())
						p.put(e.getKey(), e.getValue().getAsString());
			} else {
				form(raw, p);
			}
			form(ex.getRequestURI().getRawQuery(), p);
			JsonObject reply;
			synchronized (StandInServer.class) {
				reply = route(name, p, body);
			}
			if (reply == null)
				send(ex, 404, "application/json; charset=utf-8", o("error", "没有这个接口：" + name).toString());
			else
				send(ex, 200, "application/json; charset=utf-8", reply.toString());
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", o("error", String.valueOf(e)).toString());
		} finally {
			ex.close();
		}
	}

	static void form(String raw, Map<String, String> p) {
		if (raw == null)
			return;
		for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int code, String type, Object content) throws IOException {
		byte[] b = content instanceof byte[] ? (byte[]) content : ((String) content).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}

	/** GET of a news image: a small PNG drawn here, for any image name a news text links to. */
	static void image(HttpExchange ex, String file) throws IOException {
		boolean linked = false;
		synchronized (StandInServer.class) {
			for (JsonElement n : a("news"))
				linked |= s(n, "content").contains("/online/img/" + file + "\"");
		}
		if (!linked) {
			send(ex, 404, "application/json; charset=utf-8", o("error", "没有这个图片").toString());
			return;
		}
		BufferedImage im = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 80; y++)
			for (int x = 0; x < 120; x++)
				im.setRGB(x, y, y > 30 && y < 50 ? 0xFFFFFF : 0x2F6FB7 + (x / 10) * 0x0A0A00);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	static JsonObject route(String name, Map<String, String> p, JsonObject body) {
		switch (name) {
		case "onlineLogin": return login(p);
		case "updatePersonInfo": return updatePersonInfo(p);
		case "updatePassword": return updatePassword(p);
		case "onlinegetnews": return ok(a("news").deepCopy());
		case "getNews": return news(n(p, "page"));
		case "getCeduYear": return ok(a("years").deepCopy());
		case "getAllAvailableCourse": return availableCourses(p);
		case "submitSelectedCourse": return submitSelected(p);
		case "getAllSelectedCourse":
			return p.containsKey("dicCategoryId") ? kjcyTree(n(p, "dicCategoryId")) : myCourses(p);
		case "getAuditionCourse": return auditionCourses(p);
		case "getCourseDescription": return courseDescription(n(p, "courseId"));
		case "getCourseWareByCourseId": return courseWares(n(p, "courseId"));
		case "getCourseEvaluate": return evaluations(n(p, "courseId"));
		case "getMyCourseWareByCourseId": return myCourseWares(n(p, "courseId"), n(p, "userId"));
		case "getTryLearnQuestions": return tryLearn(n(p, "dicCoursewareId"));
		case "getAuditionVideo": return video(n(p, "dicCoursewareId"));
		case "saveWareLearnTime": return saveLearnTime(p);
		case "onlinegetcancheckcourse": return kjcyCourses(n(p, "dicCategoryId"));
		case "getExamState": return examState();
		case "getExamQuestionsByType": return examQuestions(n(p, "questionType"));
		case "submitTestResult": return submitTest(body == null ? new JsonObject() : body);
		case "getHisExamInfo": return hisExams(n(p, "userId"));
		case "getHisExamRepeat": return hisExamRepeat(n(p, "hisExamId"));
		case "getErrorQuestionHistory": return hisQuestion(n(p, "hisExamId"), n(p, "hisQuestionId"));
		case "getWrongQuestions": return noteGroups(n(p, "userId"), n(p, "type"));
		case "getWrongQuestionsDetail": return noteDetails(n(p, "userId"), n(p, "type"), n(p, "questionType"));
		case "deleteWrongQuestion": return noteDelete(n(p, "id"), n(p, "type"));
		case "deleteAllWrongCollectQuestions": return noteClear(n(p, "userId"), n(p, "type"));
		default: return null;
		}
	}

	// ---- users ----

	static JsonObject login(Map<String, String> p) {
		JsonObject u = find("users", "username", p.get("username"));
		if (u == null)
			return fail("用户不存在");
		if (!s(u, "password").equals(p.get("password")))
			return fail("密码错误");
		return ok(o("id", i(u, "id"), "username", s(u, "username"), "realName", s(u, "realName"), "phone", s(u, "phone")));
	}

	static JsonObject updatePersonInfo(Map<String, String> p) {
		JsonObject u = find("users", "id", n(p, "userId"));
		if (u == null)
			return fail("用户不存在");
		for (String k : new String[] {"realName", "phone"})
			if (p.containsKey(k))
				u.addProperty(k, p.get(k));
		return ok("个人信息已保存");
	}

	static JsonObject updatePassword(Map<String, String> p) {
		JsonObject u = find("users", "id", n(p, "userId"));
		if (u == null)
			return fail("用户不存在");
		if (!s(u, "password").equals(p.get("oldPassword")))
			return fail("原密码错误");
		u.addProperty("password", p.get("newPassword"));
		return ok("密码已修改");
	}

	// ---- news, years, courses ----

	static JsonObject news(int page) {
		JsonArray all = a("news"), r = new JsonArray();
		for (int k = (Math.max(page, 1) - 1) * 8; k < all.size() && r.size() < 8; k++)
			r.add(all.get(k).deepCopy());
		return ok(r);
	}

	static int year(Map<String, String> p) {
		int y = n(p, "yearId");
		if (y == 0)
			for (JsonElement e : a("years"))
				if (i(e, "default") == 1)
					y = i(e, "id");
		return y;
	}

	static boolean kjjy(JsonObject c) {
		return c.has("courseType");
	}

	static String typeName(JsonObject c) {
		return kjjy(c) ? a("kjjyTypes").get(i(c, "courseType") - 1).getAsString()
				: a("kjcyTypes").get(i(c, "dicCategoryId") - 1).getAsString();
	}

	static boolean selected(int userId, int courseId) {
		for (JsonElement e : a("selections"))
			if (i(e, "userId") == userId && i(e, "courseId") == courseId)
				return true;
		return false;
	}

	static JsonObject availableCourses(Map<String, String> p) {
		int year = year(p), type = n(p, "courseType"), uid = n(p, "userId");
		JsonArray r = new JsonArray();
		for (JsonObject c : all("courses", "yearId", year))
			if (i(c, "courseType") == type)
				r.add(o("id", i(c, "id"), "courseName", s(c, "courseName"), "type", typeName(c),
						"classHour", i(c, "classHour"), "teacherName", s(c, "teacherName"), "yearId", year,
						"yearName", s(find("years", "id", year), "name"), "isSelect", selected(uid, i(c, "id"))));
		return ok(r);
	}

	static JsonObject submitSelected(Map<String, String> p) {
		int uid = n(p, "userId");
		if (find("users", "id", uid) == null)
			return fail("用户不存在");
		if (p.get("courseIds") == null || p.get("courseIds").trim().isEmpty())
			return fail("没有选择课程");
		List<Integer> ids = new ArrayList<Integer>();
		for (String id : p.get("courseIds").split(",")) {
			JsonObject c = find("courses", "id", id.trim());
			if (c == null || !kjjy(c))
				return fail("没有这门课程：" + id);
			if (!ids.contains(i(c, "id")))
				ids.add(i(c, "id"));
		}
		for (int id : ids)
			if (!selected(uid, id))
				a("selections").add(o("userId", uid, "courseId", id));
		return ok("选课成功");
	}

	static double learnedHour(int uid, JsonObject c) {
		double total = 0, learned = 0;
		for (JsonObject w : all("coursewares", "courseId", i(c, "id"))) {
			total += i(w, "videoTime");
			learned += learned(uid, i(w, "id"));
		}
		return total == 0 ? 0 : Math.round(i(c, "classHour") * learned / total * 100) / 100.0;
	}

	/** KJJY my courses: the user's selected courses of the year, with learned hours. */
	static JsonObject myCourses(Map<String, String> p) {
		int uid = n(p, "userId"), year = year(p);
		if (find("users", "id", uid) == null)
			return none();
		JsonArray r = new JsonArray();
		for (JsonObject s : all("selections", "userId", uid)) {
			JsonObject c = find("courses", "id", i(s, "courseId"));
			if (i(c, "yearId") == year)
				r.add(o("courseId", i(c, "id"), "courseName", s(c, "courseName"), "classHour", i(c, "classHour"),
						"courseType", i(c, "courseType"), "learnedHour", learnedHour(uid, c)));
		}
		return ok(r);
	}

	static String cn(int k) {
		return k >= 1 && k <= 10 ? String.valueOf("一二三四五六七八九十".charAt(k - 1)) : String.valueOf(k);
	}

	/** KJCY my courses: the category's courses, each with its sections. */
	static JsonObject kjcyTree(int category) {
		JsonArray r = new JsonArray();
		for (JsonObject c : all("courses", "dicCategoryId", category)) {
			JsonArray subs = new JsonArray();
			for (JsonElement sec : c.getAsJsonArray("sections"))
				subs.add(o("numbTitle", "第" + cn(subs.size() + 1) + "节", "title", sec.getAsString()));
			r.add(o("numbTitle", "第" + cn(r.size() + 1) + "课", "title", s(c, "courseName"), "subItemList", subs));
		}
		return r.size() == 0 ? none() : ok(r);
	}

	static JsonObject kjcyCourses(int category) {
		JsonArray r = new JsonArray();
		for (JsonObject c : all("courses", "dicCategoryId", category))
			r.add(o("id", i(c, "id"), "name", s(c, "courseName"), "type", typeName(c), "classHour", i(c, "classHour"),
					"teacher_name", s(c, "teacherName"), "desc", s(c, "desc"), "price", i(c, "price")));
		return ok(r);
	}

	static String videoPath(JsonObject w) {
		return "https://app-server.example:3000/online/video/" + i(w, "dicId") + ".mp4";
	}

	/** Trial courses: the year's courses of the category that have a trial courseware. */
	static JsonObject auditionCourses(Map<String, String> p) {
		int year = year(p), category = n(p, "categoryId");
		JsonArray r = new JsonArray();
		for (JsonObject c : all("courses", "yearId", year)) {
			if (i(c, "courseType") != category)
				continue;
			for (JsonObject w : all("coursewares", "courseId", i(c, "id")))
				if (w.get("audition").getAsBoolean()) {
					r.add(o("courseId", i(c, "id"), "courseName", s(c, "courseName"), "teacherName", s(c, "teacherName"),
							"dengji", typeName(c), "categoryId", category, "categoryName", typeName(c),
							"zhangId", i(w, "id"), "zhangName", s(w, "name"), "audition", 1, "nianduId", year,
							"niandu", s(find("years", "id", year), "name"), "videoId", i(w, "dicId"), "videoPath", videoPath(w)));
					break;
				}
		}
		return r.size() == 0 ? none() : ok(r);
	}

	static JsonObject courseDescription(int courseId) {
		JsonObject c = find("courses", "id", courseId);
		if (c == null)
			return none();
		JsonObject y = find("years", "id", i(c, "yearId"));
		JsonArray r = new JsonArray();
		r.add(o("id", courseId, "courseName", s(c, "courseName"), "categoryDesc", s(c, "desc"), "desc", s(c, "desc"),
				"totalTime", String.valueOf(i(c, "classHour")), "type", typeName(c), "categoryName", typeName(c),
				"system", kjjy(c) ? 1 : 2, "year", y == null ? 0 : i(y, "name"), "dic_course_id", courseId,
				"dic_category_id", kjjy(c) ? i(c, "courseType") : i(c, "dicCategoryId")));
		return ok(r);
	}

	static JsonObject courseWares(int courseId) {
		if (find("courses", "id", courseId) == null)
			return none();
		JsonArray r = new JsonArray();
		for (JsonObject w : all("coursewares", "courseId", courseId))
			r.add(o("courseId", courseId, "ceduCoursewareId", i(w, "id"), "dicCoursewareId", i(w, "dicId"),
					"coursewareName", s(w, "name"), "tryAudition", w.get("audition").getAsBoolean(),
					"tryLearn", w.getAsJsonArray("practice").size() > 0));
		return ok(r);
	}

	static JsonObject evaluations(int courseId) {
		if (find("courses", "id", courseId) == null)
			return none();
		JsonArray r = new JsonArray();
		for (JsonObject e : all("evaluations", "courseId", courseId))
			r.add(e.deepCopy());
		return ok(r);
	}

	static int learned(int uid, int wareId) {
		for (JsonObject l : all("learning", "userId", uid))
			if (i(l, "wareId") == wareId)
				return i(l, "seconds");
		return 0;
	}

	static JsonObject myCourseWares(int courseId, int uid) {
		if (find("courses", "id", courseId) == null)
			return none();
		JsonArray r = new JsonArray();
		for (JsonObject w : all("coursewares", "courseId", courseId)) {
			int t = learned(uid, i(w, "id")), v = i(w, "videoTime");
			r.add(o("courseId", courseId, "userId", uid, "ceduCoursewareId", i(w, "id"), "dicCoursewareId", i(w, "dicId"),
					"coursewareName", s(w, "name"), "learnTime", t, "video_time", v, "jindu", t * 100 / v + "%",
					"tryLearn", String.valueOf(w.getAsJsonArray("practice").size() > 0), "tryAudition", "true",
					"shipinzhujian", String.valueOf(i(w, "dicId"))));
		}
		return ok(r);
	}

	static JsonObject video(int dicId) {
		JsonObject w = find("coursewares", "dicId", dicId);
		if (w == null)
			return none();
		JsonArray r = new JsonArray();
		r.add(o("path", videoPath(w), "total_time", i(w, "videoTime"), "record_time", 0));
		return ok(r);
	}

	static JsonObject saveLearnTime(Map<String, String> p) {
		int uid = n(p, "userId"), t = n(p, "learnTime");
		JsonObject w = find("coursewares", "id", n(p, "ceduCoursewareId"));
		if (find("users", "id", uid) == null)
			return fail("用户不存在");
		if (w == null)
			return fail("试听不记录学习时间");
		if (t <= 0)
			return fail("学习时间无效");
		JsonObject rec = null;
		for (JsonObject l : all("learning", "userId", uid))
			if (i(l, "wareId") == i(w, "id"))
				rec = l;
		if (rec == null)
			a("learning").add(rec = o("userId", uid, "wareId", i(w, "id"), "seconds", 0));
		rec.addProperty("seconds", Math.min(i(w, "videoTime"), i(rec, "seconds") + t));
		return ok(o("learnTime", i(rec, "seconds")));
	}

	// ---- questions and the mock exam ----

	static JsonArray options(JsonObject q, boolean stringSeq) {
		JsonArray r = new JsonArray();
		JsonArray opts = q.getAsJsonArray("options");
		for (int k = 1; k <= opts.size(); k++) {
			int right = s(q, "answer").indexOf('A' + k - 1) >= 0 ? 1 : 0;
			r.add(stringSeq ? o("seq", String.valueOf(k), "content", opts.get(k - 1).getAsString(), "answer", right)
					: o("id", i(q, "id") * 10 + k, "dic_question_id", i(q, "id"), "seq", k, "answer", right,
							"content", opts.get(k - 1).getAsString()));
		}
		return r;
	}

	static JsonObject tryLearn(int dicId) {
		JsonObject w = find("coursewares", "dicId", dicId);
		if (w == null || w.getAsJsonArray("practice").size() == 0)
			return fail("没有练习题");
		JsonArray r = new JsonArray();
		for (JsonElement id : w.getAsJsonArray("practice")) {
			JsonObject q = find("questions", "id", id.getAsInt());
			r.add(o("id", i(q, "id"), "content", s(q, "content"), "difficulty", LEVELS[i(q, "difficulty")],
					"options", options(q, false)));
		}
		return ok(r);
	}

	static JsonObject exam() {
		return db.getAsJsonObject("exam");
	}

	static String questionType(int type) {
		return db.getAsJsonObject("questionTypes").get(String.valueOf(type)).getAsString();
	}

	/** The exam's questions of a type: the first `count` of that type in the bank. */
	static List<JsonObject> paper(JsonObject role) {
		List<JsonObject> qs = all("questions", "type", i(role, "type"));
		return qs.subList(0, Math.min(i(role, "count"), qs.size()));
	}

	static JsonObject role(String field, int value) {
		for (JsonElement r : exam().getAsJsonArray("roles"))
			if (i(r, field) == value)
				return r.getAsJsonObject();
		return null;
	}

	static JsonObject examState() {
		JsonObject e = exam();
		JsonArray info = new JsonArray();
		int subjects = 0, score = 0;
		for (JsonElement r : e.getAsJsonArray("roles")) {
			int count = paper(r.getAsJsonObject()).size();
			subjects += count;
			score += count * i(r, "perScore");
			info.add(o("type", questionType(i(r, "type")), "examRoleId", i(r, "id"), "count", count, "perScore", i(r, "perScore")));
		}
		return o("msg", true, "examId", i(e, "id"), "totalSubjects", subjects, "totalScore", score,
				"passingScore", i(e, "passingScore"), "totalTime", i(e, "totalTime"), "info", info);
	}

	static JsonObject examQuestions(int type) {
		JsonObject role = role("type", type);
		if (role == null)
			return none();
		JsonArray r = new JsonArray();
		for (JsonObject q : paper(role))
			r.add(o("questionId", i(q, "id"), "questionType", type, "content", s(q, "content"),
					"difficulty", String.valueOf(i(q, "difficulty")), "courseId", i(q, "courseId"), "options", options(q, false)));
		return ok(r);
	}

	static String letters(JsonElement list) {
		if (list == null || !list.isJsonArray())
			return "";
		List<String> l = new ArrayList<String>();
		for (JsonElement e : list.getAsJsonArray())
			l.add(e.getAsString());
		String[] sorted = l.toArray(new String[0]);
		Arrays.sort(sorted);
		return String.join("", sorted);
	}

	static int nextId(Iterable<JsonElement> items, int first) {
		int id = first - 1;
		for (JsonElement e : items)
			id = Math.max(id, i(e, "id"));
		return id + 1;
	}

	/** Stores the submitted exam as a history exam, and its wrong questions in the mistake notebook. */
	static JsonObject submitTest(JsonObject b) {
		int uid = i(b, "userId");
		if (find("users", "id", uid) == null)
			return fail("用户不存在");
		JsonArray all = new JsonArray();
		for (JsonElement he : a("hisExams"))
			all.addAll(he.getAsJsonObject().getAsJsonArray("questions"));
		int qid = nextId(all, 9001), score = 0, errors = 0;
		LocalDateTime end = LocalDateTime.now().withNano(0);
		JsonArray qs = new JsonArray();
		if (b.has("examRoles"))
			for (JsonElement r : b.getAsJsonArray("examRoles")) {
				JsonObject role = role("id", i(r, "roleId"));
				for (JsonElement q : r.getAsJsonObject().getAsJsonArray("questions")) {
					JsonObject bank = find("questions", "id", i(q, "dicQuestionId"));
					int type = role != null ? i(role, "type") : bank != null ? i(bank, "type") : 0;
					JsonObject tr = role("type", type);
					int per = tr == null ? 0 : i(tr, "perScore");
					String right = bank != null ? s(bank, "answer") : letters(q.getAsJsonObject().get("questionAnswer"));
					String user = letters(q.getAsJsonObject().get("userAnswer"));
					boolean ok = !user.isEmpty() && user.equals(right);
					score += ok ? per : 0;
					errors += ok ? 0 : 1;
					qs.add(o("id", qid++, "seq", i(q, "questionSeq"), "questionId", i(q, "dicQuestionId"), "type", type,
							"userAnswer", user, "right", ok, "score", per));
					if (!ok && bank != null)
						note("mistakes", uid, i(bank, "id"), end.format(TIME));
				}
			}
		int id = nextId(a("hisExams"), 55);
		a("hisExams").add(o("id", id, "userId", uid, "examId", i(b, "examId"), "name", s(exam(), "name"),
				"totalTime", i(b, "totalTime"), "begin", end.minusSeconds(i(b, "totalTime")).format(TIME),
				"end", end.format(TIME), "totalScore", i(examState(), "totalScore"), "passingScore", i(exam(), "passingScore"),
				"score", score, "errorCount", errors, "questions", qs));
		return ok(o("hisExamId", id, "score", score, "errorCount", errors));
	}

	static JsonArray byType(JsonObject he, boolean wrongOnly, boolean repeat) {
		JsonArray groups = new JsonArray();
		for (int type : PAPER_ORDER) {
			JsonArray g = new JsonArray();
			for (JsonElement e : he.getAsJsonArray("questions")) {
				JsonObject q = e.getAsJsonObject();
				if (i(q, "type") != type || wrongOnly && q.get("right").getAsBoolean())
					continue;
				JsonObject bank = find("questions", "id", i(q, "questionId"));
				g.add(repeat ? o("id", i(q, "id"), "hisExamId", i(he, "id"), "type", type, "seq", i(q, "seq"),
						"answer", q.get("right").getAsBoolean() ? 1 : 2)
						: o("id", i(q, "id"), "seq", i(q, "seq"), "type", type, "content", bank == null ? "" : s(bank, "content"),
								"difficulty", bank == null ? 0 : i(bank, "difficulty"), "teacher_id", 0, "limit_time", 0,
								"score", i(q, "score")));
			}
			groups.add(g);
		}
		return groups;
	}

	static JsonObject hisExams(int uid) {
		JsonArray r = new JsonArray();
		for (JsonObject he : all("hisExams", "userId", uid)) {
			boolean passed = i(he, "score") >= i(he, "passingScore");
			JsonObject y = find("years", "default", 1);
			r.add(o("id", i(he, "id"), "name", s(he, "name"), "errorCount", i(he, "errorCount"),
					"begin_time", s(he, "begin"), "end_time", s(he, "end"), "desc", "", "type", 1,
					"total_time", i(he, "totalTime"), "year", s(y, "name"), "user_id", uid, "total_score", i(he, "totalScore"),
					"evaluation_score", i(he, "passingScore"), "user_score", i(he, "score"), "course_type", 1,
					"evaluation_name", passed ? "合格" : "不合格", "errorDetail", byType(he, true, false)));
		}
		JsonArray newest = new JsonArray();
		for (int k = r.size() - 1; k >= 0; k--)
			newest.add(r.get(k));
		return ok(newest);
	}

	static JsonObject hisExamRepeat(int hisExamId) {
		JsonObject he = find("hisExams", "id", hisExamId);
		return he == null ? none() : ok(byType(he, false, true));
	}

	/** One question of a past exam, looked up as hisQuestionId, else as dicQuestionId, else as seq. */
	static JsonObject hisQuestion(int hisExamId, int key) {
		JsonObject he = find("hisExams", "id", hisExamId), q = null;
		if (he != null)
			for (String f : new String[] {"id", "questionId", "seq"})
				for (JsonElement e : he.getAsJsonArray("questions"))
					if (q == null && i(e, f) == key)
						q = e.getAsJsonObject();
		if (q == null)
			return o("msg", false);
		JsonObject bank = find("questions", "id", i(q, "questionId"));
		return ok(o("hisQuestionId", i(q, "id"), "hisExamId", hisExamId, "type", i(q, "type"),
				"content", bank == null ? "" : s(bank, "content"), "seq", String.valueOf(i(q, "seq")),
				"answer", q.get("right").getAsBoolean() ? 1 : 0, "userAnswer", s(q, "userAnswer"),
				"options", bank == null ? new JsonArray() : options(bank, true)));
	}

	// ---- notebooks: type 1 mistakes, 2 favourites ----

	static String book(int type) {
		return type == 1 ? "mistakes" : type == 2 ? "favourites" : null;
	}

	static void note(String book, int uid, int questionId, String time) {
		for (JsonObject m : all(book, "userId", uid))
			if (i(m, "questionId") == questionId) {
				m.addProperty("recordTime", time);
				return;
			}
		a(book).add(o("id", nextId(a(book), 1), "userId", uid, "questionId", questionId, "recordTime", time));
	}

	static JsonObject noteGroups(int uid, int type) {
		if (book(type) == null || find("users", "id", uid) == null)
			return none();
		JsonArray r = new JsonArray();
		for (int t : PAPER_ORDER) {
			int count = 0;
			for (JsonObject m : all(book(type), "userId", uid))
				count += i(find("questions", "id", i(m, "questionId")), "type") == t ? 1 : 0;
			r.add(o("id", t, "name", questionType(t), "count", count));
		}
		return ok(r);
	}

	static JsonObject noteDetails(int uid, int type, int questionType) {
		if (book(type) == null || find("users", "id", uid) == null)
			return none();
		JsonArray r = new JsonArray();
		for (JsonObject m : all(book(type), "userId", uid)) {
			JsonObject q = find("questions", "id", i(m, "questionId"));
			if (i(q, "type") != questionType)
				continue;
			JsonArray correct = new JsonArray();
			for (char c : s(q, "answer").toCharArray())
				correct.add(c - 'A' + 1);
			r.add(o(type == 1 ? "hisWrongQuestionId" : "hisCollectQuestionId", i(m, "id"), "dicQuestionId", i(q, "id"),
					"seq", r.size() + 1, "questionType", questionType, "type", type, "userId", uid,
					"content", s(q, "content"), "questionContent", s(q, "content"), "recordTime", s(m, "recordTime"),
					"options", options(q, false), "correctAnswer", correct));
		}
		return ok(r);
	}

	static JsonObject noteDelete(int id, int type) {
		if (book(type) != null)
			for (Iterator<JsonElement> it = a(book(type)).iterator(); it.hasNext();)
				if (i(it.next(), "id") == id) {
					it.remove();
					return ok("删除成功");
				}
		return fail("没有这条记录");
	}

	static JsonObject noteClear(int uid, int type) {
		if (book(type) == null || find("users", "id", uid) == null)
			return fail("用户不存在");
		for (Iterator<JsonElement> it = a(book(type)).iterator(); it.hasNext();)
			if (i(it.next(), "userId") == uid)
				it.remove();
		return ok("已清空");
	}

	// ---- JSON helpers ----

	static JsonObject o(Object... kv) {
		JsonObject r = new JsonObject();
		for (int k = 0; k < kv.length; k += 2)
			r.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : G.toJsonTree(kv[k + 1]));
		return r;
	}

	static JsonObject ok(Object info) {
		return o("msg", true, "info", info);
	}

	static JsonObject fail(String reason) {
		return o("msg", false, "info", reason);
	}

	/** A failure where the app reads info with Gson as a list: info stays an (empty) list. */
	static JsonObject none() {
		return o("msg", false, "info", new JsonArray());
	}

	static JsonArray a(String key) {
		return db.getAsJsonArray(key);
	}

	static int i(JsonElement o, String f) {
		JsonElement e = o == null ? null : o.getAsJsonObject().get(f);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	static String s(JsonElement o, String f) {
		JsonElement e = o == null ? null : o.getAsJsonObject().get(f);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int n(Map<String, String> p, String k) {
		try {
			return Integer.parseInt(p.get(k).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static List<JsonObject> all(String key, String field, Object value) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonElement e : a(key))
			if (s(e, field).equals(String.valueOf(value)))
				r.add(e.getAsJsonObject());
		return r;
	}

	static JsonObject find(String key, String field, Object value) {
		List<JsonObject> r = all(key, field, value);
		return r.isEmpty() ? null : r.get(0);
	}
}
