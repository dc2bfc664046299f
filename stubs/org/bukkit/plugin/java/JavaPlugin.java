// Stand-in for Bukkit's plug-in base class: the server hands it its name and data folder, and
// enabling or disabling it calls onEnable or onDisable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;

import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
	private Server server;
	private String name;
	private File dataFolder;
	private boolean enabled;

	public void init(Server server, String name, File dataFolder) {
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public Server getServer() {
		return server;
	}

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** A file bundled with the plug-in. */
	public InputStream getResource(String file) {
		return getClass().getClassLoader().getResourceAsStream(file);
	}

	public Command getCommand(String name) {
		// Bukkit gives null for another plug-in's command; this stub does not.
		return server.getCommand(name);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		if (enabled)
			onEnable();
		else
			onDisable();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
