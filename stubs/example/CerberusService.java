// Stand-in for the Cerberus web service: an HTTP server on 127.0.0.1 that answers
// /index.php?method=NAME&key=value... with the XML that the plug-in's Api reads. Its state (the
// registered servers and the sanctions they reported) is kept in memory; each request is printed.
package example;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CerberusService {
	final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());
	/** Each reported sanction: token, method and player. */
	public final List<String[]> reports = Collections.synchronizedList(new ArrayList<>());
	private final HttpServer http;

	public CerberusService(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/index.php", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : exchange.getRequestURI().getQuery().split("&"))
				query.put(pair.split("=", 2)[0], pair.contains("=") ? pair.split("=", 2)[1] : "");
			System.out.println("[service] " + exchange.getRequestURI().getQuery());
			byte[] body = ("<cerberus>" + answer(query.getOrDefault("method", ""), query) + "</cerberus>")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private String answer(String method, Map<String, String> query) {
		String token = query.getOrDefault("token", "");
		String player = query.getOrDefault("player", "");
		switch (method) {
		case "OnNewServerRegister":
			if (query.getOrDefault("ip", "").isEmpty() || query.getOrDefault("port", "").isEmpty()
					|| query.getOrDefault("serveurname", "").isEmpty())
				return error(40, "A server ip, port and name are needed.");
			if (query.getOrDefault("sid", "").isEmpty())
				return error(41, "A server id is needed.");
			String newToken = UUID.randomUUID().toString().replace("-", "");
			tokens.add(newToken);
			return success(method, "<Token>" + newToken + "</Token>");
		case "IsServerRegister":
			return tokens.contains(token) ? success(method, "") : error(42, "Unknown token.");
		case "OnNewBan":
		case "OnNewMute":
		case "OnNewJail":
			if (!tokens.contains(token))
				return error(42, "Unknown token.");
			reports.add(new String[] {token, method, player});
			return success(method, "");
		case "GetPlayerLevel":
			if (!tokens.contains(token))
				return error(42, "Unknown token.");
			long servers;
			synchronized (reports) {
				servers = reports.stream().filter(report -> report[2].equals(player)).map(report -> report[0]).distinct().count();
			}
			return success(method, "<Level>" + Math.min(4, servers) + "</Level>");
		default:
			return error(44, "Unknown method.");
		}
	}

	private static String success(String method, String response) {
		return "<status>success</status><" + method + "><response>" + response + "</response></" + method + ">";
	}

	private static String error(int code, String message) {
		return "<status>failed</status><error><item><code>" + code + "</code><message>" + message + "</message></item></error>";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new CerberusService(port);
		System.out.println("[service] Cerberus web service stand-in on 127.0.0.1:" + port);
	}
}
