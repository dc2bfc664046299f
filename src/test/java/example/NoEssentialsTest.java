/*
 * Without a plugins/Essentials folder, console mute and jail are each refused with a message and
 * nothing reaches the service.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NoEssentialsTest extends ServerTest {
	@Test
	void muteAndJailNeedEssentials() throws Exception {
		start();
		console("cerberus mute Carl");
		console("cerberus jail Dave cell1");
		await(() -> console().contains("Essentials is needed to mute.") && console().contains("Essentials is needed to jail."));
		assertTrue(service.reports.isEmpty());
	}
}
