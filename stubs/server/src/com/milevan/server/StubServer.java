package com.milevan.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend: a small HTTP server that routes by path, case-insensitively,
 * keeps its state in memory ({@link Store}) and answers both versions of the app
 * ({@link MainApi}, {@link OtherApi}).
 */
public class StubServer {

	interface Handler {
		/** Returns a JsonElement (sent as JSON), a String (HTML) or a byte[] (PNG). */
		Object handle(Req r) throws Exception;
	}

	/** One request: path, headers and the query and form parameters merged. */
	static class Req {
		final String path;
		final Map<String, String> params = new LinkedHashMap<>();
		final Map<String, List<String>> headers;

		Req(HttpExchange ex) throws IOException {
			path = ex.getRequestURI().getPath();
			headers = ex.getRequestHeaders();
			parse(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) parse(body);
		}

		private void parse(String s) {
			if (s == null || s.isEmpty()) return;
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}

		String str(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(str(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		String header(String k) {
			for (Map.Entry<String, List<String>> e : headers.entrySet())
				if (e.getKey().equalsIgnoreCase(k) && !e.getValue().isEmpty()) return e.getValue().get(0);
			return null;
		}

		/** The login token: header token. */
		String token() {
			String t = header("token");
			return t != null ? t.trim() : "";
		}
	}

	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	final Store store;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
		MainApi.register(this);
		OtherApi.register(this);
		route("img", r -> image(r.path));
		route("h5", r -> store.page(r.path));
		http.createContext("/", this::serve);
	}

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server could not start", e);
		}
	}

	public String origin() {
		return store.origin;
	}

	public void stop() {
		http.stop(0);
	}

	void route(String path, Handler h) {
		routes.put(path.toLowerCase(), h);
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		int status = 200;
		Object out;
		try {
			Req r = new Req(ex);
			String p = r.path.replaceAll("^/+|/+$", "").toLowerCase();
			Handler h = routes.get(p);
			if (h == null && p.contains("/")) h = routes.get(p.substring(0, p.indexOf('/')));
			if (h == null) {
				status = 404;
				out = MainApi.fail(404, "接口不存在: " + r.path);
			} else {
				out = h.handle(r);
				if (out == null) {
					status = 404;
					out = "not found";
				}
			}
		} catch (Exception e) {
			status = 500;
			out = MainApi.fail(500, "服务器错误: " + e);
		}
		byte[] body;
		String type;
		if (out instanceof byte[]) {
			body = (byte[]) out;
			type = "image/png";
		} else if (out instanceof String) {
			body = ((String) out).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else {
			body = gson.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** A plain placeholder picture, one colour per image name. */
	private byte[] image(String path) throws IOException {
		byte[] png = images.get(path);
		if (png == null) {
			BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
			for (int y = 0; y < 64; y++)
				for (int x = 0; x < 96; x++)
					img.setRGB(x, y, rgb);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ImageIO.write(img, "png", bos);
			png = bos.toByteArray();
			images.put(path, png);
		}
		return png;
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("stand-in server at " + s.origin());
		Thread.currentThread().join();
	}
}
