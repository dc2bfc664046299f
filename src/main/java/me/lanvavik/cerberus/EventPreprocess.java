/*
 * On join, the player's name, IP and UUID are recorded, holders of the notify permission join the
 * notify list, and, unless the name is on the amnesty list, the Cerberus service is asked for the
 * player's level. A level at or above the configured threshold is logged and, when messages are
 * enabled, sent to every online player on the notify list. On quit the player leaves both lists.
 */
package me.lanvavik.cerberus;

import cerberus.api.Api;

import java.util.Map;

import me.lanvavik.cerberus.players.CPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

//Players joining and leaving: player list, notify list and the Cerberus level check.
public class EventPreprocess implements Listener{
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		Cerberus.getPlayerList().addPlayer(new CPlayer(player.getName(), player.getAddress().getAddress().getHostAddress(), player.getUniqueId()));
		if(Cerberus.HasPermission(player, "notify"))
			Cerberus.Notifyadd(player.getUniqueId());
		if(Cerberus.getAmnesty().getList().containsKey(player.getName()))
			return;
		Api api = new Api();
		Map<String, ?> Result = api.getMethod("GetPlayerLevel","&token="+Cerberus.getConfiguration().getToken(),"&player="+player.getName());
		api.CloseApi();
		if(Result == null)
			return;
		// A failed status logs the service's error code and message, such as error 42 for an
		// unknown token, and skips the check.
		if(!((String) Result.get("status")).equalsIgnoreCase("success")){
			Cerberus.getlog().write(Cerberus.getLanguage().getMessage("ERROR",""+Result.get("errorCode"),""+Result.get("errorMessage")));
			return;
		}
		String level = ((Map<?, ?>) Result.get("response")).get("Level").toString();
		// Levels below the configured threshold end here; equal or higher ones are warned about.
		if(Integer.parseInt(level) < Cerberus.getConfiguration().getLevelConverted())
			return;
		String message = Cerberus.getLanguage().getMessage("EVENT.PLAYERLEVEL",player.getName(),level);
		Cerberus.getlog().write(message);
		if(Cerberus.getConfiguration().getMessage())
			for(Player online : Cerberus.getthisServer().getOnlinePlayers())
				if(Cerberus.getNotify().contains(online.getUniqueId()))
					online.sendMessage(Cerberus.SendMessage()+" "+message);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent event){
		Cerberus.getPlayerList().removePlayer(event.getPlayer().getUniqueId());
		Cerberus.Notifyremove(event.getPlayer().getUniqueId());
	}
}
