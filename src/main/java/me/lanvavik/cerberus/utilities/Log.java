package me.lanvavik.cerberus.utilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.lanvavik.cerberus.Cerberus;

//Cerberus.log in the plugin data folder.
public class Log extends Thread
{
	private final File LogFile = new File(Cerberus.getPlugin().getDataFolder(), "Cerberus.log");
	
	//Append a line with the date and time.
	public synchronized void write(String message)
	{
		// The method is synchronized because sanction threads may log at once; the file is
		// reopened to append on each call.
		try (FileWriter out = new FileWriter(this.LogFile, true)) {
			out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + message + System.lineSeparator());
		} catch (IOException e) {
			// A failed write is only printed.
			System.out.println("[Cerberus] " + e);
		}
	}
	
	//A debug line is written only when general.debug is true.
	public void write(String message, boolean debug)
	{
		if (!debug || Cerberus.getConfiguration().getDebug())
			write(message);
	}
}
