// Stand-in for the Google Drive v3 REST service (https://www.googleapis.com/drive/v3/), which can't be had here.
package driveservice;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.GenericData;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small Drive v3 service on 127.0.0.1, kept in memory, serving the calls that the Drive client
 * makes: files.list (spaces, orderBy modifiedTime, pageSize: one page, fields), files.create (a resumable
 * upload), files.get (alt=media, with or without a Range) and files.delete. Every call needs a Bearer token (any one). Point the app
 * at getRootUrl() (the setting DriveBackupHelper.KEY_ROOT_URL).
 */
public final class DriveServer implements HttpHandler {
	static final JsonFactory JSON = GsonFactory.getDefaultInstance();

	/** A stored file: its metadata and its content. */
	static final class Entry {
		File file;
		byte[] data = new byte[0];
	}

	/** A resumable upload under way. */
	static final class Upload {
		File metadata;
		String fields;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
	}

	private final Map<String, Entry> files = new LinkedHashMap<>();
	private final Map<String, Upload> uploads = new HashMap<>();
	private HttpServer server;
	private int nextId = 1;
	private long lastModified;

	/**
	 * Starts a server on 127.0.0.1 and a free port (port 0) or the port given.
	 */
	public static DriveServer start(int port) throws IOException {
		DriveServer drive = new DriveServer();
		drive.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		drive.server.createContext("/", drive);
		drive.server.start();
		return drive;
	}

