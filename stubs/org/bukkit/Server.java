// Stand-in for the Minecraft server that hosts the plug-in (Bukkit's Server): its settings from
// server.properties, its known players, its one world, its plug-ins and their commands, and its
// own ban command.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit declares Server as an interface that the server software implements; this stub is a
 * concrete class built from server.properties values.
 */
public class Server {
	private final Properties properties;
	private final Map<String, Player> players = new ConcurrentHashMap<>();
	private final Map<String, Command> commands = new ConcurrentHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final List<World> worlds = List.of(new World());
	private final CommandSender console = message -> System.out.println(ChatColor.stripColor(message));

	public Server(Properties properties) {
		this.properties = properties;
		addCommand("ban", null).setExecutor((sender, command, label, args) -> {
			if (args.length == 0 || sender instanceof Player && !((Player) sender).isOp())
				return false;
			getPlayer(args[0], false).setBanned(true);
			sender.sendMessage("Banned " + args[0] + ".");
			return true;
		});
	}

	public boolean getOnlineMode() {
		return Boolean.parseBoolean(properties.getProperty("online-mode", "true"));
	}

	public String getIp() {
		return properties.getProperty("server-ip", "");
	}

	public int getPort() {
		return Integer.parseInt(properties.getProperty("server-port", "25565"));
	}

	public String getServerName() {
		return properties.getProperty("server-name", "");
	}

	public String getServerId() {
		return properties.getProperty("server-id", "");
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public OfflinePlayer[] getOfflinePlayers() {
		return players.values().toArray(new OfflinePlayer[0]);
	}

	public List<Player> getOnlinePlayers() {
		return players.values().stream().filter(Player::isOnline).collect(Collectors.toList());
	}

	/** The known player of that name, made known (with op as given) if new. */
	public Player getPlayer(String name, boolean op) {
		return players.computeIfAbsent(name, known -> new Player(known, op));
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public Command addCommand(String name, JavaPlugin plugin) {
		return commands.computeIfAbsent(name, known -> new Command(plugin));
	}

	/** Gives the plug-in its name and data folder and the commands it owns, then enables it. */
	public void load(JavaPlugin plugin, String name, File dataFolder, String... commandNames) {
		plugin.init(this, name, dataFolder);
		pluginManager.addPlugin(plugin);
		for (String commandName : commandNames)
			addCommand(commandName, plugin);
		plugin.setEnabled(true);
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
