/*
 * Checks join and quit handling on a server whose console has already reported Bob's ban, so the
 * service rates Bob at level 1; Alice, an op, is expected on the notify list, and Zed, a plain
 * player, is not.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.UUID;

import me.lanvavik.cerberus.Cerberus;
import me.lanvavik.cerberus.players.CPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerTest extends ServerTest {
	static final String WARNING = "[to Alice] [Cerberus] Bob has the Cerberus level ";

	@BeforeEach
	void startWithBobBanned() throws Exception {
		write("players.yml", "Alice: {op: true}\nZed: {}\n");
		start();
		console("cerberus ban Bob");
		// The level counts only reports the service has received, so the ban must arrive before
		// anyone joins.
		await(() -> console().contains("ban of Bob reported"));
		console("join Alice 10.0.0.5");
	}

	@Test
	void joiningAndQuittingKeepTheLists() {
		UUID alice = server.getPlayer("Alice", false).getUniqueId();
		CPlayer entry = Cerberus.getPlayerList().getAllPlayers().iterator().next();
		// Only Alice has joined, so the first list entry is hers.
		assertEquals("10.0.0.5 " + alice, entry.getIp() + " " + entry.getUUID());
		assertTrue(Cerberus.getNotify().contains(alice));
		console("quit Alice");
		assertFalse(Cerberus.getPlayerList().isPlayerinList(alice) || Cerberus.getNotify().contains(alice));
	}

	@Test
	void aSanctionedPlayerIsLoggedAndTheNotifyListWarned() throws Exception {
		console("join Zed");
		console("join Bob");
		assertTrue(console().contains(WARNING + "1.") && !console().contains("[to Zed]"));
		assertTrue(read("plugins/Cerberus/Cerberus.log").contains("Bob has the Cerberus level 1."));
	}

	@Test
	void theWarningFollowsTheSettings() throws Exception {
		// With messages on, yellow must set a threshold above level 1; green with messages off
		// passes it, so the level line in the log comes from the green run.
		for (String settings : new String[] {"level: yellow\n  message: true", "level: green\n  message: false"}) {
			write("plugins/Cerberus/config.yml", "general:\n  lang: english\n  token: " + Cerberus.getConfiguration().getToken() + "\n  " + settings);
			start();
			console("join Alice");
			console("join Bob");
			assertFalse(console().contains(WARNING), settings);
		}
		assertTrue(read("plugins/Cerberus/Cerberus.log").contains("Bob has the Cerberus level 1."));
	}

	@Test
	void theAmnestyListSkipsTheCheck() {
		console("cerberus amnesty add Bob");
		console("join Bob");
		assertFalse(console().contains("GetPlayerLevel&token=" + Cerberus.getConfiguration().getToken() + "&player=Bob"));
	}

	@Test
	void theLevelCountsTheServersAndAnErrorIsLogged() throws Exception {
		// A second folder with its own server id registers a second token, so Bob's ban comes from
		// two servers and his level is 2.
		folder = new File(folder, "second");
		write("server.properties", PROPERTIES.replace("test-1", "test-2"));
		write("players.yml", "Alice: {op: true}\n");
		start();
		console("cerberus ban Bob");
		await(() -> service.reports.size() == 2);
		console("join Alice");
		console("join Bob");
		assertTrue(console().contains(WARNING + "2."));
		// A new service knows no token, so the level request fails and its error is logged.
		restartService();
		console("join Bob");
		assertTrue(read("plugins/Cerberus/Cerberus.log").contains("Error 42: Unknown token."));
	}
}
