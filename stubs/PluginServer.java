/*
 * Stand-in for the plug-in's payment server, which can't be had here (not the real server).
 * Run: java stubs/PluginServer.java 8080  (binds 127.0.0.1, stores uploads in ./uploads)
 * - each answer sets a JSESSIONID cookie when the request brought no known session;
 *   tradeId=exitSession ends the session;
 * - a multipart upload stores each file part and answers {"errCode":"0","errMsg":…,"fileName":…};
 * - other posts and gets answer JSON built from their fields; a plain GET answers a small page.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PluginServer {

	/** The sessions that are open */
	public static final Set<String> sessions = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File("uploads"));
	}

	public static HttpServer start(int port, File uploadDir) throws IOException {
		uploadDir.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> handle(exchange, uploadDir));
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange, File uploadDir) throws IOException {
		String session = match(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")), "JSESSIONID=([^;]+)");
		if (session == null || !sessions.contains(session)) {
			session = UUID.randomUUID().toString();
			sessions.add(session);
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("errCode", "0");
		fields.put("errMsg", "成功");
		String answer;
		if (type.startsWith("multipart/form-data")) {
			fields.put("errMsg", "上传成功");
			upload(new String(body, StandardCharsets.ISO_8859_1), match(type, "boundary=([^;\\s]+)"), uploadDir, fields);
			answer = json(fields);
		} else if ("GET".equals(exchange.getRequestMethod()) && query == null) {
			answer = "<html><body><h1>Brinetec plug-in</h1></body></html>";
		} else {
			form("GET".equals(exchange.getRequestMethod()) ? query : new String(body, StandardCharsets.UTF_8), fields);
			if ("exitSession".equals(fields.get("tradeId"))) {
				sessions.remove(session);
			}
			answer = json(fields);
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", answer.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	/** Stores each file part under its file name; text parts become fields */
	private static void upload(String body, String boundary, File uploadDir, Map<String, String> fields) throws IOException {
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int start = part.indexOf("\r\n\r\n");
			if (start < 0) {
				continue;
			}
			String head = part.substring(0, start);
			byte[] value = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			String fileName = match(head, "filename=\"([^\"]*)\"");
			if (fileName != null) {
				File file = new File(uploadDir, new File(fileName).getName());
				Files.write(file.toPath(), value);
				fields.put("fileName", file.getName());
			} else {
				fields.put(match(head, "name=\"([^\"]*)\""), new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static void form(String text, Map<String, String> fields) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static String json(Map<String, String> fields) {
		StringBuilder json = new StringBuilder("{");
		for (Map.Entry<String, String> field : fields.entrySet()) {
			json.append(json.length() > 1 ? "," : "").append(quote(field.getKey())).append(':').append(quote(field.getValue()));
		}
		return json.append('}').toString();
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + '"';
	}

	private static String match(String text, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		return matcher.find() ? matcher.group(1) : null;
	}
}
