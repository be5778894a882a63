// Stand-in for the app's three remote servers, which can't be had here: the content-pack server
// (downloads.example:8080), the news feed (www.newsfeed.example, port 80) and the activation-code
// check (app.vendor.example:8080 and app.example:8080). One small HTTP server on 127.0.0.1 ports
// 8080 and 80; the hosts file given to the JVM (-Djdk.net.hosts.file) points those names here.
// - GET /<pack>.e (free.e, data.e, 17-20.e ... 37-40.e): a zip of short silent MP3 tracks, named
//   as the track lists in src/main/assets say (free.e and each week pack: that course list;
//   data.e: every subject list), built at start. Byte ranges ("Range: bytes=N-") get 206. Sent in
//   paced chunks, as over a slow link, so that a download can be paused midway.
// - GET /newsapi.php?category=&article_page_size=&page=: that page of the category's news from
//   stubs/server/news.txt, as a JSON object of items keyed by position.
// - GET /Baby/Check and /Service/Check: a licence check that always refuses, with its words.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
	/** Paths are relative to the project root, where the start and the tests run */
	private static final File ASSETS = new File("src/main/assets");
	private static final File NEWS = new File("stubs/server/news.txt");
	private static final int CHUNK = 4096;
	private static final int CHUNK_PAUSE_MS = 50;
	private static final String REFUSAL = "验证码无效，请核对后重新输入";

	private static final Map<String, byte[]> packs = new HashMap<String, byte[]>();
	/** news.txt lines split at tabs: category, id, date, title */
	private static final List<String[]> news = new ArrayList<String[]>();

	/** Starts the server once per JVM (the flag is a system property, seen by every class loader) */
	public static synchronized void start() throws IOException {
		if (System.getProperty("standin.server") != null) {
			return;
		}
		String[] lists = ASSETS.list();
		List<String> subjects = new ArrayList<String>();
		for (String name : lists) {
			if (name.startsWith("time_")) {
				// "time_1720" -> "17-20.e"
				packs.put(name.substring(5, 7) + "-" + name.substring(7) + ".e", zip(name));
			} else if (!name.equals("desc")) {
				subjects.add(name);
			}
		}
		packs.put("free.e", zip("time_1720"));
		packs.put("data.e", zip(subjects.toArray(new String[0])));
		for (String line : Files.readAllLines(NEWS.toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty()) {
				news.add(line.split("\t"));
			}
		}
		for (int port : new int[] { 8080, 80 }) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", StandInServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in server");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		System.setProperty("standin.server", "started");
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] pack = packs.get(path.substring(1));
			if (pack != null) {
				sendPack(ex, pack);
			} else if (path.equals("/newsapi.php")) {
				sendJson(ex, newsPage(query(ex)));
			} else if (path.equals("/Baby/Check") || path.equals("/Service/Check")) {
				JSONObject message = new JSONObject().put("code", "0").put("text", "查询成功");
				JSONObject data = new JSONObject().put("isOk", "0").put("tips", REFUSAL);
				sendJson(ex, new JSONObject().put("message", message).put("data", data));
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} catch (JSONException e) {
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static void sendPack(HttpExchange ex, byte[] pack) throws IOException {
		int from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\d+-")) {
			from = Integer.parseInt(range.substring(6, range.length() - 1));
		}
		if (from >= pack.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + pack.length);
			ex.sendResponseHeaders(416, -1);
			return;
		}
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (pack.length - 1) + "/" + pack.length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.sendResponseHeaders(from > 0 ? 206 : 200, pack.length - from);
		OutputStream os = ex.getResponseBody();
		try {
			for (int i = from; i < pack.length; i += CHUNK) {
				os.write(pack, i, Math.min(CHUNK, pack.length - i));
				os.flush();
				Thread.sleep(CHUNK_PAUSE_MS);
			}
		} catch (IOException | InterruptedException e) {
			// the client stopped reading (a paused download)
		}
	}

	/** Items of one category in file order, page by page */
	private static JSONObject newsPage(Map<String, String> q) throws JSONException {
		int size = parse(q.get("article_page_size"), 10);
		int first = (parse(q.get("page"), 1) - 1) * size;
		JSONObject page = new JSONObject();
		int index = 0;
		for (String[] item : news) {
			if (item[0].equals(q.get("category")) && index++ >= first && page.length() < size) {
				page.put(String.valueOf(page.length()), new JSONObject().put("id", item[1])
						.put("add_time", item[2]).put("short_title", item[3]).put("title", item[3])
						.put("url", "http://www.fetalnews.example/newsdetail.php?id=" + item[1]));
			}
		}
		return page;
	}

	private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static int parse(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** A zip holding <track>.mp3 for every track the given asset lists name */
	private static byte[] zip(String... lists) throws IOException {
		byte[] track = silentTrack();
		CRC32 crc = new CRC32();
		crc.update(track);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String list : lists) {
			for (String name : Files.readAllLines(new File(ASSETS, list).toPath(), StandardCharsets.UTF_8)) {
				if (name.isEmpty()) {
					continue;
				}
				// stored, as audio is: packs keep the size of their tracks
				ZipEntry entry = new ZipEntry(name + ".mp3");
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(track.length);
				entry.setCrc(crc.getValue());
				zip.putNextEntry(entry);
				zip.write(track);
				zip.closeEntry();
			}
		}
		zip.close();
		return bytes.toByteArray();
	}

	/** About a second of silence: 28 MPEG-1 Layer III frames (32 kbit/s, 32 kHz, mono) with empty audio data */
	private static byte[] silentTrack() {
		byte[] track = new byte[28 * 144];
		for (int i = 0; i < track.length; i += 144) {
			track[i] = (byte) 0xFF;
			track[i + 1] = (byte) 0xFB;
			track[i + 2] = (byte) 0x18;
			track[i + 3] = (byte) 0xC0;
		}
		return track;
	}
}
