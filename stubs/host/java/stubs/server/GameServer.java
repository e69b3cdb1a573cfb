// Stand-in for the game's servers (scores.example, events.example, game-server.example and the crash-report
// receiver): a plain in-memory HTTP server for runs under Robolectric. The app's host names stay as written; the
// JVM's http.proxyHost/http.proxyPort point them at this server, which routes by host and path.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameServer {
	/** One player's best score on a map, as sent with a list request. */
	public record Score(String map, String device, String name, int score, String country, String city,
			String zipcode, String date) {
	}

	/** Path the crash reports are posted to on this server, for ReportInfo.reportUrl (see url). */
	public static final String CRASH_PATH = "/crash";
	/** R.string.onlinePropertyFileName on game-server.example. */
	static final String PROPERTIES_PATH = "/onlineproperties.txt";
	/** Number of rank names (R.array.ranks), one threshold each in a rank table. */
	static final int RANK_LEVELS = 20;

	private final HttpServer server;
	private final List<Score> scores = new ArrayList<>();
	private final List<Map<String, String>> events = new ArrayList<>();
	private final List<Map<String, String>> crashes = new ArrayList<>();
	private String properties = "";

	private GameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on a free port of the loopback address. */
	public static GameServer start() throws IOException {
		return start(0);
	}

	public static GameServer start(int port) throws IOException {
		return new GameServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** A direct URL on this server, e.g. url(CRASH_PATH) for clients that ignore the proxy setting. */
	public String url(String path) {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + path;
	}

	/** Points the app's plain-HTTP hosts at this server through the JVM's proxy setting. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", Integer.toString(port()));
	}

	public static void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Stops answering; the proxy setting stays, so the app's requests fail as they would offline. */
	public void stop() {
		server.stop(0);
	}

	/** Sets the java.util.Properties text served as the online-properties file. */
	public synchronized void setProperties(String text) {
		properties = text;
	}

	public synchronized List<Score> scores() {
		return new ArrayList<>(scores);
	}

	/** Query parameters of each submitEvent.php request, in order received. */
	public synchronized List<Map<String, String>> events() {
		return new ArrayList<>(events);
	}

	/** Form fields of each crash report posted to CRASH_PATH, in order received. */
	public synchronized List<Map<String, String>> crashes() {
		return new ArrayList<>(crashes);
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		String route = host + uri.getPath();
		String body = null;
		Charset charset = StandardCharsets.UTF_8;
		synchronized (this) {
			if (ex.getRequestMethod().equals("POST") && uri.getPath().equals(CRASH_PATH)) {
				crashes.add(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
				body = "";
			} else if (route.equals("scores.example/highscore/php/getHighscores.php")) {
				body = highscores(parse(uri.getRawQuery()));
			} else if (route.equals("scores.example/highscore/php/getRanks.php")) {
				body = ranks(parse(uri.getRawQuery()).get("map"));
			} else if (route.equals("events.example/highscore/php/submitEvent.php")) {
				events.add(parse(uri.getRawQuery()));
				body = "";
			} else if (route.equals("game-server.example" + PROPERTIES_PATH)) {
				body = properties;
				charset = StandardCharsets.ISO_8859_1;
			}
		}
		byte[] bytes = body == null ? "Error: not found".getBytes(charset) : body.getBytes(charset);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=" + charset.name());
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Stores the sent score as the device's best on the map, then lists the map's scores in the request's radius. */
	private String highscores(Map<String, String> q) {
		String map = q.getOrDefault("map", ""), device = q.getOrDefault("deviceid", "");
		String name = q.getOrDefault("name", "").replaceAll("[\r\n]", " ");
		int sent = q.containsKey("score") ? Integer.parseInt(q.get("score")) : 0;
		int old = -1;
		for (int i = 0; i < scores.size(); i++) {
			Score s = scores.get(i);
			if (s.map().equals(map) && s.device().equals(device)) {
				old = s.score();
				sent = Math.max(sent, old);
				scores.set(i, score(q, map, device, name, sent, sent > old ? now() : s.date()));
				break;
			}
		}
		if (old < 0 && sent > 0) scores.add(score(q, map, device, name, sent, now()));
		String type = q.getOrDefault("type", "global");
		StringBuilder b = new StringBuilder();
		scores.stream().filter(s -> s.map().equals(map) && inRadius(s, q, type))
				.sorted(Comparator.comparingInt(Score::score).reversed())
				.forEach(s -> b.append(s.name()).append('\n').append(s.score()).append('\n')
						.append(type.equals("global") ? s.country() : s.city()).append('\n').append(s.date()).append('\n'));
		return b.toString();
	}

	private static Score score(Map<String, String> q, String map, String device, String name, int score, String date) {
		return new Score(map, device, name, score, q.getOrDefault("country", ""), q.getOrDefault("city", ""),
				q.getOrDefault("zipcode", ""), date);
	}

	private static boolean inRadius(Score s, Map<String, String> q, String type) {
		boolean country = s.country().equals(q.getOrDefault("country", ""));
		return switch (type) {
			case "country" -> country;
			case "city" -> country && s.city().equals(q.getOrDefault("city", ""));
			case "zipcode" -> country && s.zipcode().equals(q.getOrDefault("zipcode", ""));
			default -> true;
		};
	}

	/**
	 * "rank,percentile,...,topscore" for the map: threshold i is the score at the i/RANK_LEVELS point of the
	 * players' best scores, with the percentage of players below it, but the first rank starts at 0 (every score
	 * has a rank, as RankTable reads it); empty while the map has no scores.
	 */
	private String ranks(String map) {
		int[] s = scores.stream().filter(x -> x.map().equals(map)).mapToInt(Score::score).sorted().toArray();
		if (s.length == 0) return "";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < RANK_LEVELS; i++) {
			int threshold = i == 0 ? 0 : s[i * s.length / RANK_LEVELS], below = 0;
			while (s[below] < threshold) below++;
			b.append(threshold).append(',').append(100 * below / s.length).append(',');
		}
		return b.append(s[s.length - 1]).toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> m = new LinkedHashMap<>();
		if (query == null) return m;
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** Start command: runs until killed, on the given port or a free one, and prints the proxy setting. */
	public static void main(String[] args) throws IOException {
		GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("-Dhttp.proxyHost=" + s.server.getAddress().getAddress().getHostAddress()
				+ " -Dhttp.proxyPort=" + s.port() + "  crash reports: " + s.url(CRASH_PATH));
	}
}
