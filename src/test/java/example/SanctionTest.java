/*
 * Tests /cerberus and the plain /ban on a server with Essentials loaded and a jail named cell1,
 * driven from the console and by the op Alice; Zed lacks the permissions.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.earth2me.essentials.Essentials;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SanctionTest extends ServerTest {
	@BeforeEach
	void startWithEssentials() throws Exception {
		write("players.yml", "Alice: {op: true}\nZed: {}\n");
		write("plugins/Essentials/jail.yml", "jails:\n  cell1: {}\n");
		start();
	}

	@Test
	void theConsoleBanIsAppliedAndReported() throws Exception {
		console("cerberus ban Bob");
		await(() -> console().contains("[Cerberus] ban of Bob reported to Cerberus."));
		assertEquals("OnNewBan Bob", service.reports.get(0)[1] + " " + service.reports.get(0)[2]);
		assertTrue(server.getPlayer("Bob", false).isBanned());
	}

	@Test
	void aPlayersSanctionsAreAppliedAndReportedOnce() throws Exception {
		// Each step waits for its own reply. The re-issued /mute and /jail are skipped once by the
		// ignore flag, and the unknown jail is refused before reporting, so four commands make
		// three reports.
		String[][] steps = {{"/cerb mute Carl", "mute of Carl reported"}, {"/cr jail Dave cell1", "jail of Dave reported"},
				{"/cr jail Eve nowhere", "Unknown jail: nowhere"}, {"/ban Frank", "ban of Frank reported"}};
		for (String[] step : steps) {
			console("chat Alice " + step[0]);
			await(() -> console().contains("[to Alice] [Cerberus] " + step[1]));
		}
		Essentials essentials = (Essentials) server.getPluginManager().getPlugin("Essentials");
		assertTrue(essentials.getUser("Carl").isMuted() && essentials.getUser("Dave").isJailed() && server.getPlayer("Frank", false).isBanned());
		assertEquals(3, service.reports.size());
	}

	@Test
	void aPlayerWithoutThePermissionReportsNothing() throws Exception {
		console("chat Zed /cerberus ban Bob");
		assertTrue(console().contains("[to Zed] [Cerberus] You do not have the permission to ban."));
		console("chat Zed /ban Frank");
		// There is no reply to wait on, so a fixed pause gives a stray report thread time to reach
		// the service.
		Thread.sleep(300);
		assertTrue(service.reports.isEmpty());
	}

	@Test
	void theAmnestyListIsEdited() throws Exception {
		// Words after the name become the comment stored in AmnestyList.yml.
		console("cerberus amnesty add Bob was framed");
		assertTrue(read("plugins/Cerberus/AmnestyList.yml").contains("Bob: was framed"));
		console("cerberus amnesty add Bob again");
		console("cerberus amnesty remove Bob");
		assertFalse(read("plugins/Cerberus/AmnestyList.yml").contains("Bob"));
		console("cerberus amnesty remove Bob");
		for (String told : new String[] {"Bob is added", "Bob is already on", "Bob is removed", "Bob is not on"})
			assertTrue(console().contains(told), told);
	}

	@Test
	void missingWordsGiveTheUsage() {
		// The lines cover no kind, no player, a jail without its jail name, and a kind that is not
		// handled.
		for (String line : new String[] {"cerberus", "cerberus ban", "cr jail Dave", "cr kick Bob"}) {
			output.reset();
			console(line);
			assertTrue(console().contains("Usage: /"), line);
		}
	}

	@Test
	void aFailedReportIsTold() throws Exception {
		// A fresh service knows no token, so the report fails with error 42. With the service
		// stopped, the failure is told, yet Carl is still banned because the command runs before
		// the report.
		restartService();
		console("cerberus ban Bob");
		await(() -> console().contains("[Cerberus] Error 42: Unknown token."));
		service.stop();
		console("cerberus ban Carl");
		await(() -> console().contains("Cannot reach Cerberus: the ban of Carl was not reported."));
		assertTrue(server.getPlayer("Carl", false).isBanned());
	}
}
