/*
 * STAND-IN for the maker's game web server (games.example), which cannot be had here.
 * A small HTTP server on the JDK's com.sun.net.httpserver that answers what The Tank2 and the
 * library send (plain-text POST bodies, the answer on the last line):
 *   /soft/game/tank2/register_score.cgi  score registration (password RSA-encrypted by SKMRTool)
 *   /soft/game/tank2/print_score.cgi     the ranking page
 *   /soft/game/tank2/load_data.cgi       the four save slots of a codename
 *   /soft/game/tank2/save_data.cgi       saving one slot
 *   /soft/game/common/save_load.php      SaveLoadDialog's settings save/load, SKMConnectUtil's
 *                                        login, logout, user name and session requests
 * Users (codename and password, one pair a line) come from a text file given at start;
 * scores, slots and settings are kept in memory while it runs.
 * Usage: GameServer <users file> [port]   (port 0 or none: a free port; the port is printed)
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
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

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer {
	// answer codes of SKMConnectUtil / ConnectInfo
	static final int UNDER_RECORD = 0;
	static final int CERT_FAILED = -4;
	static final int DATA_FORMAT = -7;
	static final int NO_DATA = -8;
	static final int INVALID_SESSION = -9;
	static final int NO_ERROR = -99;

	private final Map<String, String> mUsers = new HashMap<String, String>();
	private final Map<String, Integer> mScores = new HashMap<String, Integer>();
	private final Map<String, String[]> mSlots = new HashMap<String, String[]>();
	private final Map<String, Integer> mLastSlots = new HashMap<String, Integer>();
	private final Map<String, String> mSettings = new HashMap<String, String>();
	private final Map<String, String> mSessions = new HashMap<String, String>();
	private HttpServer mServer;

	public GameServer(Map<String, String> users) {
		mUsers.putAll(users);
	}

	public static void main(String[] args) throws IOException {
		Map<String, String> users = new HashMap<String, String>();
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			String[] tokens = line.trim().split("\\s+");
			if (tokens.length == 2) {
				users.put(tokens[0], tokens[1]);
			}
		}
		int port = new GameServer(users).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("GameServer listening on http://localhost:" + port + "/");
	}

	/** starts on the port (0: a free one) and returns the port */
	public synchronized int start(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String answer;
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			String body = buf.toString(StandardCharsets.UTF_8.name());
			String path = ex.getRequestURI().getPath();
			synchronized (this) {
				answer = route(path, body, ex.getRequestURI().getQuery());
			}
		} catch (RuntimeException e) {	// a garbled request (e.g. ?rank=x): answered, not dropped
			answer = String.valueOf(DATA_FORMAT);
		}
		int status = 200;
		if (answer == null) {
			status = 404;
			answer = "not found";
		}
		byte[] bytes = (answer + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", answer.startsWith("<") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	String route(String path, String body, String query) throws UnsupportedEncodingException {
		switch (path) {
		case "/soft/game/tank2/register_score.cgi":
			return registerScore(value(body, "argc="));
		case "/soft/game/tank2/print_score.cgi":
			return printScore(query);
		case "/soft/game/tank2/load_data.cgi":
			return loadData(value(body, "arg="));
		case "/soft/game/tank2/save_data.cgi":
			return saveData(value(body, "arg="));
		case "/soft/game/common/save_load.php":
			return body.startsWith("com=") ? saveLoad(body) : session(body);
		default:
			return null;
		}
	}

	private static String value(String body, String key) {
		return body.startsWith(key) ? body.substring(key.length()) : "";
	}

	private boolean isUser(String uid, String password) {
		return password.equals(mUsers.get(uid));
	}

	/** argc=uid TAB cpass TAB score TAB detail [TAB impression]: the rank, or a code */
	private String registerScore(String arg) {
		String[] tokens = arg.split("\t", -1);
		if (tokens.length < 4) {
			return String.valueOf(DATA_FORMAT);
		}
		String password;
		int score;
		try {
			password = decrypt(tokens[1], 17, 1121);
			score = Integer.parseInt(tokens[2]);
		} catch (RuntimeException e) {
			return String.valueOf(DATA_FORMAT);
		}
		if (!isUser(tokens[0], password)) {
			return String.valueOf(CERT_FAILED);
		}
		Integer best = mScores.get(tokens[0]);
		if (best != null && score <= best) {
			return String.valueOf(UNDER_RECORD);
		}
		mScores.put(tokens[0], score);
		return String.valueOf(rank(score));
	}

	private int rank(int score) {
		int rank = 1;
		for (int other : mScores.values()) {
			if (score < other) {
				rank++;
			}
		}
		return rank;
	}

	/** the ranking page; ?rank=N marks that rank */
	private String printScore(String query) {
		int mark = 0;
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("rank=")) {
					mark = Integer.parseInt(pair.substring(5));
				}
			}
		}
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(mScores.entrySet());
		list.sort((a, b) -> b.getValue() - a.getValue());
		StringBuilder html = new StringBuilder("<html><body><h1>The Tank2 ranking</h1><table>");
		for (Map.Entry<String, Integer> entry : list) {
			int rank = rank(entry.getValue());
			html.append(rank == mark ? "<tr style=\"font-weight:bold\">" : "<tr>");
			html.append("<td>").append(rank).append("</td><td>").append(entry.getKey())
				.append("</td><td>").append(entry.getValue()).append("</td></tr>");
		}
		return html.append("</table></body></html>").toString();
	}

	/** arg=uid TAB password: lastIndex+slot0+slot1+slot2+slot3 ('-' for an empty slot), or a code */
	private String loadData(String arg) {
		String[] tokens = arg.split("\t", -1);
		if (tokens.length != 2) {
			return String.valueOf(DATA_FORMAT);
		}
		if (!isUser(tokens[0], tokens[1])) {
			return String.valueOf(CERT_FAILED);
		}
		String[] slots = mSlots.get(tokens[0]);
		if (slots == null) {
			return String.valueOf(NO_DATA);
		}
		return mLastSlots.get(tokens[0]) + "+" + String.join("+", slots);
	}

	/** arg=uid TAB password TAB index%2Bs0%2Bs1%2Bs2%2Bs3: slot index takes its part ('-' clears it) */
	private String saveData(String arg) {
		String[] tokens = arg.split("\t", -1);
		if (tokens.length != 3) {
			return String.valueOf(DATA_FORMAT);
		}
		if (!isUser(tokens[0], tokens[1])) {
			return String.valueOf(CERT_FAILED);
		}
		String[] parts = tokens[2].split("%2B");
		int index;
		try {
			index = Integer.parseInt(parts[0]);
		} catch (NumberFormatException e) {
			return String.valueOf(DATA_FORMAT);
		}
		// the part written must fit load_data's answer, where '+' separates the slots
		if (parts.length != 5 || index < 0 || 3 < index || parts[index + 1].isEmpty() || parts[index + 1].contains("+")) {
			return String.valueOf(DATA_FORMAT);
		}
		String[] slots = mSlots.computeIfAbsent(tokens[0], k -> new String[] {"-", "-", "-", "-"});
		slots[index] = parts[index + 1];
		mLastSlots.put(tokens[0], index);
		return String.valueOf(NO_ERROR);
	}

	/** com=save|load TAB uid= TAB pwd=(RSA) TAB game_id= TAB data=(JSON) */
	private String saveLoad(String body) {
		Map<String, String> map = new HashMap<String, String>();
		for (String part : body.split("\t")) {
			int eq = part.indexOf('=');
			if (0 < eq) {
				map.put(part.substring(0, eq), part.substring(eq + 1));
			}
		}
		String com = map.get("com");
		String data = map.getOrDefault("data", "");
		// load answers the settings only as a line with '{' (SaveLoadDialog), so a save must be a JSON object
		if (!"load".equals(com) && !("save".equals(com) && data.startsWith("{")) || !map.containsKey("game_id")) {
			return String.valueOf(DATA_FORMAT);
		}
		String uid = map.getOrDefault("uid", "");
		String password;
		try {
			password = decrypt(map.getOrDefault("pwd", ""), 17, 37403);
		} catch (RuntimeException e) {
			return String.valueOf(DATA_FORMAT);
		}
		if (!isUser(uid, password)) {
			return String.valueOf(CERT_FAILED);
		}
		String key = uid + "\t" + map.get("game_id");
		if ("save".equals(com)) {
			mSettings.put(key, data);
			return String.valueOf(NO_ERROR);
		}
		String saved = mSettings.get(key);
		return saved == null ? String.valueOf(NO_DATA) : saved;
	}

	/** SKMConnectUtil: command=1 login, 2 logout, 3 user name; otherwise a request within a session (values URL-encoded) */
	private String session(String body) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		for (String part : body.split("&")) {
			String[] keyValue = part.split("=", 2);
			if (keyValue.length == 2) {
				map.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
			}
		}
		String uid = map.getOrDefault("uid", "");
		String command = map.getOrDefault("command", "");
		switch (command) {
		case "1":
			if (!isUser(uid, map.getOrDefault("pwd", ""))) {
				return "\t" + CERT_FAILED;
			}
			String sessionId = UUID.randomUUID().toString();
			mSessions.put(sessionId, uid);
			return "\t" + NO_ERROR + "\t" + sessionId + "\t" + uid;
		case "2":
			if (uid.equals(mSessions.get(map.get("session_id")))) {
				mSessions.remove(map.get("session_id"));
			}
			return "\t" + NO_ERROR;
		case "3":
			return mUsers.containsKey(uid) ? "\t" + NO_ERROR + "\t" + uid : "\t" + NO_DATA;
		default:
			return uid.equals(mSessions.get(map.get("session_id"))) ? "\t" + NO_ERROR : "\t" + INVALID_SESSION;
		}
	}

	/** reverses SKMRTool.encrypt: each comma-separated number c is c^d mod n */
	static String decrypt(String cdata, int e, int n) {
		if (cdata.isEmpty()) {
			return "";
		}
		int p = 2;
		while (n % p != 0) {
			p++;
		}
		BigInteger phi = BigInteger.valueOf((long)(p - 1) * (n / p - 1));
		BigInteger d = BigInteger.valueOf(e).modInverse(phi);
		BigInteger modulus = BigInteger.valueOf(n);
		StringBuilder buf = new StringBuilder();
		for (String c : cdata.split(",")) {
			buf.append((char)new BigInteger(c.trim()).modPow(d, modulus).intValue());
		}
		return buf.toString();
	}
}
