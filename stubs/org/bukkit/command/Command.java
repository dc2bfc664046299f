// Stand-in for a Bukkit command: it runs its executor while its plug-in is enabled.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	private final JavaPlugin plugin;
	private CommandExecutor executor;

	/** plugin is null for the server's own commands. */
	public Command(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		// Bukkit throws CommandException here instead.
		if (plugin != null && !plugin.isEnabled()) {
			sender.sendMessage("Plugin " + plugin.getName() + " is disabled.");
			return false;
		}
		if (executor.onCommand(sender, this, label, args))
			return true;
		sender.sendMessage("Cannot run: /" + label + " " + String.join(" ", args));
		return false;
	}
}
