/*
 * Stand-in for the app's backend (not part of the app, the real service can't be had): one
 * process on 127.0.0.1, com.sun.net.httpserver, state in memory (Backend) seeded from seed.json.
 * Run alone: java -cp <classes>:<gson.jar> com.calsano.yibi.stub.server.StubServer [port]
 * (port 0 or none = a free one; -Dyibi.stub.seed=<path> if not started from the project directory).
 * The app points at it through -Dyibi.base_url=<the printed base URL>.
 */
package com.calsano.yibi.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves every path through one handler: /img/ paths get generated one-colour PNGs, cached per
 * path; /upload/ paths return the bytes Backend holds, or 404; other paths are parsed into a Req
 * and go to Backend. Backend answers with an HTML page or with a JSON result whose resultCode is 0
 * on success. reset swaps in a fresh Backend, so state changed since the seed is dropped.
 */
public final class StubServer {

	/** One request: the path, its form/query/multipart text fields, file parts and the PHPSESSID cookie. */
	static final class Req {
		final String path;
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, String> fileNames = new HashMap<>();
		String session = "";

		Req(String path) {
			this.path = path;
		}

		String get(String key) {
			String v = p.get(key);
			return v == null ? "" : v.trim();
		}

		boolean has(String key) {
			return p.containsKey(key);
		}
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; *filename=\"([^\"]*)\")?");

	private final HttpServer http;
	private final ExecutorService pool;
	private volatile Backend backend;
	private final String baseUrl;
	private final Map<String, byte[]> images = new HashMap<>();

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		backend = new Backend(baseUrl, readSeed());
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a stand-in on 127.0.0.1:port (0 = a free port). */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/** The SMS code last sent to this mobile and not yet used (the same one the log prints), or null. */
	public String smsCode(String mobile) {
		return backend.smsCode(mobile);
	}

	/** How many requests this endpoint path has had since the seed. */
	public int hits(String path) {
		return backend.hits(path);
	}

	/** What the users have sent in, as JSON, for checks: the manuscripts ("articles") or the "feedback". */
	public String stored(String what) {
		return backend.stored(what);
	}

	/** Forgets every change since the start: the state is the seed's again. */
	public void reset() throws IOException {
		backend = new Backend(baseUrl, readSeed());
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.getBaseUrl());
		System.out.flush();
		Thread.currentThread().join();
	}

	private static String readSeed() throws IOException {
		File f = new File(System.getProperty("yibi.stub.seed", "stubs/com/calsano/yibi/stub/server/seed.json"));
		if (!f.isFile()) {
			throw new FileNotFoundException(f.getAbsolutePath() + " (give the seed file with -Dyibi.stub.seed=<path>)");
		}
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", image(path));
				return;
			}
			if (path.startsWith("/upload/")) {
				byte[] b;
				synchronized (backend) {
					b = backend.uploads.get(path);
				}
				send(ex, b == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b == null ? new byte[0] : b);
				return;
			}
			Req r = parse(ex, path);
			String html = backend.page(r);
			if (html != null) {
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
			int code = 0, status = 200;
			String msg;
			Object data = null;
			try {
				Backend.Ok ok = backend.handle(r);
				msg = ok.msg;
				data = ok.data;
				if (ok.cookie != null) {
					ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + ok.cookie + "; Path=/");
				}
			} catch (Backend.Refused e) {
				code = e.code == 404 ? 1 : e.code;
				status = e.code == 404 ? 404 : 200;
				msg = e.getMessage();
			}
			JsonObject out = Backend.obj("result", Backend.obj("resultCode", code, "msg", msg));
			if (data != null) {
				out.add("data", Backend.GSON.toJsonTree(data));
			}
			Backend.log(ex.getRequestMethod() + " " + path + " " + r.p.keySet() + (r.files.isEmpty() ? "" : " files " + r.files.keySet())
					+ " -> " + code + " " + msg);
			send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Query, url-encoded form body or multipart/form-data body (text parts as fields, file parts apart), and the session cookie. */
	private static Req parse(HttpExchange ex, String path) throws IOException {
		Req r = new Req(path);
		decodeForm(r, ex.getRequestURI().getRawQuery());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = BOUNDARY.matcher(type);
		if (type.startsWith("multipart/form-data") && b.find()) {
			// ISO-8859-1 maps each byte to one char, so the parts can be cut as text and turned back into bytes.
			String all = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
			for (String part : all.split("(\r\n)?--" + Pattern.quote(b.group(1)))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher d = DISPOSITION.matcher(head < 0 ? "" : part.substring(0, head));
				if (!d.find()) {
					continue;
				}
				byte[] value = part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
				if (d.group(2) != null) {
					r.files.put(d.group(1), value);
					r.fileNames.put(d.group(1), d.group(2));
				} else {
					r.p.put(d.group(1), new String(value, StandardCharsets.UTF_8));
				}
			}
		} else {
			decodeForm(r, new String(body.toByteArray(), StandardCharsets.UTF_8));
		}
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		Matcher c = Pattern.compile("PHPSESSID=([^;\\s]+)").matcher(cookies == null ? "" : cookies);
		r.session = c.find() ? c.group(1) : "";
		return r;
	}

	private static void decodeForm(Req r, String form) throws UnsupportedEncodingException {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				r.p.put(decode(k), decode(v));
			}
		}
	}

	private static String decode(String s) throws UnsupportedEncodingException {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) { // the app's GET values are not encoded
			return s;
		}
	}

	/** A plain placeholder PNG for any /img/ path: one colour from the name, banners wide, "big" pictures larger. */
	private synchronized byte[] image(String path) throws IOException {
		byte[] png = images.get(path);
		if (png == null) {
			int rgb = path.replace("/big/", "/small/").hashCode() & 0x7f7f7f | 0x404040;
			png = path.contains("banner") ? png(640, 240, rgb) : png(path.contains("/big/") ? 400 : 160, path.contains("/big/") ? 400 : 160, rgb);
			images.put(path, png);
		}
		return png;
	}

	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			byte[] row = new byte[1 + 3 * w]; // filter byte 0, then RGB
			for (int x = 0; x < w; x++) {
				row[1 + 3 * x] = (byte) (rgb >> 16);
				row[2 + 3 * x] = (byte) (rgb >> 8);
				row[3 + 3 * x] = (byte) rgb;
			}
			for (int y = 0; y < h; y++) {
				z.write(row);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(d, "IHDR", new byte[] { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24),
				(byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(d, "IDAT", pixels.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
