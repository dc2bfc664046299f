// Stand-in for a Bukkit player: op gives every permission, and it is online while it has an address.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Player implements OfflinePlayer, CommandSender {
	private final String name;
	private final boolean op;
	private volatile boolean banned;
	private volatile InetSocketAddress address;

	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean isBanned() {
		return banned;
	}

	public void setBanned(boolean banned) {
		this.banned = banned;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String permission) {
		// Every permission follows op here; Bukkit also grants non-ops permissions that default to
		// true.
		return op;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	/** Joins with that address, or leaves with null. */
	public void setAddress(InetSocketAddress address) {
		this.address = address;
	}

	public boolean isOnline() {
		return address != null;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + ChatColor.stripColor(message));
	}

	/** Text starting with "/" is a command: the preprocess event first, then the command. */
	public void chat(String message) {
		if (message.startsWith("/")) {
			Bukkit.getServer().getPluginManager().callEvent(new PlayerCommandPreprocessEvent(this, message));
			Bukkit.dispatchCommand(this, message.substring(1));
		} else
			System.out.println("<" + name + "> " + message);
	}
}
