/*
 * Handles /cerberus: ban, mute and jail start a Ban, Mute or Jail thread that applies the server's
 * own command and then reports it, and amnesty add or remove edits the amnesty list. Each branch
 * returns true, so Bukkit never prints the usage itself.
 */
package me.lanvavik.cerberus;

import java.util.Arrays;

import me.lanvavik.cerberus.api.player.Ban;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

//The /cerberus, /cerb and /cr commands.
public class command implements CommandExecutor{
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		String kind = args.length > 1 ? args[0].toLowerCase() : "";
		// kind stays empty when no player word follows; jail also needs its jail name and amnesty
		// a name, so 'jail Dave' gets the usage.
		if(!kind.matches("ban|mute|jail|amnesty") || (args.length < 3 && (kind.equals("jail") || kind.equals("amnesty"))))
			return tell(sender, "COMMAND.USAGE", label);
		if(sender instanceof Player && !Cerberus.HasPermission((Player) sender, kind))
			return tell(sender, "COMMAND.NOPERMISSION", kind);
		if(!kind.equals("amnesty")){
			Ban.of(sender, args, false).start();
			return true;
		}
		if(args[1].equalsIgnoreCase("add")){
			// Words after the name form the comment, empty when there are none.
			String comment = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
			return tell(sender, Cerberus.getAmnesty().Add(args[2], comment) ? "AMNESTY.ADDED" : "AMNESTY.ALREADY", args[2]);
		}
		if(args[1].equalsIgnoreCase("remove"))
			return tell(sender, Cerberus.getAmnesty().Remove(args[2]) ? "AMNESTY.REMOVED" : "AMNESTY.NOTIN", args[2]);
		return tell(sender, "COMMAND.USAGE", label);
	}
	
	private boolean tell(CommandSender sender, String key, String... values){
		sender.sendMessage(Cerberus.SendMessage()+" "+Cerberus.getLanguage().getMessage(key, values));
		return true;
	}
}
