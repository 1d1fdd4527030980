/*
 * BackendStub: a stand-in for the app's web backend (https://server.example and
 * https://api.example). It is NOT the real server: a small HTTPS server on 127.0.0.1 port 443
 * that keeps all its state in memory (gone when it stops) and answers as the app's callbacks
 * read the answers, computing each answer from the request. The JVM that runs the app gets
 * -Djdk.net.hosts.file=stubs/hosts so that both host names reach it. Its certificate is the one
 * the build makes with keytool (target/stub-keys/keystore.p12, named for both hosts), taken
 * through -Djavax.net.ssl.keyStore (and its password); the app's JVM trusts it through
 * -Djavax.net.ssl.trustStore.
 *
 * Endpoints (form fields, UTF-8, in a POST body or a query string):
 *   /UserInterface/LoginServlet      username, password (md5 hex): "1" for a registered user
 *                                    with that password, otherwise "0"
 *   /UserInterface/RegisterServlet   action=register (username, password, lang): "1" and a pending
 *                                    account, "-2" when a registered user has the name;
 *                                    action=sendemail (username, lang): a new check code for a
 *                                    known name, printed on the console (and codeFor), "1";
 *                                    action=validate (username, code): "1" when it is the last
 *                                    code sent, which completes the account, otherwise "0"
 *   /UserInterface/PasswordServlet   action=modify (username, oldpassword, password): "1", "-1"
 *                                    when the old one is wrong; action=forget (username): "1" for
 *                                    a registered user, "-1" for an unknown one
 *   /UserInterface/UpdateServlet     appid, type: JSON {"version", "url"} as set by setVersion
 *   /UserInterface/BeeScore          action=setScore (vid, score 0-36, appid): stores it, "1";
 *                                    action=getScore (vid, username, appid): the prize level;
 *                                    action=getPrize (vid, username, appid, phonenum, address,
 *                                    name, postcode, level): stores the mailing, "1" when every
 *                                    field is there and not empty, otherwise "0"
 *   /Rainbow/DeviceCreate            JSON {device_name, s/n, security_key, appid}: when
 *                                    security_key is the last five hex digits of md5(s/n), JSON
 *                                    {device_name, s/n, _id} (one id per s/n, kept), otherwise "0"
 * Anything the stub cannot use (a missing field, an unknown action) gets "0".
 *
 * Prize rule (getScore): level "2" when the device's stored scores add up to 300 or more,
 * level "1" when they add up to 100 or more, otherwise "0".
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class BackendStub implements HttpHandler {

	private static HttpsServer server;

	/* registered users and pending registrations: username -> md5 of the password */
	private static final Map<String, String> users = new HashMap<String, String>();
	private static final Map<String, String> pending = new HashMap<String, String>();
	/* last check code sent per username */
	private static final Map<String, String> codes = new HashMap<String, String>();
	/* s/n -> device id, and device id -> stored scores */
	private static final Map<String, String> devices = new HashMap<String, String>();
	private static final Map<String, List<Integer>> scores = new HashMap<String, List<Integer>>();
	private static final List<Map<String, String>> mailings = new ArrayList<Map<String, String>>();
	private static String version = "1.0";
	private static String url = "https://server.example/download/twig.apk";
	private static int deviceCount;
	private static final SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("BackendStub: listening on https://127.0.0.1:443/");
		Thread.currentThread().join();
	}

	/** Binds 127.0.0.1 port 443; does nothing when it already runs. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			s.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			s.createContext("/", new BackendStub());
			s.start();
			server = s;
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException("BackendStub cannot serve https on 127.0.0.1:443", e);
		}
	}

	/** Stops the server (the backend is then down); the state stays until reset. */
	public static void stop() {
		HttpsServer s;
		synchronized (BackendStub.class) {
			s = server;
			server = null;
		}
		if (s != null) {
			s.stop(0);
		}
	}

	/** Forgets users, codes, devices, scores and mailings, and restores the default version. */
	public static synchronized void reset() {
		users.clear();
		pending.clear();
		codes.clear();
		devices.clear();
		scores.clear();
		mailings.clear();
		version = "1.0";
		url = "https://server.example/download/twig.apk";
		deviceCount = 0;
	}

	/** Registers a completed account, as register and validate would. */
	public static synchronized void addUser(String username, String password) {
		users.put(username, md5(password));
	}

	public static synchronized boolean isRegistered(String username) {
		return users.containsKey(username);
	}

	/** The md5 of the registered user's password, or null. */
	public static synchronized String passwordFor(String username) {
		return users.get(username);
	}

	/** The last check code sent to the user, or null. */
	public static synchronized String codeFor(String username) {
		return codes.get(username);
	}

	/** The id given to the device with this s/n, or null. */
	public static synchronized String deviceIdFor(String sn) {
		return devices.get(sn);
	}

	public static synchronized List<Integer> scoresFor(String vid) {
		List<Integer> list = scores.get(vid);
		return list == null ? new ArrayList<Integer>() : new ArrayList<Integer>(list);
	}

	public static synchronized List<Map<String, String>> mailings() {
		return new ArrayList<Map<String, String>>(mailings);
	}

	public static synchronized void setVersion(String newVersion, String newUrl) {
		version = newVersion;
		url = newUrl;
	}

	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String answer;
		try {
			String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
			if (body.trim().startsWith("{")) {
				params.putAll(parseJson(body));
			} else {
				params.putAll(parseForm(body));
			}
			synchronized (BackendStub.class) {
				answer = answer(path, params);
			}
			if (answer == null) {
				status = 404;
				answer = "not found";
			}
		} catch (RuntimeException e) {
			status = 500;
			answer = String.valueOf(e);
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", (answer.startsWith("{")
				? "application/json" : "text/plain") + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String answer(String path, Map<String, String> p) {
		String action = value(p, "action");
		String username = value(p, "username");
		if (path.equals("/UserInterface/LoginServlet")) {
			String pwd = users.get(username);
			return pwd != null && pwd.equals(value(p, "password")) ? "1" : "0";
		}
		if (path.equals("/UserInterface/RegisterServlet")) {
			if (username.length() == 0) {
				return "0";
			}
			if (action.equals("register")) {
				if (users.containsKey(username)) {
					return "-2";
				}
				if (value(p, "password").length() == 0) {
					return "0";
				}
				pending.put(username, value(p, "password"));
				return "1";
			}
			if (action.equals("sendemail")) {
				if (!pending.containsKey(username) && !users.containsKey(username)) {
					return "0";
				}
				String code = String.valueOf(100000 + random.nextInt(900000));
				codes.put(username, code);
				System.out.println("BackendStub: check code for " + username + " ("
						+ value(p, "lang") + "): " + code);
				return "1";
			}
			if (action.equals("validate")) {
				String code = codes.get(username);
				if (code == null || !code.equals(value(p, "code"))) {
					return "0";
				}
				codes.remove(username);
				if (pending.containsKey(username)) {
					users.put(username, pending.remove(username));
				}
				return "1";
			}
			return "0";
		}
		if (path.equals("/UserInterface/PasswordServlet")) {
			String pwd = users.get(username);
			if (action.equals("modify")) {
				if (pwd == null || value(p, "password").length() == 0) {
					return "0";
				}
				if (!pwd.equals(value(p, "oldpassword"))) {
					return "-1";
				}
				users.put(username, value(p, "password"));
				return "1";
			}
			if (action.equals("forget")) {
				if (pwd == null) {
					return "-1";
				}
				System.out.println("BackendStub: password reset mail for " + username);
				return "1";
			}
			return "0";
		}
		if (path.equals("/UserInterface/UpdateServlet")) {
			return json("version", version, "url", url);
		}
		if (path.equals("/UserInterface/BeeScore")) {
			String vid = value(p, "vid");
			if (vid.length() == 0) {
				return "0";
			}
			if (action.equals("setScore")) {
				int score;
				try {
					score = Integer.parseInt(value(p, "score"));
				} catch (NumberFormatException e) {
					return "0";
				}
				if (score < 0 || score > 36) {
					return "0";
				}
				if (!scores.containsKey(vid)) {
					scores.put(vid, new ArrayList<Integer>());
				}
				scores.get(vid).add(Integer.valueOf(score));
				return "1";
			}
			if (action.equals("getScore")) {
				int total = 0;
				for (Integer score : scoresFor(vid)) {
					total += score.intValue();
				}
				return total >= 300 ? "2" : total >= 100 ? "1" : "0";
			}
			if (action.equals("getPrize")) {
				String[] fields = { "vid", "username", "appid", "phonenum", "address", "name",
						"postcode", "level" };
				Map<String, String> mailing = new LinkedHashMap<String, String>();
				for (String field : fields) {
					if (value(p, field).length() == 0) {
						return "0";
					}
					mailing.put(field, value(p, field));
				}
				mailings.add(mailing);
				return "1";
			}
			return "0";
		}
		if (path.equals("/Rainbow/DeviceCreate")) {
			String sn = value(p, "s/n");
			String key = md5(sn);
			if (sn.length() == 0 || !key.substring(key.length() - 5).equals(value(p, "security_key"))) {
				return "0";
			}
			if (!devices.containsKey(sn)) {
				deviceCount++;
				devices.put(sn, String.format("%08x%016x", Long.valueOf(System.currentTimeMillis() / 1000),
						Long.valueOf(deviceCount)));
			}
			return json("device_name", value(p, "device_name"), "s/n", sn, "_id", devices.get(sn));
		}
		return null;
	}

	private static String value(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		if (text == null || text.length() == 0) {
			return map;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String val = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
		}
		return map;
	}

	/* Reads a flat JSON object; strings are unescaped, numbers and literals kept as written. */
	private static Map<String, String> parseJson(String text) {
		Map<String, String> map = new HashMap<String, String>();
		int i = skip(text, text.indexOf('{') + 1);
		while (i > 0 && i < text.length() && text.charAt(i) == '"') {
			StringBuilder key = new StringBuilder();
			StringBuilder val = new StringBuilder();
			i = skip(text, readString(text, i, key));
			if (i >= text.length() || text.charAt(i) != ':') {
				break;
			}
			i = skip(text, i + 1);
			if (i < text.length() && text.charAt(i) == '"') {
				i = readString(text, i, val);
			} else {
				while (i < text.length() && ",}".indexOf(text.charAt(i)) < 0) {
					val.append(text.charAt(i++));
				}
			}
			map.put(key.toString(), val.toString().trim());
			i = skip(text, i);
			if (i >= text.length() || text.charAt(i) != ',') {
				break;
			}
			i = skip(text, i + 1);
		}
		return map;
	}

	private static int skip(String text, int i) {
		while (i > 0 && i < text.length() && Character.isWhitespace(text.charAt(i))) {
			i++;
		}
		return i;
	}

	private static int readString(String text, int i, StringBuilder out) {
		i++;
		while (i < text.length()) {
			char c = text.charAt(i++);
			if (c == '"') {
				break;
			}
			if (c != '\\' || i >= text.length()) {
				out.append(c);
				continue;
			}
			char e = text.charAt(i++);
			if (e == 'u') {
				out.append((char) Integer.parseInt(text.substring(i, i + 4), 16));
				i += 4;
			} else {
				int k = "bfnrt".indexOf(e);
				out.append(k < 0 ? e : "\b\f\n\r\t".charAt(k));
			}
		}
		return i;
	}

	private static String json(String... pairs) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i++) {
			sb.append(i == 0 ? "" : i % 2 == 0 ? "," : ":").append('"');
			for (char c : pairs[i].toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", Integer.valueOf(c)));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
		return sb.append('}').toString();
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", Integer.valueOf(b & 0xff)));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
