// Stand-in for the Bukkit API's static entry point: it hands on to the one running Server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server running) {
		// Setting the server again replaces it; Bukkit throws once one is set.
		server = running;
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}
}
