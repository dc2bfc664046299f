// The host's part for trying the plug-in: a stand-in for a Minecraft server run from a folder
// (default run/) with server.properties, players.yml and plugins/, driven by console lines.
package example;

import com.earth2me.essentials.Essentials;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ExampleServer {
	/** Reads the folder's files, loads Essentials when plugins/Essentials/ exists, then the plug-in. */
	public static Server start(File folder) throws Exception {
		Properties properties = new Properties();
		try (Reader in = new FileReader(new File(folder, "server.properties"))) {
			properties.load(in);
		}
		Server server = new Server(properties);
		Bukkit.setServer(server);
		Essentials essentials = null;
		File essentialsFolder = new File(folder, "plugins/Essentials");
		if (essentialsFolder.isDirectory())
			server.load(essentials = new Essentials(), "Essentials", essentialsFolder, "mute", "jail");
		YamlConfiguration players = new YamlConfiguration();
		File playersFile = new File(folder, "players.yml");
		if (playersFile.exists())
			players.load(playersFile);
		for (String name : players.getKeys(false)) {
			server.getPlayer(name, players.getBoolean(name + ".op")).setBanned(players.getBoolean(name + ".banned"));
			if (essentials != null) {
				essentials.getUser(name).setMuted(players.getBoolean(name + ".muted"));
				essentials.getUser(name).setJailed(players.getBoolean(name + ".jailed"));
			}
		}
		YamlConfiguration description = new YamlConfiguration();
		description.load(new InputStreamReader(ExampleServer.class.getResourceAsStream("/plugin.yml")));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		String name = description.getString("name");
		server.load(plugin, name, new File(folder, "plugins/" + name),
				description.getConfigurationSection("commands").getKeys(false).toArray(new String[0]));
		return server;
	}

	/** join <name> [ip], quit <name>, chat <name> <text...>, or a console command. */
	public static void console(Server server, String line) {
		String[] words = line.trim().split(" +", 3);
		if (words.length < 2 || !words[0].matches("join|quit|chat")) {
			server.dispatchCommand(server.getConsoleSender(), line);
			return;
		}
		Player player = server.getPlayer(words[1], false);
		if (words[0].equals("join")) {
			player.setAddress(new InetSocketAddress(words.length > 2 ? words[2] : "127.0.0.1", 25565));
			server.getPluginManager().callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("quit")) {
			server.getPluginManager().callEvent(new PlayerQuitEvent(player));
			player.setAddress(null);
		} else if (words.length > 2)
			player.chat(words[2]);
	}

	public static void main(String[] args) throws Exception {
		Server server = start(new File(args.length > 0 ? args[0] : "run"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
			if (!line.isBlank())
				console(server, line);
	}
}
