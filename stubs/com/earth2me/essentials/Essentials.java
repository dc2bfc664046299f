// Stand-in for the Essentials plug-in: it keeps each user's mute and jail (its jails are listed
// in jail.yml in its data folder), and its mute and jail commands set them.
package com.earth2me.essentials;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin implements CommandExecutor {
	private final Map<String, User> users = new ConcurrentHashMap<>();

	public User getUser(String name) {
		return users.computeIfAbsent(name, known -> new User());
	}

	@Override
	public void onEnable() {
		getCommand("mute").setExecutor(this);
		getCommand("jail").setExecutor(this);
	}

	/** mute <player>, jail <player> <jail>; a player needs to be op. */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		boolean jail = label.equalsIgnoreCase("jail");
		if (args.length < (jail ? 2 : 1) || sender instanceof Player && !((Player) sender).isOp())
			return false;
		// Sets true for any jail name; Essentials toggles mutes and checks jails.
		if (jail)
			getUser(args[0]).setJailed(true);
		else
			getUser(args[0]).setMuted(true);
		sender.sendMessage(args[0] + (jail ? " is jailed in " + args[1] + "." : " is muted."));
		return true;
	}
}
