package me.lanvavik.cerberus.utilities;

import org.bukkit.Bukkit;

//Coloured text on the server console.
public class Colorize
{
	public static void info(String message)
	{
		// This goes to the console only, not to Cerberus.log.
		Bukkit.getServer().getConsoleSender().sendMessage(message);
	}
}