	/** The service's root URL, as Drive.Builder#setRootUrl takes it. */
	public String getRootUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The stored files' metadata, oldest first. */
	public synchronized List<File> list() {
		List<File> list = new ArrayList<>();
		for (Entry entry : files.values()) {
			list.add(entry.file);
		}
		return list;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			synchronized (this) {
				serve(exchange);
			}
		} catch (RuntimeException | IOException e) {
			// Any exception, whether from a malformed request or from this server itself, is
			// answered as 400 badRequest here, whereas Drive gives server faults a 5xx status.
			error(exchange, 400, "badRequest", String.valueOf(e.getMessage()));
		} finally {
			exchange.close();
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		// the client gzips the bodies it sends
		boolean gzip = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"));
		byte[] body = readAll(gzip ? new java.util.zip.GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody());
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() <= 7) {
			error(exchange, 401, "authError", "Invalid Credentials");
			return;
		}
		if (path.equals("/drive/v3/files") && method.equals("GET")) {
			listFiles(exchange, query);
		} else if (path.equals("/upload/drive/v3/files")) {
			upload(exchange, method, query, body);
		} else if (path.startsWith("/drive/v3/files/")) {
			String id = path.substring(path.lastIndexOf('/') + 1);
			Entry entry = files.get(id);
			if (entry == null) {
				error(exchange, 404, "notFound", "File not found: " + id + ".");
			} else if (method.equals("DELETE")) {
				files.remove(id);
				exchange.sendResponseHeaders(204, -1);
			} else if (method.equals("GET") && "media".equals(query.get("alt"))) {
				media(exchange, entry.data);
			} else {
				// A GET without alt=media is refused with 405 here; Drive would return the file's
				// metadata.
				error(exchange, 405, "methodNotAllowed", method);
			}
		} else {
			error(exchange, 404, "notFound", "No such call: " + method + " " + path);
		}
	}

	private void listFiles(HttpExchange exchange, Map<String, String> query) throws IOException {
		// The q parameter is never read, so a search query filters nothing here, unlike Drive,
		// which returns only the files that match it.
		List<String> spaces = Arrays.asList(query.getOrDefault("spaces", "drive").split("\\s*,\\s*"));
		List<File> found = new ArrayList<>();
		for (Entry entry : files.values()) {
			String space = entry.file.getParents().contains("appDataFolder") ? "appDataFolder" : "drive";
			if (spaces.contains(space)) {
				found.add(entry.file);
			}
		}
		if (query.containsKey("orderBy")) {
			// modifiedTime, or modifiedTime desc
			Comparator<File> order = Comparator.comparing(file -> file.getModifiedTime().getValue());
			// Any orderBy value sorts by modifiedTime here; Drive sorts by the keys it names, such
			// as name or createdTime.
			found.sort(query.get("orderBy").endsWith("desc") ? order.reversed() : order);
		}
		int pageSize = Math.min(Integer.parseInt(query.getOrDefault("pageSize", "100")), 1000);
		FileList list = new FileList().setFiles(new ArrayList<>(found.subList(0, Math.min(pageSize, found.size()))));
		json(exchange, 200, select(list, query.get("fields")));
	}

	/**
	 * The resumable upload of files.create: the metadata first; the media then PUT to the session.
	 */
	private void upload(HttpExchange exchange, String method, Map<String, String> query, byte[] body) throws IOException {
		if (query.containsKey("upload_id")) {
			Upload upload = uploads.get(query.get("upload_id"));
			if (upload == null) {
				error(exchange, 404, "notFound", "No such upload");
				return;
			}
			upload.data.write(body);
			// Content-Range: bytes first-last/total, or bytes */total
			String range = exchange.getRequestHeaders().getFirst("Content-Range");
			String total = range != null ? range.substring(range.indexOf('/') + 1) : String.valueOf(upload.data.size());
			if (!total.equals("*") && upload.data.size() >= Long.parseLong(total)) {
				uploads.remove(query.get("upload_id"));
				query.put("fields", upload.fields);
				create(exchange, query, upload.metadata, upload.data.toByteArray());
			} else {
				if (upload.data.size() > 0) {
					exchange.getResponseHeaders().set("Range", "bytes=0-" + (upload.data.size() - 1));
				}
				exchange.sendResponseHeaders(308, -1);
			}
		} else {
			Upload upload = new Upload();
			upload.metadata = parseFile(body);
			if (upload.metadata.getMimeType() == null) {
				upload.metadata.setMimeType(exchange.getRequestHeaders().getFirst("X-Upload-Content-Type"));
			}
			upload.fields = query.get("fields");
			String id = String.valueOf(nextId++);
			uploads.put(id, upload);
			exchange.getResponseHeaders().set("Location", getRootUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + id);
			exchange.sendResponseHeaders(200, -1);
		}
	}

	private void create(HttpExchange exchange, Map<String, String> query, File metadata, byte[] data) throws IOException {
		Entry entry = new Entry();
		entry.data = data;
		// modified times stay apart, so that the newest sorts first
		lastModified = Math.max(System.currentTimeMillis(), lastModified + 1);
		// Ids here are "f" followed by a counter shared with upload sessions, so after upload
		// session 1 the new file gets f2; Drive's ids are long generated strings.
		entry.file = metadata.setId("f" + nextId++).setKind("drive#file")
				.setName(metadata.getName() != null ? metadata.getName() : "Untitled")
				.setMimeType(metadata.getMimeType() != null ? metadata.getMimeType() : "application/octet-stream")
				.setParents(metadata.getParents() != null ? metadata.getParents() : Collections.singletonList("root"))
				.setSize((long) data.length).setTrashed(false)
				.setCreatedTime(new DateTime(lastModified)).setModifiedTime(new DateTime(lastModified));
		files.put(entry.file.getId(), entry);
		json(exchange, 200, select(entry.file, query.get("fields")));
	}

	private void media(HttpExchange exchange, byte[] data) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		int first = 0;
		int last = data.length - 1;
		if (range != null && range.startsWith("bytes=") && data.length > 0) {
			String[] ends = range.substring(6).split("-", -1);
			// A suffix range such as bytes=-500 leaves ends[0] empty, so parseInt throws and the
			// call ends in 400 here, whereas Drive serves the last 500 bytes.
			first = Integer.parseInt(ends[0]);
			if (!ends[1].isEmpty()) {
				last = (int) Math.min(last, Long.parseLong(ends[1]));
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + data.length);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		int length = Math.max(0, last - first + 1);
		// A range starting past the end gives length 0 and still answers 206 with an empty body
		// here, where Drive answers 416 Range Not Satisfiable.
		exchange.sendResponseHeaders(range != null && data.length > 0 ? 206 : 200, length == 0 ? -1 : length);
		if (length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data, first, length);
			}
		}
	}

	/**
	 * The fields asked for ("nextPageToken, files(id, name)", "id"…); all when none.
	 */
	static GenericData select(GenericData data, String fields) {
		if (fields == null || fields.trim().isEmpty() || fields.trim().equals("*")) {
			return data;
		}
		// of the same class, which keeps the format of its fields (a size as a JSON string)
		GenericData result;
		try {
			result = data.getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		for (String field : splitTop(fields)) {
			int open = field.indexOf('(');
			String name = open < 0 ? field : field.substring(0, open).trim();
			Object value = data.get(name);
			if (value != null && open >= 0) {
				String inner = field.substring(open + 1, field.lastIndexOf(')'));
				List<Object> items = new ArrayList<>();
				for (Object item : (List<?>) value) {
					items.add(select((GenericData) item, inner));
				}
				value = items;
			}
			if (value != null) {
				result.set(name, value);
			}
		}
		return result;
	}

	/** The comma-separated parts, commas within parentheses left alone. */
	static List<String> splitTop(String text) {
		List<String> parts = new ArrayList<>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : ',';
			depth += c == '(' ? 1 : c == ')' ? -1 : 0;
			if (c == ',' && depth == 0) {
				if (!text.substring(start, i).trim().isEmpty()) {
					parts.add(text.substring(start, i).trim());
				}
				start = i + 1;
			}
		}
		return parts;
	}

	static File parseFile(byte[] body) throws IOException {
		String text = new String(body, StandardCharsets.UTF_8).trim();
		return text.isEmpty() ? new File() : JSON.fromString(text, File.class);
	}

	static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> map = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					map.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static void json(HttpExchange exchange, int status, Object data) throws IOException {
		byte[] bytes = JSON.toString(data).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** An error as Drive gives it: {"error": {"code", "message", "errors": [{reason…}]}}. */
	static void error(HttpExchange exchange, int code, String reason, String message) throws IOException {
		GenericData item = new GenericData().set("domain", "global").set("reason", reason).set("message", message);
		GenericData error = new GenericData().set("code", code).set("message", message).set("errors", Collections.singletonList(item));
		json(exchange, code, new GenericData().set("error", error));
	}
}
