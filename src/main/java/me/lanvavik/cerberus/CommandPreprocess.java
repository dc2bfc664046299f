/*
 * Reports a player's typed /ban, /mute or /jail to Cerberus on a new thread while the server still
 * runs the command; a command that Ban re-issued for that player is skipped once instead.
 */
package me.lanvavik.cerberus;

import me.lanvavik.cerberus.api.player.Ban;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

//Reports the server's own /ban, /mute and /jail typed by a player.
public class CommandPreprocess implements Listener{
	
	@EventHandler
	public void onPlayerCommand(PlayerCommandPreprocessEvent event){
		Player player = event.getPlayer();
		if(Cerberus.isIgnoredCommand(player.getUniqueId())){
			// Clearing the flag means only that one re-issued command is skipped.
			Cerberus.removeIgnoredCommand(player.getUniqueId());
			return;
		}
		String[] args = event.getMessage().substring(1).split(" +");
		String kind = args[0].toLowerCase();
		if(args.length < 2 || !kind.matches("ban|mute|jail") || !Cerberus.HasPermission(player, kind))
			return;
		Ban.of(player, args, true).start();
	}
}
