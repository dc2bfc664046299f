// Stand-in for Bukkit's record of a player known to the server, online or not.
package org.bukkit;

public interface OfflinePlayer {
	String getName();

	boolean isBanned();
}
