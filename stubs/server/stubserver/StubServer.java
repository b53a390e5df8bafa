// Stand-in for the app's backend server (Constants.SERVER_URL): a small loopback HTTP server that keeps
// its state in memory, seeded from stubs/server/seed.json, and answers the calls the app makes.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	/** The app's base path; SERVER_URL is http://127.0.0.1:port + BASE. */
	public static final String BASE = "/uds";
	/** The name of the header that carries a session's loginId beside X-Auth-Token. */
	public static final String LOGIN_KEY = "X-Login-Id";

	/** One call: the path below BASE, the first element of the json array, and the signed-in provider. */
	public static class Call {
		public String path;
		public JSONArray array = new JSONArray();
		public JSONObject json = new JSONObject();
		public JSONObject provider;
	}

	/** Answers a call with a reply body: a JSONArray, a JSONObject or a String. */
	public interface Endpoint {
		Object answer(Call call) throws Exception;
	}

	/** A session issued at login: the provider it belongs to and whether its token has expired. */
	static class Session {
		final String providerId;
		boolean expired;

		Session(String providerId) {
			this.providerId = providerId;
		}
	}

	public final JSONObject data;
	final Map<String, Endpoint> endpoints = new HashMap<>();
	final Map<String, Session> sessions = new HashMap<>();
	final Map<String, byte[]> images = new HashMap<>();
	/** The path of every request received, in order. */
	public final List<String> requests = new ArrayList<>();
	private final HttpServer http;
	private int nextId = 9000;

	public StubServer(int port) throws Exception {
		String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"))),
				StandardCharsets.UTF_8);
		data = new JSONObject(seed);
		AuthApi.register(this);
		DashboardApi.register(this);
		JobsApi.register(this);
		InvoiceApi.register(this);
		ProfileApi.register(this);
		ReviewsApi.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(BASE, this::handle);
		http.start();
	}

	public static StubServer start() throws Exception {
		return new StubServer(Integer.getInteger("stub.port", 0));
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
	}

	public void stop() {
		http.stop(0);
	}

	/** Adds an endpoint at a path below BASE; a path under /auth/ or /api/Provider/ needs a live session. */
	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Marks every issued token expired, as time would; a refresh can renew them. */
	public void expireTokens() {
		for (Session s : sessions.values())
			s.expired = true;
	}

	/** Forgets every issued token, so neither the token nor a refresh is accepted. */
	public void revokeTokens() {
		sessions.clear();
	}

	/** Issues a session for a provider and returns its token. */
	public String newSession(String providerId) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, new Session(providerId));
		return token;
	}

	/** A fresh numeric id for records the server makes. */
	synchronized String newId() {
		return String.valueOf(nextId++);
	}

	public JSONArray list(String name) throws JSONException {
		JSONArray a = data.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			data.put(name, a);
		}
		return a;
	}

	/** The first record of a list whose field equals the value (as text), or null. */
	public JSONObject find(String list, String field, Object value) throws JSONException {
		JSONArray a = list(list);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && o.optString(field).equals(String.valueOf(value)))
				return o;
		}
		return null;
	}

	public JSONObject provider(String id) throws JSONException {
		return find("providers", "userId", id);
	}

	/** Keeps an uploaded image under a file name, served at SERVER_IMAGEURL_PATH + name. */
	public void putImage(String name, byte[] bytes) {
		images.put(name, bytes);
	}

	public static JSONArray reply(JSONObject... objects) {
		JSONArray a = new JSONArray();
		for (JSONObject o : objects)
			a.put(o);
		return a;
	}

	public static JSONObject status(Object status) throws JSONException {
		return new JSONObject().put("status", status);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(BASE.length());
		requests.add(path);
		int code = 200;
		Object body;
		try {
			if (path.startsWith("/images/")) {
				byte[] img = images.get(path.substring("/images/".length()));
				send(ex, img == null ? 404 : 200, "image/png", img == null ? new byte[0] : img);
				return;
			}
			Call call = new Call();
			call.path = path;
			String json = param(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod()))
				json = param(read(ex.getRequestBody()));
			if (json != null && json.trim().startsWith("[")) {
				call.array = new JSONArray(json);
				if (call.array.length() > 0 && call.array.optJSONObject(0) != null)
					call.json = call.array.getJSONObject(0);
			}
			Session session = sessions.get(ex.getRequestHeaders().getFirst("X-Auth-Token"));
			if (session != null && !session.providerId.equals(ex.getRequestHeaders().getFirst(LOGIN_KEY)))
				session = null;
			if (session != null && !session.expired)
				call.provider = provider(session.providerId);
			Endpoint endpoint = endpoints.get(path);
			if (endpoint == null) {
				code = 404;
				body = reply(status("Unknown request " + path));
			} else if ((path.contains("/auth/") || path.startsWith("/api/Provider/")) && call.provider == null) {
				// A known but expired token may be refreshed; anything else must sign in again.
				code = 401;
				body = status(session != null ? "true" : "false");
			} else {
				body = endpoint.answer(call);
			}
		} catch (Exception e) {
			code = 500;
			body = "[{\"status\":" + JSONObject.quote(String.valueOf(e)) + "}]";
		}
		send(ex, code, "application/json; charset=UTF-8", String.valueOf(body).getBytes(StandardCharsets.UTF_8));
	}

	private static String param(String form) throws IOException {
		if (form == null)
			return null;
		for (String pair : form.split("&"))
			if (pair.startsWith("json="))
				return URLDecoder.decode(pair.substring(5), "UTF-8");
		return null;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			buf.write(b, 0, n);
		return buf.toString("UTF-8");
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
