/*
 * Loads the language file named in the configuration from the data folder, first copying the jar's
 * bundled file there when it is absent, and formats its messages.
 */
package me.lanvavik.cerberus.utilities;

import java.io.File;
import java.nio.file.Files;

import me.lanvavik.cerberus.Cerberus;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

//Language file <general.lang>.yml in the plugin data folder.
public class lang extends Thread
{
	private final FileConfiguration messages = new YamlConfiguration();
	
	public lang()
	{
		String name = Cerberus.getConfiguration().getLanguage() + ".yml";
		File languageFile = new File(Cerberus.getPlugin().getDataFolder(), name);
		try {
			if (!languageFile.exists())
				Files.copy(Cerberus.getPlugin().getResource(name), languageFile.toPath());
			this.messages.load(languageFile);
		} catch (Exception e) {
			// Any failure is only logged and leaves the messages empty, so every lookup returns
			// its key.
			Cerberus.getlog().write(e.toString());
		}
	}
	
	//The key's text, with {0}, {1}... replaced by the args in order.
	public String getMessage(String key, String... args)
	{
		String message = this.messages.getString(key, key);
		// Each {i} is replaced wherever it occurs; placeholders without an argument stay as they
		// are.
		for (int i = 0; i < args.length; i++)
			message = message.replace("{" + i + "}", args[i]);
		return message;
	}
}
