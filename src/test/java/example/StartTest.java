/*
 * Covers the plug-in's start: registering with the service, reporting the sanctions already on the
 * server, checking the stored token on later starts, the refused starts, and debug-only logging.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {
	@Test
	void theFirstStartRegistersAndReportsEachSanctionOnceThenTheTokenIsChecked() throws Exception {
		// Two players under each sanction; jail.yml makes Essentials load and hold the mutes and
		// jails.
		write("players.yml", "B1: {banned: true}\nB2: {banned: true}\nM1: {muted: true}\nM2: {muted: true}\nJ1: {jailed: true}\nJ2: {jailed: true}\n");
		write("plugins/Essentials/jail.yml", "jails:\n  cell1: {}\n  cell2: {}\n");
		start();
		// Only this server has registered, so the set holds just its token.
		String token = service.tokens.iterator().next();
		assertTrue(read("plugins/Cerberus/config.yml").contains("token: " + token) && read("plugins/Cerberus/english.yml").contains("ERROR"));
		await(() -> service.reports.size() == 6);
		for (String report : new String[] {"OnNewBan B", "OnNewMute M", "OnNewJail J"})
			assertEquals(2, service.reports.stream().filter(sent -> (sent[1] + " " + sent[2]).matches(report + "[12]")).count());
		String log = read("plugins/Cerberus/Cerberus.log");
		for (String line : new String[] {"2 banned", "2 muted", "2 jailed", "Linked with Essentials.", "jail added: cell1", "jail added: cell2"})
			assertTrue(log.contains(line), line);
		assertTrue(console().contains("b'ger") && console().contains("Synchronized with Cerberus."));
		// A second start checks the stored token with IsServerRegister instead of registering
		// again, so the service still has one token.
		start();
		assertTrue(console().contains("method=IsServerRegister&token=" + token) && console().contains("[Cerberus] Synchronized"));
		assertEquals(1, service.tokens.size());
	}

	/**
	 * A refused start leaves the plug-in disabled, so even a console ban gets only the disabled
	 * reply.
	 */
	void assertRefused(String message) throws Exception {
		start();
		assertTrue(console().contains(message), message);
		console("cerberus ban Bob");
		assertTrue(console().contains("Plugin Cerberus is disabled."));
	}

	@Test
	void refusedStartsDisableThePlugin() throws Exception {
		String[][] cases = {{"online-mode=false\n" + PROPERTIES, "isn't in Online Mode"},
				{PROPERTIES.replace("=Test", "="), "You need a server ip, a server port and a server name"},
				{PROPERTIES.replace("=test-1", "="), "You need a server id"}};
		for (String[] refused : cases) {
			write("server.properties", refused[0]);
			assertRefused(refused[1]);
		}
		write("server.properties", PROPERTIES);
		// This start registers a token that the restarted service no longer knows, so the next
		// start fails with error 42.
		start();
		restartService();
		assertRefused("Cannot Authentific you.");
		assertTrue(read("plugins/Cerberus/Cerberus.log").contains("Error 42: Unknown token."));
		service.stop();
		// A bare HTTP server on the port answers 404 to /index.php, so synchronizing fails; with
		// nothing listening, it fails the same way.
		HttpServer notTheService = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		notTheService.start();
		try {
			assertRefused("Cannot be Synchronized");
		} finally {
			notTheService.stop(0);
		}
		assertRefused("Cannot be Synchronized");
	}

	@Test
	void theResponseTimeIsLoggedOnlyInDebug() throws Exception {
		start();
		assertFalse(read("plugins/Cerberus/Cerberus.log").contains("to respond"));
		write("plugins/Cerberus/config.yml", read("plugins/Cerberus/config.yml").replace("debug: false", "debug: true"));
		start();
		assertTrue(read("plugins/Cerberus/Cerberus.log").contains("to respond"));
	}
}
