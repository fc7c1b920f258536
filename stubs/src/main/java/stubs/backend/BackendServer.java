/*
 * Stands in for the app's backend server (the HTTP JSON API of 金草中医 under /<ctx>/api/, its web pages and the
 * /upload images). A loopback HTTP server whose state lives in memory, loaded fresh from backend/data.json at
 * each start. Answers {"status","msg","data"} as the app's API spec says.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {

	/** One API endpoint: returns the data of a successful answer, or throws {@link Fail}. */
	interface Handler {
		Object handle(Req r);
	}

	/** A refused request: status 2 (token missing or invalid) or 0 (business error, Chinese message). */
	static final class Fail extends RuntimeException {
		final int status;

		Fail(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	/** The parameters of one request and the account its token names. */
	static final class Req {
		final Map<String, String> params;
		final Store store;

		Req(Map<String, String> params, Store store) {
			this.params = params;
			this.store = store;
		}

		/** The parameter, or null when absent or empty. */
		String p(String name) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? null : v;
		}

		String p(String name, String def) {
			String v = p(name);
			return v == null ? def : v;
		}

		String need(String name, String msg) {
			String v = p(name);
			if (v == null)
				throw new Fail(0, msg);
			return v;
		}

		int num(String name, int def) {
			try {
				return Integer.parseInt(p(name, "" + def).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The member or doctor the token names. */
		JsonObject user() {
			JsonObject u = p("token") == null ? null : store.tokens.get(p("token"));
			if (u == null)
				throw new Fail(2, "登录已失效，请重新登录");
			return u;
		}

		JsonObject member() {
			JsonObject u = user();
			if (!u.has("memberNo"))
				throw new Fail(2, "登录已失效，请重新登录");
			return u;
		}

		JsonObject doctor() {
			JsonObject u = user();
			if (!u.has("doctorNo"))
				throw new Fail(2, "登录已失效，请重新登录");
			return u;
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final Store store;
	private final Content content;
	private final Map<String, Handler> routes = new HashMap<>();

	private BackendServer(int port) throws IOException {
		store = new Store();
		content = new Content(store);
		new Accounts(store).register(routes);
		new Inquiries(store).register(routes);
		new Orders(store).register(routes);
		content.register(routes);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("backend cannot listen on port " + port, e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The verification code last sent to this mobile (the SMS a person would read on the phone). */
	public String sentCode(String mobile) {
		synchronized (store) {
			return store.codes.get(mobile);
		}
	}

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("金草中医 backend replacement at http://127.0.0.1:" + s.getPort());
	}

	private void serve(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), params);
			if (path.startsWith("/upload/")) {
				file(ex, path.substring("/upload/".length()));
				return;
			}
			String[] seg = path.split("/", 4); // "", ctx, kind, rest
			String kind = seg.length > 2 ? seg[2] : "";
			String rest = seg.length > 3 ? seg[3] : "";
			synchronized (store) {
				if (kind.equals("api") && rest.startsWith("case/caseDetail/"))
					send(ex, content.casePage(rest.substring("case/caseDetail/".length())), "text/html");
				else if (kind.equals("api"))
					send(ex, api(rest, new Req(params, store)), "application/json");
				else if (kind.equals("fileupload") || kind.equals("wap"))
					send(ex, content.page(kind + "/" + rest, params), "text/html");
				else
					send(ex, null, null);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private String api(String endpoint, Req r) {
		Handler h = routes.get(endpoint);
		JsonObject out = new JsonObject();
		try {
			if (h == null)
				throw new Fail(0, "接口不存在：" + endpoint);
			Object data = h.handle(r);
			out.addProperty("status", 1);
			out.addProperty("msg", "成功");
			out.add("data", data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(String.valueOf(data)));
		} catch (Fail f) {
			out.addProperty("status", f.status);
			out.addProperty("msg", f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			out.addProperty("status", 0);
			out.addProperty("msg", "参数错误");
		}
		return GSON.toJson(out);
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void file(HttpExchange ex, String rel) throws IOException {
		InputStream in = rel.contains("..") ? null : BackendServer.class.getResourceAsStream("/backend/upload/" + rel);
		if (in == null) {
			send(ex, null, null);
			return;
		}
		try (in) {
			byte[] b = in.readAllBytes();
			ex.getResponseHeaders().set("Content-Type", rel.endsWith(".png") ? "image/png" : "image/jpeg");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
		}
	}

	/** Sends text with the given type, or a 404 when the text is null. */
	private static void send(HttpExchange ex, String text, String type) throws IOException {
		byte[] b = (text == null ? "404 Not Found" : text).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (type == null ? "text/plain" : type) + ";charset=UTF-8");
		ex.sendResponseHeaders(text == null ? 404 : 200, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}
}
