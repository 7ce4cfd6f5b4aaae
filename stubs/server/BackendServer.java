// Stand-in for the app's backend server, which can't be had. It answers the app's API on
// http://127.0.0.1:80/api (GET, POST form and multipart upload), the Weibo bind page on /bind,
// and serves the images, uploads and release file it names. Data: /server/data.json; state is
// kept in memory, uploads go to a temp folder.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class BackendServer {
	static final String HOST = "127.0.0.1";
	static final int PORT = 80;
	static Path uploads;
	private static World world;
	private static HttpServer server;
	private static final Map<String, byte[]> images = new ConcurrentHashMap<>();

	private BackendServer() {
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend stand-in listening on http://" + HOST + ":" + PORT + "/api");
	}

	/**
	 * Starts the server in this process unless something already answers on 127.0.0.1:80. It is
	 * started from a daemon thread, so its dispatcher thread is a daemon too and lets the JVM exit.
	 */
	public static synchronized void ensureStarted() {
		if (server != null || answers()) return;
		Exception[] failure = new Exception[1];
		Thread t = new Thread(() -> {
			try {
				start();
			} catch (Exception e) {
				failure[0] = e;
			}
		}, "backend-stand-in-start");
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (server == null) throw new IllegalStateException("cannot start the backend stand-in on port " + PORT, failure[0]);
	}

	private static boolean answers() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(HOST, PORT), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		world = World.load();
		uploads = Files.createTempDirectory("backend-uploads");
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
		s.createContext("/", BackendServer::handle);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		}));
		s.start();
		server = s;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null || host.isBlank() ? HOST : host);
			Map<String, String> p = new LinkedHashMap<>();
			query(ex.getRequestURI().getRawQuery(), p);
			if (path.equals("/api")) {
				api(ex, p, base);
			} else if (path.equals("/bind")) {
				bind(ex, p);
			} else if (path.startsWith("/img/") && path.endsWith(".png") || path.equals("/bind/DUMMY_SHARE")) {
				send(ex, 200, "image/png", image(path));
			} else if (path.startsWith("/uploads/")) {
				Path f = uploads.resolve(path.substring(path.lastIndexOf('/') + 1));
				if (Files.isRegularFile(f)) send(ex, 200, f.toString().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f));
				else send(ex, 404, "text/plain", "not found".getBytes());
			} else if (path.equals("/files/" + world.release.getString("file"))) {
				send(ex, 200, "application/vnd.android.package-archive",
						"stand-in for the app's release package\n".getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/deal/")) {
				page(ex, "团购", "团购 " + path.substring(6) + "：到店出示短信即可使用。");
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void api(HttpExchange ex, Map<String, String> p, String base) throws Exception {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = ex.getRequestBody().readAllBytes();
		String fileName = null;
		byte[] file = null;
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/form-data") && b.find()) {
			byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, delim, 0);
			while (at >= 0) {
				int start = at + delim.length + 2, next = indexOf(body, delim, start);
				int head = indexOf(body, "\r\n\r\n".getBytes(), start);
				if (next < 0 || head < 0 || head > next) break;
				String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
				String name = attr(headers, "name"), filename = attr(headers, "filename");
				if (filename != null) {
					fileName = filename;
					file = content;
				} else if (name != null) {
					p.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
				}
				at = next;
			}
		} else if (body.length > 0) {
			query(new String(body, StandardCharsets.ISO_8859_1), p);
		}
		String json = Api.answer(world, new Api.Req(p, base, fileName, file)).toString();
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** The Weibo bind page: loading it binds the uuid; the DUMMY_SHARE image tells the app so. */
	private static void bind(HttpExchange ex, Map<String, String> p) throws IOException {
		String uuid = p.get("uuid");
		if (uuid == null || uuid.isBlank()) {
			page(ex, "绑定微博", "缺少 uuid，无法绑定。");
			return;
		}
		synchronized (world) {
			world.user(uuid).weibo = true;
		}
		page(ex, "绑定微博", "微博帐号已绑定。<img src=\"/bind/DUMMY_SHARE\" width=\"1\" height=\"1\">");
	}

	private static void page(HttpExchange ex, String title, String body) throws IOException {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>"
				+ body + "</p></body></html>";
		send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** A solid-colour PNG; the colour comes from the path without its size folder. */
	private static byte[] image(String path) {
		return images.computeIfAbsent(path, k -> {
			int size = k.contains("/small/") ? 64 : k.contains("/large/") ? 320 : k.contains("/normal/") ? 160 : 120;
			if (k.endsWith("DUMMY_SHARE")) size = 1;
			String key = k.replaceAll("/(small|large|normal)/", "/");
			BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
			g.fillRect(0, 0, size, size);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return out.toByteArray();
		});
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void query(String q, Map<String, String> into) {
		if (q == null) return;
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			into.putIfAbsent(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			for (int k = 0; k < what.length; k++)
				if (data[i + k] != what[k]) continue outer;
			return i;
		}
		return -1;
	}
}
