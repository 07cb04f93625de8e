/*
 * Stand-in for the app's backend server: every host the app names (all *.example, HTTPS on port 443)
 * and every path prefix (service_2_0, app_2_0, api_2_0, lordavel_2_0, jobapp_2_0, webgame, mobileH5) is
 * this one process on 127.0.0.1:443, with the key and certificate of the standard javax.net.ssl.keyStore
 * properties. It serves accounts and SMS codes (logged, not sent), the basic-data
 * dictionary, the profile (TAHO) and its editors, jobs, companies, favourites, self-recommendation,
 * messages and video interviews, questionnaires and games, the tab and puzzle pages and the images
 * the replies name. State is in memory, seeded from seed/*.json; every reply is computed from that
 * state and the request. Usage: java Backend SEED_DIR PAGES_DIR [PORT [LOG_FILE]]. The log (default
 * stdout) has a line per request and "SMS <mobile> <code>" for each code issued.
 *
 * Psychology rule. A section appears once its source has a result; the latest result counts.
 *  IQ (reasoning test) = 70 + round(50R + 5M + 5P): R = difficulty_level of right answers / of all
 *    answers; M = number-memory cr / 100; JsonParser = puzzle complete (0/1); M, JsonParser are 0 until played.
 *  EQ (situation test) = 70 + round(50S + 5F + 5W): S = mean seeded score (0..2) of the chosen options
 *    / 2; F = emotion game cr; W = word game avg_em; F, W are 0 until played.
 *  IQ/EQ level: the last seeded level whose min <= value.
 *  value (oneself test, dimension 1): sub-dimensions 1..4 = performance, structure, flexible,
 *    relationship, each clamp(5 + sum of its scores, 0, 10); type by the signs (>= 0 positive) of
 *    performance - relationship and flexible - structure: ++ 1, +- 2, -+ 3, -- 4.
 *  thinking pattern (oneself test, dimension 2): the sub-dimension 1..5 with the highest score sum;
 *    a tie for the highest gives 6.
 *  motivation (oneself test's motivationAnswer): type of the first pick, items the first three.
 *  behaviour style (project test): chosen options vote for their seeded style 1..4; most votes wins,
 *    ties go to the lower id.
 * Rice (amounts in seed/app.json, said in data.free_rice_message): each challenge result earns
 *  first_result_rice the first time, repeat_result_rice after; the first non-empty work-experience
 *  save earns work_experience_rice. A self-recommendation spends used_rice (10 .. balance).
 * Match score (taho/match/{job}; totalScore in search and pages): 12 parts in 0..1, totalScore their
 *  mean, all rounded to 2 decimals.
 *  basic: mean of location (job city preferred 1; in a preferred province, or one holding a preferred
 *    city, 0.5), position (preferred 1; same level-3 group 0.5), industry (a company industry is
 *    preferred), salary (pref_salary <= job max 1, else max / pref), gender (job 3 or the user's),
 *    age (in the job's range, or birth unknown).
 *  education: mean of level (best edu_level_id >= required 1, else best / required) and major (none
 *    required, or a held major or its parent is it).
 *  work experience: min(1, years worked / years required); 1 when none required.
 *  language, skill, certification: share of the job's items held (a language at >= its level); 1 when
 *    none asked.
 *  motivation: 1 same type, 0.5 sharing one of the three items. value: 1 - sum of |user - job| over
 *    the four values / 40. iq, eq: min(1, user / job). thinking pattern, behaviour style: 1 if equal.
 *  Otherwise, or while the user lacks that section, a psychology part is 0.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

public class Backend {
	static final String IMG = "https://oss-bucket.example/";
	static PrintStream log;
	static Path logFile;
	static final SecureRandom RND = new SecureRandom();

	static JsonObject dict, psy, ch, app;
	static List<Object> users, jobs, companies, messages, newUserMessages = new ArrayList<>();
	static final Map<String, JsonObject> tokens = new HashMap<>();
	static final Map<String, String> codes = new HashMap<>();
	static final Map<String, byte[]> files = new HashMap<>();
	static Path pages;
	static int userSeq = 100, fileSeq = 0;

	public static void main(String[] a) throws Exception {
		System.setProperty("java.awt.headless", "true");
		Path seed = Paths.get(a[0]);
		pages = Paths.get(a[1]).toAbsolutePath().normalize();
		dict = asObject(read(seed.resolve("basic.json")));
		for (String k : new String[]{"location", "position", "certificate"}) parents(asList(dict.get(k + "s")), k, 0L);
		psy = asObject(read(seed.resolve("psychology.json")));
		ch = asObject(read(seed.resolve("challenges.json")));
		app = asObject(read(seed.resolve("app.json")));
		JsonObject jc = asObject(read(seed.resolve("jobs.json")));
		jobs = asList(jc.get("jobs"));
		companies = asList(jc.get("companies"));
		users = asList(read(seed.resolve("users.json")));
		messages = new ArrayList<>();
		for (Object m : asList(read(seed.resolve("messages.json"))))
			("new".equals(asObject(m).get("to")) ? newUserMessages : messages).add(m);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), a.length > 2 ? Integer.parseInt(a[2]) : 443), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", Backend::serve);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		if (a.length > 3) logFile = Paths.get(a[3]);
		log("backend listening on 127.0.0.1:" + server.getAddress().getPort() + ", " + users.size() + " users, " + jobs.size() + " jobs");
	}

	/** Appends a line to the log file (opened again when something removed it), or to stdout. */
	static synchronized void log(String line) {
		if (log == null || (logFile != null && !Files.exists(logFile))) {
			try {
				Files.createDirectories(logFile.toAbsolutePath().getParent());
				log = new PrintStream(new FileOutputStream(logFile.toFile(), true), true, StandardCharsets.UTF_8);
			} catch (Exception e) {
				if (log == null) log = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
			}
		}
		log.println(line);
	}

	/** Puts each tree entry's parent id (0 at the top) beside its own, as the app reads them. */
	static void parents(List<Object> l, String kind, Object parent) {
		for (Object x : l) {
			asObject(x).put(kind + "_parent_id", parent);
			parents(asList(asObject(x).get("children")), kind, asObject(x).get(kind + "_id"));
		}
	}

	static Object read(Path p) throws Exception {
		return new JsonParser(Files.readString(p)).val();
	}

	// ---------------------------------------------------------------- JSON
	static final class JsonParser {
		final String s;
		int i;

		JsonParser(String s) { this.s = s; }

		char peek() {
			while (Character.isWhitespace(s.charAt(i))) i++;
			return s.charAt(i);
		}

		Object val() {
			char c = peek();
			if (c == '{') {
				i++;
				JsonObject m = new JsonObject();
				if (peek() == '}') { i++; return m; }
				while (true) {
					String k = (String) val();
					if (peek() != ':') throw new IllegalArgumentException("':' expected at " + i);
					i++;
					m.put(k, val());
					char d = peek();
					i++;
					if (d == '}') return m;
					if (d != ',') throw new IllegalArgumentException("',' expected at " + i);
				}
			}
			if (c == '[') {
				i++;
				List<Object> l = new ArrayList<>();
				if (peek() == ']') { i++; return l; }
				while (true) {
					l.add(val());
					char d = peek();
					i++;
					if (d == ']') return l;
					if (d != ',') throw new IllegalArgumentException("',' expected at " + i);
				}
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; ; ) {
					char d = s.charAt(i++);
					if (d == '"') return b.toString();
					if (d != '\\') { b.append(d); continue; }
					d = s.charAt(i++);
					if (d == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
					else b.append(d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d);
				}
			}
			int st = i;
			while (i < s.length() && ",:]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
			String t = s.substring(st, i);
			if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
			if (t.equals("null")) return null;
			return t.matches("-?\\d{1,18}") ? (Object) Long.parseLong(t) : (Object) Double.parseDouble(t);
		}
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		writeJson(b, o);
		return b.toString();
	}

	static void writeJson(StringBuilder b, Object o) {
		if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				sep = ",";
				writeJson(b, String.valueOf(e.getKey()));
				b.append(':');
				writeJson(b, e.getValue());
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			String sep = "";
			for (Object e : (Collection<?>) o) {
				b.append(sep);
				sep = ",";
				writeJson(b, e);
			}
			b.append(']');
		} else if (o instanceof String) {
			b.append('"');
			for (char c : ((String) o).toCharArray()) {
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			b.append('"');
		} else if (o instanceof Double) {
			double d = (Double) o;
			b.append(Double.isFinite(d) ? String.valueOf(d) : "0");
		} else b.append(o);
	}

	/** A JSON object. */
	static final class JsonObject extends LinkedHashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		JsonObject() {}

		JsonObject(Map<String, Object> m) { super(m); }
	}

	static JsonObject asObject(Object o) { return o instanceof JsonObject ? (JsonObject) o : null; }

	@SuppressWarnings("unchecked")
	static List<Object> asList(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

	static JsonObject o(Object... kv) {
		JsonObject m = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static double d(Object o) {
		if (o instanceof Number) return ((Number) o).doubleValue();
		try { return o == null ? 0 : Double.parseDouble(o.toString().trim()); } catch (NumberFormatException e) { return 0; }
	}

	static long n(Object o) { return Math.round(d(o)); }

	static boolean eq(Object a, Object b) { return a != null && b != null && (a.equals(b) || a.toString().equals(b.toString())); }

	static double r2(double v) { return Math.round(v * 100) / 100.0; }

	static String hex(int bytes) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < bytes; i++) b.append(String.format("%02x", RND.nextInt(256)));
		return b.toString();
	}

	// ---------------------------------------------------------------- replies
	static final class Reply extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final JsonObject body;

		Reply(String status, String message) {
			super(message, null, false, false);
			body = o("status", status, "message", message);
		}
	}

	static JsonObject ok(Object data) { return o("status", "2000", "message", "", "data", data); }

	static JsonObject ok(Object data, String message) { return o("status", "2000", "message", message, "data", data); }

	static Reply fail(String status, String message) { return new Reply(status, message); }

	// ---------------------------------------------------------------- HTTP
	static void serve(HttpExchange x) {
		String method = x.getRequestMethod().toUpperCase(), raw = x.getRequestURI().getRawPath(), status = "";
		int code = 200;
		byte[] out;
		String type = "application/json; charset=UTF-8";
		try {
			byte[] in = x.getRequestBody().readAllBytes();
			synchronized (Backend.class) {
				Object r;
				String path = raw.replaceAll("/+", "/");
				String ext = path.replaceAll("^.*\\.", "").toLowerCase();
				if (path.startsWith("/mobileH5/") || path.startsWith("/webgame/")) {
					Matcher q = Pattern.compile("(?:^|&)token=([^&]*)").matcher(Objects.toString(x.getRequestURI().getRawQuery(), ""));
					out = page(path, q.find() ? URLDecoder.decode(q.group(1), StandardCharsets.UTF_8) : null);
					type = (ext.equals("js") ? "application/javascript" : "text/html") + "; charset=UTF-8";
					code = out == null ? 404 : 200;
					r = null;
				} else if (files.containsKey(path.substring(1)) || ext.matches("png|jpe?g|gif")) {
					out = files.containsKey(path.substring(1)) ? files.get(path.substring(1)) : png(path);
					type = ext.equals("mp4") ? "video/mp4" : "image/" + (ext.equals("png") ? "png" : "jpeg");
					r = null;
				} else {
					out = null;
					try {
						r = api(method, raw, path.replaceFirst("^/(service|app|api|lordavel|jobapp)_2_0/", ""),
								new String(in, StandardCharsets.UTF_8), x.getRequestHeaders().getFirst("ZG-TOKEN"),
								x.getRequestHeaders().getFirst("Content-Type"), in);
					} catch (Reply e) {
						r = e.body;
					}
					if (r == null) { code = 404; r = o("status", "4004", "message", "未知接口"); }
					status = " -> " + asObject(r).get("status");
				}
				if (out == null) out = json(r).getBytes(StandardCharsets.UTF_8);
				String body = in.length > 0 && in.length < 400 ? " " + new String(in, StandardCharsets.UTF_8) : in.length > 0 ? " (" + in.length + " bytes)" : "";
				log(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + method + " " + x.getRequestHeaders().getFirst("Host") + raw + body + " " + code + status);
			}
		} catch (Exception e) {
			code = 500;
			out = json(o("status", "5000", "message", "系统内部错误")).getBytes(StandardCharsets.UTF_8);
			java.io.StringWriter t = new java.io.StringWriter();
			e.printStackTrace(new java.io.PrintWriter(t));
			log("ERROR " + method + " " + raw + ": " + t);
		}
		try {
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(code, out.length);
			x.getResponseBody().write(out);
		} catch (Exception ignored) {
		} finally {
			x.close();
		}
	}

	static byte[] png(String name) throws Exception {
		BufferedImage im = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = im.getGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
		g.fillRect(0, 0, 48, 48);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(im, "png", b);
		return b.toByteArray();
	}

	static Object api(String method, String raw, String p, String text, String token, String ctype, byte[] in) throws Exception {
		Object body = null;
		if ((method.equals("POST") || method.equals("PUT")) && (ctype == null || !ctype.startsWith("multipart/"))) {
			try { body = text.isBlank() ? null : new JsonParser(text).val(); } catch (RuntimeException e) { throw fail("4000", "请求格式错误"); }
		}
		JsonObject b = asObject(body) == null ? new JsonObject() : asObject(body);
		String[] s = p.split("/");
		String k = method + " " + p;
		// no token needed
		if (k.matches("POST personal_user/authenticate")) return login(b);
		if (k.equals("POST personal_user/mobile_register_verify")) return sendCode(b, "register");
		if (k.equals("POST personal_user/mobile_back_verify_send")) return sendCode(b, "reset");
		if (k.equals("POST personal_user/register_by_mobile")) return register(b);
		if (k.equals("PUT personal_user/reset_pwd_by_mobile")) return resetPassword(b);
		if (k.equals("POST version/check")) return version(b);
		if (k.startsWith("GET auxiliary/")) return ok(dict);
		// logged in
		JsonObject u = tokens.get(token == null ? "" : token);
		if (u == null) throw fail("6000", "登录已失效，请重新登录");
		if (raw.matches(".*/search_joho/.*")) return search(u, raw);
		if (k.equals("POST personal_user/mobile/binding")) return sendCode(asObject(o("mobile", b.get("mobile"))), "bind");
		if (k.equals("PUT taho/personal_user/setting")) return setting(u, b);
		if (k.equals("GET taho")) return ok(taho(u, true));
		if (k.startsWith("GET view/taho/")) return viewTaho(u, s[2]);
		if (k.startsWith("PUT taho/taho_")) return saveTaho(u, s, body);
		if (k.startsWith("POST taho/taho_basic/") && p.contains("interview_video/")) return upload(u, s[s.length - 1], ctype, in);
		if (k.equals("GET taho/message")) return ok(messageList(u));
		if (k.startsWith("GET taho/message/")) return interview(u, s[2]);
		if (k.startsWith("DELETE taho/message/")) return deleteMessage(u, s[s.length - 1]);
		if (k.equals("PUT taho/message_read")) return markMessage(u, b, 1, 1000, 1001, 1002, 2000, 3000, 4000, 10000);
		if (k.equals("PUT taho/accept_business_invite")) return markMessage(u, b, 3, 1001, 1002);
		if (k.startsWith("GET view/joho/")) return ok(jobView(u, job(s[2])));
		if (k.startsWith("GET view/coho/")) return ok(companyView(u, company(s[2])));
		if (k.equals("POST taho/collect/joho")) return collect(u, "collect_jobs", s(job(s(b.get("job_id"))).get("job_id")), b, "职位");
		if (k.equals("POST taho/collect/coho")) return collect(u, "collect_companies", s(company(s(b.get("company_id"))).get("company_id")), b, "公司");
		if (k.startsWith("GET taho/self_recommend/detail/")) return recommendDetail(u, job(s[3]));
		if (k.equals("POST taho/self_recommend")) return recommend(u, b);
		if (k.startsWith("GET taho/match/")) return ok(match(u, job(s[2])));
		if (k.startsWith("GET taho/question/") && s.length == 3) return questions(s[2]);
		if (k.startsWith("POST taho/question/") && k.endsWith("/test")) return result(u, s[2], b);
		if (k.equals("GET taho/game/facial") || k.equals("GET taho/game/semantic")) return ok(ch.get(s[2]));
		if (k.startsWith("POST taho/game/") && k.endsWith("/test")) return result(u, s[2], b);
		return null;
	}

	static String s(Object o) { return o == null ? null : o.toString(); }

	// ---------------------------------------------------------------- accounts
	static JsonObject user(String key, Object v) {
		for (Object u : users) if (eq(asObject(u).get(key), v)) return asObject(u);
		return null;
	}

	static boolean mobileOk(Object m) { return m != null && m.toString().matches("1\\d{10}"); }

	static boolean passwordOk(Object p) { return p != null && p.toString().length() >= 6 && p.toString().length() <= 20; }

	static JsonObject login(JsonObject b) {
		Object name = b.get("username");
		JsonObject u = user("mobile", name);
		if (u == null && name != null) u = user("email", name);
		if (u == null || !eq(u.get("password"), b.get("password"))) throw fail("6001", "用户名或密码错误");
		String t = hex(16);
		tokens.put(t, u);
		JsonObject basic = asObject(u.get("basic"));
		JsonObject r = ok(o("login_type", u.get("login_type"), "name", basic.get("name"), "tahoId", u.get("taho_id"),
				"email", u.get("email"), "personal_user_id", u.get("personal_user_id"), "mobile", u.get("mobile")));
		r.put("token", t);
		return r;
	}

	static JsonObject sendCode(JsonObject b, String purpose) {
		Object m = b.get("mobile");
		if (!mobileOk(m)) throw fail("4000", "手机号码格式错误");
		JsonObject u = user("mobile", m);
		if (purpose.equals("register") && u != null) throw fail("6004", "该号码已注册");
		if (purpose.equals("bind") && u != null) throw fail("6011", "该号码已被使用");
		if (purpose.equals("reset") && u == null) throw fail("6002", "该号码未注册");
		String code = String.format("%06d", RND.nextInt(1000000));
		codes.put(m.toString(), code);
		log("SMS " + m + " " + code);
		return ok(o("mobile", m), "发送成功");
	}

	static void useCode(Object mobile, Object code) {
		if (mobile == null || code == null || !code.toString().equals(codes.get(mobile.toString()))) throw fail("9000", "验证码错误");
		codes.remove(mobile.toString());
	}

	static JsonObject register(JsonObject b) {
		Object m = b.get("mobile");
		if (!mobileOk(m)) throw fail("4000", "手机号码格式错误");
		if (user("mobile", m) != null) throw fail("6004", "该号码已注册");
		if (!passwordOk(b.get("pwd"))) throw fail("6017", "密码格式错误，需6-20位");
		useCode(m, b.get("code"));
		String id = "u" + (++userSeq);
		JsonObject u = o("personal_user_id", id, "taho_id", hex(16), "mobile", m.toString(), "password", b.get("pwd").toString(),
				"email", null, "login_type", 1000L, "rice", n(app.get("new_user_rice")), "basic", new JsonObject());
		users.add(u);
		for (Object t : newUserMessages) {
			JsonObject msg = new JsonObject(asObject(t));
			msg.put("message_id", msg.get("message_id") + "-" + id);
			msg.put("to", id);
			msg.put("send_time", System.currentTimeMillis());
			messages.add(msg);
		}
		String t = hex(16);
		tokens.put(t, u);
		JsonObject r = ok(o("taho_id", u.get("taho_id"), "personal_user_id", id), "注册成功");
		r.put("token", t);
		return r;
	}

	static JsonObject resetPassword(JsonObject b) {
		JsonObject u = user("mobile", b.get("mobile"));
		if (u == null) throw fail("6002", "该号码未注册");
		if (!passwordOk(b.get("pwd"))) throw fail("6017", "密码格式错误，需6-20位");
		useCode(b.get("mobile"), b.get("code"));
		u.put("password", b.get("pwd").toString());
		return ok(o("mobile", u.get("mobile")), "重置成功");
	}

	static JsonObject setting(JsonObject u, JsonObject b) {
		if (b.containsKey("phone")) {
			Object m = b.get("phone");
			if (!mobileOk(m)) throw fail("4000", "手机号码格式错误");
			JsonObject other = user("mobile", m);
			if (other != null && other != u) throw fail("6011", "该号码已被使用");
			useCode(m, b.get("code"));
			u.put("mobile", m.toString());
			return ok(o("mobile", m), "绑定成功");
		}
		if (b.containsKey("password")) {
			if (!eq(u.get("password"), b.get("oldPassword"))) throw fail("6017", "原密码错误");
			if (!passwordOk(b.get("password"))) throw fail("4000", "新密码格式错误，需6-20位");
			u.put("password", b.get("password").toString());
			return ok(new JsonObject(), "修改成功");
		}
		throw fail("4000", "缺少参数");
	}

	static JsonObject version(JsonObject b) {
		String v = s(b.get("version"));
		boolean need = v != null && cmp(v, s(app.get("latest_version"))) < 0, must = v != null && cmp(v, s(app.get("min_version"))) < 0;
		return ok(o("url", app.get("download_url"), "version", app.get("latest_version"), "needUpdate", need ? 1 : 0, "mustUpdate", must ? 1 : 0));
	}

	static int cmp(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? n(x[i].replaceAll("\\D", "")) : 0, q = i < y.length ? n(y[i].replaceAll("\\D", "")) : 0;
			if (p != q) return Long.compare(p, q);
		}
		return 0;
	}

	// ---------------------------------------------------------------- dictionary
	/** Dictionary entry of a kind ("location" -> locations[].location_id, at any depth), or null. */
	static JsonObject find(String kind, Object id) {
		return find(asList(dict.get(kind.equals("industry") ? "industies" : kind.equals("university") ? kind : kind + "s")), kind + "_id", id);
	}

	static JsonObject find(List<Object> l, String key, Object id) {
		for (Object x : l) {
			JsonObject m = asObject(x);
			if (eq(m.get(key), id)) return m;
			JsonObject r = find(asList(m.get("children")), key, id);
			if (r != null) return r;
		}
		return null;
	}

	static Object nm(String kind, Object id) {
		JsonObject m = find(kind, id);
		return m == null ? null : m.get(kind + "_name");
	}

	/** [{kind_id, kind_name, extra...}] for the ids; a string stands for a custom name. */
	static List<Object> named(Object ids, String kind, String... extra) {
		List<Object> l = new ArrayList<>();
		for (Object id : asList(ids)) {
			JsonObject m = find(kind, id);
			if (id instanceof String && m == null) { l.add(o(kind + "_name", id)); continue; }
			JsonObject e = o(kind + "_id", id, kind + "_name", m == null ? null : m.get(kind + "_name"));
			for (String x : extra) if (m != null) e.put(x, m.get(x));
			l.add(e);
		}
		return l;
	}

	/** The names for the ids, bare or each as {key: name}. */
	static List<Object> names(Object ids, String kind, String key) {
		List<Object> l = new ArrayList<>();
		for (Object id : asList(ids)) l.add(key == null ? nm(kind, id) : o(key, nm(kind, id)));
		return l;
	}

	// ---------------------------------------------------------------- profile
	static JsonObject taho(JsonObject u, boolean self) {
		JsonObject st = asObject(u.get("basic")), b = new JsonObject(st);
		b.put("taho_id", u.get("taho_id"));
		b.put("personal_user_id", u.get("personal_user_id"));
		b.put("user_id", u.get("personal_user_id"));
		if (self) {
			b.put("mobile_number", u.get("mobile"));
			b.put("email", u.get("email"));
		}
		b.put("rice", (int) n(u.get("rice")));
		b.put("position_name", nm("position", st.get("position_id")));
		Object addr = nm("location", st.get("address_id"));
		b.put("address_name", addr != null ? addr : st.get("address"));
		b.put("industries", named(st.get("industry_ids"), "industry"));
		b.put("positions", named(st.get("pref_position_ids"), "position", "position_parent_id"));
		b.put("locations", named(st.get("location_ids"), "location", "location_parent_id"));
		if (st.get("pref_travel_id") != null) b.put("travel_type_name", nm("travel_type", st.get("pref_travel_id")));
		if (st.get("employment_type_id") != null) {
			b.put("employee_type", st.get("employment_type_id"));
			b.put("employment_type_name", nm("employment_type", st.get("employment_type_id")));
		}
		if (st.get("pref_company_type") != null) b.put("company_type_name", nm("company_type", st.get("pref_company_type")));
		if (st.get("avatar") != null && !"".equals(st.get("avatar"))) b.put("avatar_url", IMG + st.get("avatar"));
		JsonObject d = o("basic", b);
		List<Object> works = new ArrayList<>(), edus = new ArrayList<>(), langs = new ArrayList<>();
		for (Object x : asList(u.get("work_experiences"))) {
			JsonObject w = new JsonObject(asObject(x));
			w.put("industry_name", nm("industry", w.get("industry_id")));
			w.put("position_name", nm("position", w.get("position_id")));
			works.add(w);
		}
		for (Object x : asList(u.get("educations"))) {
			JsonObject e = new JsonObject(asObject(x));
			Object un = nm("university", e.get("university_id"));
			e.put("university_name", un != null ? un : e.get("custom_university"));
			e.put("education_level_name", nm("edu_level", e.get("edu_level_id")));
			e.put("pref_edu_level_name", nm("pref_edu_level", e.get("pref_edu_level_id")));
			e.put("majors", named(e.remove("major_ids"), "major"));
			edus.add(e);
		}
		for (Object x : asList(u.get("languages"))) {
			JsonObject l = new JsonObject(asObject(x));
			l.put("language_name", nm("language", l.get("language_id")));
			l.put("language_level_name", nm("language_level", l.get("language_level_id")));
			langs.add(l);
		}
		d.put("work_experiences", works);
		d.put("educations", edus);
		d.put("languages", langs);
		d.put("skills", named(u.get("skills"), "skill"));
		d.put("certificates", named(u.get("certificates"), "certificate", "certificate_parent_id"));
		JsonObject ps = psych(u);
		d.putAll(ps);
		String[] basics = {"name", "gender", "birth", "description", "pref_salary", "location_ids", "pref_position_ids", "industry_ids"};
		int filled = works.isEmpty() ? 0 : 1;
		filled += edus.isEmpty() ? 0 : 1;
		for (String f : basics) filled += st.get(f) == null || (st.get(f) instanceof List && asList(st.get(f)).isEmpty()) ? 0 : 1;
		int skills = (langs.isEmpty() ? 0 : 1) + (asList(u.get("skills")).isEmpty() ? 0 : 1) + (asList(u.get("certificates")).isEmpty() ? 0 : 1);
		d.put("completion", o("completion_basic", r2(filled / 10.0), "completion_skills", r2(skills / 3.0), "completion_psychology", r2(ps.size() / 6.0)));
		List<Object> views = new ArrayList<>();
		List<Object> by = asList(u.get("viewed_by"));
		for (int i = by.size() - 1; i >= 0; i--) {
			JsonObject v = user("personal_user_id", by.get(i));
			if (v == null) continue;
			Object av = asObject(v.get("basic")).get("avatar");
			views.add(o("personal_user_id", v.get("personal_user_id"), "name", asObject(v.get("basic")).get("name"), "avatar", av == null ? "" : IMG + av));
		}
		d.put("view_history", views);
		return d;
	}

	static JsonObject viewTaho(JsonObject u, String id) {
		JsonObject t = user("personal_user_id", id);
		if (t == null) t = user("taho_id", id);
		if (t == null) throw fail("4004", "用户不存在");
		if (t != u) {
			List<Object> by = asList(t.get("viewed_by"));
			by.remove(u.get("personal_user_id"));
			by.add(u.get("personal_user_id"));
			t.put("viewed_by", by);
		}
		return ok(taho(t, t == u));
	}

	static final List<String> BASIC_KEYS = Arrays.asList("name", "address", "marriage", "pref_company_type", "description", "birth", "gender",
			"pref_salary", "pref_position_ids", "industry_ids", "location_ids", "pref_travel_id", "avatar", "filename", "address_id", "position_id",
			"email", "employment_type_id");

	static JsonObject saveTaho(JsonObject u, String[] s, Object body) {
		String part = s[1], id = s[s.length - 1];
		if (!id.equals(u.get("taho_id"))) throw fail("6003", "无权修改该TAHO");
		JsonObject b = asObject(body), st = asObject(u.get("basic")), data = new JsonObject();
		if (part.equals("taho_basic")) {
			if (b == null) throw fail("4000", "请求格式错误");
			if (s[2].equals("name")) b = o("name", b.get("name"));
			if (b.containsKey("name") && (b.get("name") == null || b.get("name").toString().trim().isEmpty())) throw fail("4000", "姓名不能为空");
			for (String key : BASIC_KEYS) if (b.containsKey(key)) st.put(key, b.get(key));
			if (b.get("email") != null) u.put("email", b.get("email"));
			Object av = b.get("avatar_data");
			if (av != null) {
				byte[] img = Base64.getMimeDecoder().decode(av.toString().replaceFirst("^data:[^,]*,", ""));
				String name = "avatar/" + u.get("taho_id") + "-" + (++fileSeq) + ".jpg";
				files.put(name, img);
				st.put("avatar", name);
				data.put("avatar_url", IMG + name);
			}
			return ok(data, "保存成功");
		}
		if (!(body instanceof List)) throw fail("4000", "请求格式错误");
		List<Object> list = new ArrayList<>();
		for (Object x : asList(body)) {
			if (x == null) continue;
			if (asObject(x) != null) list.add(new JsonObject(asObject(x)));
			else list.add(x instanceof Number ? (Object) n(x) : x);
		}
		switch (part) {
			case "taho_work_experiences":
				if (!list.isEmpty() && u.get("work_rice_given") == null) {
					long r = n(app.get("work_experience_rice"));
					u.put("work_rice_given", true);
					u.put("rice", n(u.get("rice")) + r);
					data.put("free_rice_message", "完善工作经历，获得" + r + "g米");
				}
				u.put("work_experiences", list);
				break;
			case "taho_educations":
			case "taho_languages":
			case "taho_skills":
			case "taho_certificates":
				u.put(part.substring(5), list);
				break;
			default:
				return null;
		}
		return ok(data, "保存成功");
	}

	// ---------------------------------------------------------------- psychology
	static JsonObject result(JsonObject u) { return asObject(u.computeIfAbsent("results", k -> new JsonObject())); }

	static JsonObject level(String kind, long v) {
		JsonObject lv = null;
		int id = 0;
		for (Object x : asList(psy.get(kind + "_levels"))) if (v >= n(asObject(x).get("min"))) { lv = asObject(x); id++; }
		return o(kind + "_id", id, kind + "_value", v, kind + "_level", lv.get("level"), kind + "_description", lv.get("description"),
				kind + "_picture", IMG + "img/" + kind + "-" + id + ".png");
	}

	static JsonObject seeded(String arr, long id) {
		JsonObject m = null;
		for (Object x : asList(psy.get(arr))) if (n(asObject(x).get("id")) == id) m = asObject(x);
		return m;
	}

	static JsonObject motivation(List<Object> ids) {
		JsonObject first = seeded("motivations", n(ids.get(0)));
		JsonObject m = o("motivation_id", first.get("id"), "motivation_name", first.get("name"),
				"motivation_picture", IMG + "img/motivation-" + first.get("id") + ".png", "has_motivation", true);
		StringBuilder t = new StringBuilder("你最看重：");
		for (int i = 0; i < 3 && i < ids.size(); i++) {
			JsonObject it = seeded("motivations", n(ids.get(i)));
			m.put("motivation_item" + (i + 1) + "_id", it.get("id"));
			m.put("motivation_item" + (i + 1) + "_name", it.get("item"));
			t.append(i > 0 ? "、" : "").append(it.get("text"));
		}
		m.put("motivation_description", t.toString());
		return m;
	}

	static JsonObject value(long[] v) {
		long x = v[0] - v[3], y = v[2] - v[1], id = x >= 0 ? (y >= 0 ? 1 : 2) : (y >= 0 ? 3 : 4);
		JsonObject t = seeded("values", id);
		return o("value_id", id, "value_name", t.get("name"), "value_picture", IMG + "img/value-" + id + ".png",
				"performance_value", v[0], "structure_value", v[1], "flexible_value", v[2], "relationship_value", v[3], "value_description", t.get("description"));
	}

	static JsonObject psyType(String kind, long id) {
		JsonObject t = seeded(kind + "s", id);
		return o(kind + "_id", id, kind + "_name", t.get("name"), kind + "_picture", IMG + "img/" + kind + "-" + id + ".png", kind + "_description", t.get("description"));
	}

	static JsonObject question(String kind, String idKey, Object id) {
		JsonObject q = null;
		for (Object x : asList(ch.get(kind))) if (eq(asObject(x).get(idKey), id)) q = asObject(x);
		return q;
	}

	static JsonObject option(JsonObject q, String idKey, Object id) {
		for (Object x : asList(q == null ? null : q.get("options"))) if (eq(asObject(x).get(idKey), id)) return asObject(x);
		return null;
	}

	/** The profile's psychology sections, computed from the stored results by the rule at the top. */
	static JsonObject psych(JsonObject u) {
		JsonObject r = result(u), out = new JsonObject();
		JsonObject wm = asObject(r.get("working_memory")), pz = asObject(r.get("puzzle")), fc = asObject(r.get("facial")), sm = asObject(r.get("semantic"));
		JsonObject os = asObject(r.get("oneself"));
		if (os != null && !asList(os.get("motivationAnswer")).isEmpty()) {
			List<Object> ids = new ArrayList<>();
			for (Object a : asList(os.get("motivationAnswer"))) if (seeded("motivations", n(asObject(a).get("question_motivation_id"))) != null) ids.add(asObject(a).get("question_motivation_id"));
			if (!ids.isEmpty()) out.put("motivation", motivation(ids));
		}
		if (os != null && !asList(os.get("oneselfAnswer")).isEmpty()) {
			double[] v = new double[4], t = new double[5];
			boolean hasV = false, hasT = false;
			for (Object x : asList(os.get("oneselfAnswer"))) {
				JsonObject a = asObject(x), q = question("oneself", "question_oneself_id", a.get("question_oneself_id"));
				long dim = n(q != null ? q.get("dimension") : a.get("dimension")), son = n(q != null ? q.get("dimension_son") : a.get("dimension_son"));
				double sc = Math.max(-2, Math.min(2, d(a.get("score"))));
				if (dim == 1 && son >= 1 && son <= 4) { v[(int) son - 1] += sc; hasV = true; }
				if (dim == 2 && son >= 1 && son <= 5) { t[(int) son - 1] += sc; hasT = true; }
			}
			if (hasV) {
				long[] vv = new long[4];
				for (int i = 0; i < 4; i++) vv[i] = Math.max(0, Math.min(10, Math.round(5 + v[i])));
				out.put("value", value(vv));
			}
			if (hasT) {
				int best = 0, ties = 0;
				for (int i = 1; i < 5; i++) if (t[i] > t[best]) best = i;
				for (int i = 0; i < 5; i++) if (t[i] == t[best]) ties++;
				JsonObject tp = psyType("thinking_pattern", ties > 1 ? 6 : best + 1);
				List<Object> dims = asList(psy.get("thinking_dims"));
				for (int i = 0; i < 5; i++) tp.put(s(dims.get(i)), Math.round(t[i]));
				out.put("thinking_pattern", tp);
			}
		}
		JsonObject rs = asObject(r.get("reasoning"));
		if (rs != null) {
			double all = 0, right = 0;
			for (Object x : asList(rs.get("questionReasoning"))) {
				JsonObject a = asObject(x), q = question("reasoning", "question_reasoning_id", a.get("question_reasoning_id"));
				double w = q != null ? d(q.get("difficulty_level")) : Math.max(1, d(a.get("difficulty_level")));
				all += w;
				if (q != null && eq(q.get("right"), a.get("answer"))) right += w;
			}
			double m = wm == null ? 0 : Math.min(1, d(wm.get("cr")) / 100), pp = pz == null ? 0 : Math.min(1, d(pz.get("complete")));
			out.put("iq", level("iq", 70 + Math.round(50 * (all > 0 ? right / all : 0) + 5 * m + 5 * pp)));
		}
		JsonObject si = asObject(r.get("situation"));
		if (si != null) {
			double sum = 0;
			int cnt = 0;
			for (Object x : asList(si.get("questionSituationAnswer"))) {
				JsonObject a = asObject(x), opt = option(question("situation", "question_situation_id", a.get("question_situation_id")),
						"question_situation_option_id", a.get("question_situation_option_id"));
				sum += opt == null ? 0 : d(opt.get("score"));
				cnt++;
			}
			double f = fc == null ? 0 : Math.min(1, d(fc.get("cr"))), w = sm == null ? 0 : Math.min(1, d(sm.get("avg_em")));
			out.put("eq", level("eq", 70 + Math.round(50 * (cnt > 0 ? sum / cnt / 2 : 0) + 5 * f + 5 * w)));
		}
		JsonObject pj = asObject(r.get("project"));
		if (pj != null) {
			int[] votes = new int[5];
			for (Object x : asList(pj.get("questionProjectAnswer"))) {
				JsonObject a = asObject(x), opt = option(question("project", "question_project_id", a.get("question_project_id")),
						"question_project_option_id", a.get("question_project_option_id"));
				if (opt != null) votes[(int) n(opt.get("style"))]++;
			}
			int best = 1;
			for (int i = 2; i <= 4; i++) if (votes[i] > votes[best]) best = i;
			out.put("behavior_style", psyType("behavior_style", best));
		}
		return out;
	}

	// ---------------------------------------------------------------- challenges
	static Object strip(Object o, String... keys) {
		if (o instanceof List) {
			List<Object> l = new ArrayList<>();
			for (Object x : asList(o)) l.add(strip(x, keys));
			return l;
		}
		if (asObject(o) == null) return o;
		JsonObject m = new JsonObject();
		for (Map.Entry<String, Object> e : asObject(o).entrySet()) if (!Arrays.asList(keys).contains(e.getKey())) m.put(e.getKey(), strip(e.getValue(), keys));
		return m;
	}

	static JsonObject questions(String kind) {
		if (!kind.equals("oneself")) {
			if (!ch.containsKey(kind) || kind.equals("facial") || kind.equals("semantic")) throw fail("4004", "问卷不存在");
			return ok(strip(ch.get(kind), "right", "score", "style"));
		}
		List<Object> qs = new ArrayList<>(), mot = new ArrayList<>();
		String[] keys = {"very_accord_score", "accord_score", "indeterminacy_score", "not_accord_score", "very_not_accord"};
		for (Object x : asList(ch.get("oneself"))) {
			JsonObject q = asObject(strip(x, "reverse"));
			q.put("instruction", "请根据自己的实际情况选择：");
			for (int i = 0; i < 5; i++) q.put(keys[i], String.valueOf(Boolean.TRUE.equals(asObject(x).get("reverse")) ? i - 2 : 2 - i));
			qs.add(q);
		}
		for (Object x : asList(psy.get("motivations"))) mot.add(o("question_motivation_id", asObject(x).get("id"), "dimension_son", asObject(x).get("id"), "motivation_item", asObject(x).get("text")));
		return ok(o("oneself", qs, "motivation", mot));
	}

	static final Map<String, String> ANSWERS = Map.of("reasoning", "questionReasoning", "situation", "questionSituationAnswer",
			"project", "questionProjectAnswer", "oneself", "oneselfAnswer");

	static JsonObject result(JsonObject u, String kind, JsonObject b) {
		if (ANSWERS.containsKey(kind) ? asList(b.get(ANSWERS.get(kind))).isEmpty() : b.isEmpty()) throw fail("4000", "答案为空");
		if (!ANSWERS.containsKey(kind) && !Arrays.asList("facial", "semantic", "working_memory", "puzzle").contains(kind)) return null;
		JsonObject r = result(u);
		long rice = n(app.get(r.containsKey(kind) ? "repeat_result_rice" : "first_result_rice"));
		r.put(kind, b);
		u.put("rice", n(u.get("rice")) + rice);
		JsonObject ps = psych(u);
		String desc;
		switch (kind) {
			case "reasoning": desc = "你的IQ为" + asObject(ps.get("iq")).get("iq_value") + "（" + asObject(ps.get("iq")).get("iq_level") + "）"; break;
			case "situation": desc = "你的EQ为" + asObject(ps.get("eq")).get("eq_value") + "（" + asObject(ps.get("eq")).get("eq_level") + "）"; break;
			case "project": desc = "你的行为风格：" + asObject(ps.get("behavior_style")).get("behavior_style_name"); break;
			case "oneself":
				desc = (ps.containsKey("value") ? "你的价值观：" + asObject(ps.get("value")).get("value_name") : "")
						+ (ps.containsKey("thinking_pattern") ? "；思维模式：" + asObject(ps.get("thinking_pattern")).get("thinking_pattern_name") : "")
						+ (ps.containsKey("motivation") ? "；职业动机：" + asObject(ps.get("motivation")).get("motivation_name") : "");
				break;
			case "facial": desc = "情绪识别正确率" + Math.round(100 * d(b.get("cr"))) + "%"; break;
			case "semantic": desc = "语义联想得分" + Math.round(100 * d(b.get("avg_em"))) + "%"; break;
			case "working_memory": desc = "数字记忆正确率" + Math.round(d(b.get("cr"))) + "%"; break;
			default: desc = n(b.get("complete")) == 1 ? "拼图完成，用了" + n(b.get("c")) + "步" : "拼图未完成";
		}
		return ok(o("free_rice_message", "恭喜您获得" + rice + "g米", "rice", u.get("rice"), "description", desc), "提交成功");
	}

	// ---------------------------------------------------------------- jobs and companies
	static JsonObject job(String id) {
		for (Object j : jobs) if (eq(asObject(j).get("job_id"), id)) return asObject(j);
		throw fail("4004", "职位不存在");
	}

	static JsonObject company(String id) {
		for (Object c : companies) if (eq(asObject(c).get("company_id"), id)) return asObject(c);
		throw fail("4004", "公司不存在");
	}

	static JsonObject jobView(JsonObject u, JsonObject j) {
		JsonObject c = company(s(j.get("company_id")));
		String salary = j.get("salary_min") + "-" + j.get("salary_max") + "万";
		Object emp = nm("employment_type", j.get("employment_type_id"));
		Object ctype = nm("company_type", c.get("company_type_id"));
		JsonObject d = o("job_id", j.get("job_id"),
				"self_recommend", asObject(u.computeIfAbsent("recommends", k -> new JsonObject())).containsKey(j.get("job_id")) ? 1 : 0,
				"is_collect", asList(u.get("collect_jobs")).contains(j.get("job_id")) ? 1 : 0);
		d.put("position", o("job_id", j.get("job_id"), "company_id", c.get("company_id"), "joho_name", j.get("joho_name"),
				"position_id", j.get("position_id"), "position_name", nm("position", j.get("position_id")), "hire_persons", j.get("hire_persons"),
				"salary", j.get("salary_max"), "limit_salary", salary, "location_id", j.get("location_id"), "location_name", nm("location", j.get("location_id")),
				"job_description", j.get("job_description"), "employment_type_name", emp, "age_min", j.get("age_min"), "age_max", j.get("age_max"),
				"gender", j.get("gender"), "travel_type_id", j.get("travel_type_id")));
		d.put("company", o("company_id", c.get("company_id"), "company_name", c.get("company_name"), "company_logo", c.get("company_logo"),
				"industry_names", names(c.get("industry_ids"), "industry", null), "company_type_name", ctype,
				"company_size_type", c.get("company_size_type"), "company_introduce", c.get("company_details"), "travel_type_id", j.get("travel_type_id")));
		JsonObject major = find("major", j.get("major_id"));
		d.put("education", o("edu_level_id", j.get("edu_level_id"),
				"education_level_name", nm("edu_level", j.get("edu_level_id")),
				"university_types", names(j.get("university_type_ids"), "university_type", "university_type_name"),
				"major", major == null ? null : o("major_id", major.get("major_id"), "major_name", major.get("major_name"))));
		d.put("work_experience", o("duration", j.get("work_years"),
				"industrys", names(j.get("work_industry_ids"), "industry", "industry_name"),
				"positions", names(j.get("work_position_ids"), "position", "position_name"),
				"company_type_name", nm("company_type", j.get("work_company_type_id"))));
		List<Object> langs = new ArrayList<>(), certs = new ArrayList<>();
		for (Object x : asList(j.get("languages"))) {
			List<Object> p = asList(x);
			langs.add(o("language_id", p.get(0), "language_name", nm("language", p.get(0)),
					"language_level_id", p.get(1), "language_level_name", nm("language_level", p.get(1))));
		}
		for (Object id : asList(j.get("certificates")))
			certs.add(o("certificate_id", id, "certificate_name", nm("certificate", id),
					"certificate_logo", IMG + "img/certificate-" + id + ".png"));
		d.put("languages", langs);
		d.put("skills", named(j.get("skills"), "skill"));
		d.put("certificates", certs);
		d.put("motivation", motivation(asList(j.get("motivation"))));
		long[] v = new long[4];
		for (int i = 0; i < 4; i++) v[i] = n(asList(j.get("value")).get(i));
		d.put("value", value(v));
		d.put("iq", level("iq", n(j.get("iq"))));
		d.put("thinking_pattern", psyType("thinking_pattern", n(j.get("thinking_pattern"))));
		d.put("behavior_style", psyType("behavior_style", n(j.get("behavior_style"))));
		d.put("eq", level("eq", n(j.get("eq"))));
		return d;
	}

	static JsonObject companyView(JsonObject u, JsonObject c) {
		List<Object> all = new ArrayList<>(), inds = names(c.get("industry_ids"), "industry", null);
		for (Object j : jobs) if (eq(asObject(j).get("company_id"), c.get("company_id"))) all.add(o("job_id", asObject(j).get("job_id"), "joho_name", asObject(j).get("joho_name")));
		JsonObject d = new JsonObject(c);
		d.remove("industry_ids");
		d.put("is_collect", asList(u.get("collect_companies")).contains(c.get("company_id")) ? 1 : 0);
		d.put("company_type_name", nm("company_type", c.get("company_type_id")));
		d.put("industry_name", String.join("/", inds.stream().map(String::valueOf).toArray(String[]::new)));
		d.put("allJoHos", all);
		return d;
	}

	static JsonObject collect(JsonObject u, String key, String id, JsonObject b, String what) {
		List<Object> l = asList(u.get(key));
		l.remove(id);
		boolean on = n(b.get("is_collect")) == 1;
		if (on) l.add(id);
		u.put(key, l);
		return ok(o("id", id, "is_collect", on ? 1 : 0), on ? "收藏" + what + "成功" : "已取消收藏");
	}

	static JsonObject recommendDetail(JsonObject u, JsonObject j) {
		return ok(o("job_id", j.get("job_id"), "joho_name", j.get("joho_name"), "rice", u.get("rice"),
				"self_recommend", asObject(u.computeIfAbsent("recommends", k -> new JsonObject())).containsKey(j.get("job_id")) ? 1 : 0));
	}

	static JsonObject recommend(JsonObject u, JsonObject b) {
		JsonObject j = job(s(b.get("joho_id"))), recs = asObject(u.computeIfAbsent("recommends", k -> new JsonObject()));
		long used = n(b.get("used_rice"));
		if (recs.containsKey(j.get("job_id"))) throw fail("7003", "您已自荐过该职位");
		if (used < 10) throw fail("7002", "自荐消耗米，每次最低为10g米");
		if (used > n(u.get("rice"))) throw fail("7001", "米不足，当前只有" + u.get("rice") + "g米");
		u.put("rice", n(u.get("rice")) - used);
		recs.put(s(j.get("job_id")), o("reason", b.get("reason"), "used_rice", used, "time", System.currentTimeMillis()));
		return ok(o("job_id", j.get("job_id"), "used_rice", used, "rice", u.get("rice")), "发送成功");
	}

	/** Match of the user's profile against a job, by the rule at the top. */
	static JsonObject match(JsonObject u, JsonObject j) {
		JsonObject st = asObject(u.get("basic")), c = company(s(j.get("company_id"))), ps = psych(u);
		JsonObject loc = find("location", j.get("location_id")), pos = find("position", j.get("position_id"));
		double[] basic = new double[6];
		for (Object l : asList(st.get("location_ids"))) {
			JsonObject ul = find("location", l);
			if (eq(l, j.get("location_id"))) basic[0] = 1;
			else if (loc != null && (eq(l, loc.get("location_parent_id")) || (ul != null && n(ul.get("location_parent_id")) != 0
					&& eq(ul.get("location_parent_id"), loc.get("location_parent_id"))))) basic[0] = Math.max(basic[0], 0.5);
		}
		for (Object p : asList(st.get("pref_position_ids"))) {
			JsonObject pp = find("position", p);
			if (eq(p, j.get("position_id"))) basic[1] = 1;
			else if (pp != null && pos != null && eq(pp.get("position_parent_id"), pos.get("position_parent_id"))) basic[1] = Math.max(basic[1], 0.5);
		}
		for (Object i : asList(c.get("industry_ids"))) if (asList(st.get("industry_ids")).stream().anyMatch(x -> eq(x, i))) basic[2] = 1;
		double pref = d(st.get("pref_salary")), max = d(j.get("salary_max"));
		basic[3] = pref <= max ? 1 : max / pref;
		basic[4] = n(j.get("gender")) == 3 || eq(j.get("gender"), st.get("gender")) ? 1 : 0;
		if (st.get("birth") == null) basic[5] = 1;
		else {
			Calendar now = Calendar.getInstance(), born = Calendar.getInstance();
			born.setTimeInMillis(n(st.get("birth")));
			long age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
			basic[5] = age >= n(j.get("age_min")) && age <= n(j.get("age_max")) ? 1 : 0;
		}
		long bestEdu = 0;
		boolean majorOk = n(j.get("major_id")) == 0;
		for (Object x : asList(u.get("educations"))) {
			bestEdu = Math.max(bestEdu, n(asObject(x).get("edu_level_id")));
			for (Object mj : asList(asObject(x).get("major_ids"))) {
				JsonObject parent = null;
				for (Object top : asList(dict.get("majors"))) if (find(asList(asObject(top).get("children")), "major_id", mj) != null) parent = asObject(top);
				if (eq(mj, j.get("major_id")) || (parent != null && eq(parent.get("major_id"), j.get("major_id")))) majorOk = true;
			}
		}
		long req = n(j.get("edu_level_id"));
		double edu = ((req == 0 || bestEdu >= req ? 1 : (double) bestEdu / req) + (majorOk ? 1 : 0)) / 2;
		double years = 0;
		for (Object x : asList(u.get("work_experiences"))) {
			long end = n(asObject(x).get("end_time"));
			years += Math.max(0, (end == 0 ? System.currentTimeMillis() / 1000 : end) - n(asObject(x).get("start_time"))) / (365.25 * 86400);
		}
		double work = n(j.get("work_years")) == 0 ? 1 : Math.min(1, years / d(j.get("work_years")));
		int hasLang = 0;
		for (Object x : asList(j.get("languages")))
			for (Object l : asList(u.get("languages")))
				if (eq(asObject(l).get("language_id"), asList(x).get(0)) && n(asObject(l).get("language_level_id")) >= n(asList(x).get(1))) { hasLang++; break; }
		double lang = asList(j.get("languages")).isEmpty() ? 1 : (double) hasLang / asList(j.get("languages")).size();
		double skill = share(j.get("skills"), u.get("skills")), cert = share(j.get("certificates"), u.get("certificates"));
		double mot = 0, val = 0, iq = 0, eqv = 0, tp = 0, bs = 0;
		if (ps.containsKey("motivation")) {
			JsonObject m = asObject(ps.get("motivation"));
			List<Object> items = asList(j.get("motivation"));
			if (eq(seeded("motivations", n(items.get(0))).get("name"), m.get("motivation_name"))) mot = 1;
			else for (int i = 1; i <= 3; i++) if (items.contains(m.get("motivation_item" + i + "_id"))) mot = 0.5;
		}
		if (ps.containsKey("value")) {
			String[] keys = {"performance_value", "structure_value", "flexible_value", "relationship_value"};
			double diff = 0;
			for (int i = 0; i < 4; i++) diff += Math.abs(d(asObject(ps.get("value")).get(keys[i])) - d(asList(j.get("value")).get(i)));
			val = 1 - diff / 40;
		}
		if (ps.containsKey("iq")) iq = Math.min(1, d(asObject(ps.get("iq")).get("iq_value")) / d(j.get("iq")));
		if (ps.containsKey("eq")) eqv = Math.min(1, d(asObject(ps.get("eq")).get("eq_value")) / d(j.get("eq")));
		if (ps.containsKey("thinking_pattern") && eq(asObject(ps.get("thinking_pattern")).get("thinking_pattern_id"), j.get("thinking_pattern"))) tp = 1;
		if (ps.containsKey("behavior_style") && eq(asObject(ps.get("behavior_style")).get("behavior_style_id"), j.get("behavior_style"))) bs = 1;
		double b = Arrays.stream(basic).average().orElse(0);
		double[] parts = {b, edu, work, lang, skill, cert, mot, val, iq, tp, bs, eqv};
		JsonObject r = o("job_id", j.get("job_id"), "totalScore", r2(Arrays.stream(parts).average().orElse(0)));
		String[] keys = {"basciInformationScore", "edcuationScore", "workExperienceScore", "languageScore", "skillScore", "certificationScore",
				"motivationScore", "valueTestScore", "iqScore", "thinkingPatternScore", "behaviorStyleScore", "eqScore"};
		for (int i = 0; i < keys.length; i++) r.put(keys[i], r2(parts[i]));
		return r;
	}

	static double share(Object want, Object have) {
		List<Object> w = asList(want);
		if (w.isEmpty()) return 1;
		long got = w.stream().filter(x -> asList(have).stream().anyMatch(h -> eq(h, x))).count();
		return (double) got / w.size();
	}

	static JsonObject searchItem(JsonObject u, JsonObject j) {
		JsonObject c = company(s(j.get("company_id")));
		return o("job_id", j.get("job_id"), "joho_name", j.get("joho_name"), "position_name", nm("position", j.get("position_id")),
				"hire_persons", j.get("hire_persons"), "salary", j.get("salary_max"), "limit_salary", j.get("salary_min") + "-" + j.get("salary_max") + "万",
				"location_name", nm("location", j.get("location_id")), "company_id", c.get("company_id"), "company_name", c.get("company_name"),
				"company_logo", c.get("company_logo"), "industry_name", String.join("/", names(c.get("industry_ids"), "industry", null)
						.stream().map(String::valueOf).toArray(String[]::new)), "totalScore", match(u, j).get("totalScore"));
	}

	static List<Object> ranked(JsonObject u, String keyword) {
		List<Object> hits = new ArrayList<>();
		String kw = keyword.trim().toLowerCase();
		for (Object x : jobs) {
			JsonObject item = searchItem(u, asObject(x));
			String hay = (item.get("joho_name") + " " + item.get("position_name") + " " + item.get("company_name") + " " + item.get("location_name")
					+ " " + item.get("industry_name") + " " + names(asObject(x).get("skills"), "skill", null)).toLowerCase();
			if (kw.isEmpty() || Arrays.stream(kw.split("\\s+")).allMatch(hay::contains)) hits.add(item);
		}
		hits.sort((a, b) -> Double.compare(d(asObject(b).get("totalScore")), d(asObject(a).get("totalScore"))));
		return hits;
	}

	static JsonObject search(JsonObject u, String raw) {
		String[] g = raw.replaceFirst("^.*/search_joho/", "").split("/", -1);
		// HttpClient drops the empty keyword of ".../search_joho//20/1", so a tail of two numbers
		// is an empty keyword.
		if (g.length < 2) throw fail("4000", "缺少分页参数");
		String kw = URLDecoder.decode(String.join("/", Arrays.copyOf(g, g.length - 2)), StandardCharsets.UTF_8);
		int size = (int) Math.max(1, n(g[g.length - 2])), page = (int) Math.max(1, n(g[g.length - 1]));
		List<Object> all = ranked(u, kw);
		int from = Math.min(all.size(), (page - 1) * size);
		JsonObject r = ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
		r.put("total", all.size());
		return r;
	}

	// ---------------------------------------------------------------- messages
	static List<JsonObject> mine(JsonObject u) {
		List<JsonObject> l = new ArrayList<>();
		for (Object m : messages) if (eq(asObject(m).get("to"), u.get("personal_user_id"))) l.add(asObject(m));
		l.sort((a, b) -> Long.compare(n(b.get("send_time")), n(a.get("send_time"))));
		return l;
	}

	static JsonObject message(JsonObject u, Object id) {
		for (JsonObject m : mine(u)) if (eq(m.get("message_id"), id)) return m;
		throw fail("4004", "消息不存在");
	}

	static List<Object> messageList(JsonObject u) {
		List<Object> l = new ArrayList<>();
		for (JsonObject m : mine(u)) {
			JsonObject j = null, c = null;
			if (m.get("job_id") != null) { j = job(s(m.get("job_id"))); c = company(s(j.get("company_id"))); }
			l.add(o("message_id", m.get("message_id"), "type", m.get("type"), "status", m.get("status"), "title", m.get("title"),
					"content", m.get("content"), "send_time", m.get("send_time"), "image", c != null ? c.get("company_logo") : IMG + "img/system.png",
					"value_0", n(m.get("type")) == 1000 && j != null ? j.get("joho_name") : m.get("value_0"), "value_1", m.get("value_1"),
					"job_id", m.get("job_id"), "company_id", c == null ? null : c.get("company_id"), "video", m.get("video")));
		}
		return l;
	}

	static JsonObject markMessage(JsonObject u, JsonObject b, int status, int... types) {
		JsonObject m = message(u, b.get("message_id") != null ? b.get("message_id") : b.get("id"));
		if (Arrays.stream(types).noneMatch(t -> t == n(m.get("type")))) throw fail("4000", "该消息不能执行此操作");
		if (n(m.get("status")) < status) m.put("status", (long) status);
		return ok(o("message_id", m.get("message_id"), "status", m.get("status")));
	}

	static JsonObject deleteMessage(JsonObject u, String id) {
		messages.remove(message(u, id));
		return ok(o("message_id", id), "删除成功");
	}

	static JsonObject interviewMessage(JsonObject u, String key, Object id) {
		for (JsonObject m : mine(u)) {
			if (n(m.get("type")) != 1000) continue;
			m.putIfAbsent("interview_id", "iv-" + m.get("message_id"));
			if (eq(m.get(key), id)) return m;
		}
		throw fail("4004", "面试邀请不存在");
	}

	static JsonObject interview(JsonObject u, String id) {
		JsonObject m = interviewMessage(u, "message_id", id), j = job(s(m.get("job_id")));
		if (n(m.get("status")) == 2) throw fail("7004", "您已做过此条面试邀请");
		return ok(List.of(o("joho_taho_interview_id", m.get("interview_id"), "question", m.get("question"), "duration", m.get("duration"),
				"avatar", m.get("avatar"), "job_id", j.get("job_id"), "joho_name", j.get("joho_name"), "company_name", company(s(j.get("company_id"))).get("company_name"))));
	}

	/** Multipart: video_data and video_image_data files, time_point text. */
	static JsonObject upload(JsonObject u, String id, String ctype, byte[] in) {
		JsonObject m = interviewMessage(u, "interview_id", id);
		Map<String, byte[]> parts = new HashMap<>();
		if (ctype != null && ctype.startsWith("multipart/")) {
			String all = new String(in, StandardCharsets.ISO_8859_1), bd = "--" + ctype.replaceFirst("^.*boundary=\"?([^\";]+)\"?.*$", "$1");
			for (String part : all.split(Pattern.quote(bd))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
				if (nm.find()) parts.put(nm.group(1), part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		if (parts.get("video_data") == null || parts.get("video_data").length == 0) throw fail("4000", "缺少视频文件");
		String base = "interview/" + m.get("interview_id") + "-" + (++fileSeq);
		files.put(base + ".mp4", parts.get("video_data"));
		if (parts.containsKey("video_image_data")) files.put(base + ".jpg", parts.get("video_image_data"));
		String tp = parts.containsKey("time_point") ? new String(parts.get("time_point"), StandardCharsets.UTF_8) : null;
		m.put("status", 2L);
		m.put("video", o("video_url", IMG + base + ".mp4", "time_point", tp));
		return ok(o("joho_taho_interview_id", m.get("interview_id"), "time_point", tp, "video_size", parts.get("video_data").length,
				"image_size", parts.containsKey("video_image_data") ? parts.get("video_image_data").length : 0, "video_url", IMG + base + ".mp4"), "上传成功");
	}

	// ---------------------------------------------------------------- pages
	static String esc(String t) { return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;"); }

	static String link(String label, Object... bridge) {
		return "<li><a href=\"javascript:void(0)\" data-bridge='" + esc(json(o(bridge))) + "' onclick=\"go(this)\">" + esc(label) + "</a></li>\n";
	}

	/** A page file with {{...}} filled from the state of the user whose token is in the query. */
	static byte[] page(String path, String token) throws Exception {
		Path f = pages.resolve(path.substring(1)).normalize();
		if (!f.startsWith(pages) || !Files.isRegularFile(f)) return null;
		String t = Files.readString(f);
		JsonObject u = token == null ? null : tokens.get(token);
		StringBuilder l = new StringBuilder();
		if (t.contains("{{jobs}}")) {
			List<Object> list = u != null ? ranked(u, "") : jobs;
			Set<Object> seen = new LinkedHashSet<>();
			for (Object x : list) {
				JsonObject j = asObject(x), c = company(s(j.get("company_id")));
				l.append(link(j.get("joho_name") + " · " + c.get("company_name") + (j.containsKey("totalScore") ? " · 匹配度" + Math.round(100 * d(j.get("totalScore"))) + "%" : ""),
						"targetVC", "johoDetail", "job_id", j.get("job_id")));
				seen.add(c.get("company_id"));
			}
			for (Object id : seen) l.append(link("公司：" + company(s(id)).get("company_name"), "targetVC", "cohoDetail", "company_id", id));
			t = t.replace("{{jobs}}", l);
		}
		if (t.contains("{{messages}}")) {
			if (u != null)
				for (Object x : messageList(u)) {
					JsonObject m = asObject(x);
					if (n(m.get("type")) == 1000 && n(m.get("status")) != 2)
						l.append(link(m.get("title") + "：" + m.get("content"), "targetVC", "videoInterview", "message_id", m.get("message_id")));
					else l.append("<li>").append(esc(m.get("title") + "：" + m.get("content"))).append(n(m.get("status")) == 0 ? "（未读）" : "").append("</li>\n");
					if (m.get("job_id") != null) l.append(link("查看职位", "targetVC", "johoDetail", "job_id", m.get("job_id")));
				}
			t = t.replace("{{messages}}", l.length() == 0 ? "<li>暂无消息</li>" : l);
		}
		if (t.contains("{{collects}}")) {
			if (u != null) {
				for (Object id : asList(u.get("collect_jobs"))) l.append(link(s(job(s(id)).get("joho_name")), "targetVC", "johoDetail", "job_id", id));
				for (Object id : asList(u.get("collect_companies"))) l.append(link(s(company(s(id)).get("company_name")), "targetVC", "cohoDetail", "company_id", id));
			}
			t = t.replace("{{collects}}", l.length() == 0 ? "<li>暂无收藏</li>" : l);
		}
		Object name = u == null ? null : asObject(u.get("basic")).get("name");
		t = t.replace("{{name}}", esc(u == null ? "未登录" : name == null ? s(u.get("mobile")) : s(name)))
				.replace("{{rice}}", u == null ? "0" : s(u.get("rice")))
				.replace("{{token}}", esc(json(u == null ? o("targetVC", "token") : o("targetVC", "token", "zg_token", token))));
		return t.getBytes(StandardCharsets.UTF_8);
	}
}
