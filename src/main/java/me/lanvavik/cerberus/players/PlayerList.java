package me.lanvavik.cerberus.players;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

//Manager for the PlayerList
public class PlayerList extends Thread
{
	//Creation of the Map.
	Map<UUID, CPlayer> playerlist = new HashMap<UUID, CPlayer>();
	
	//Add a player to the list.
	public void addPlayer(CPlayer player)
	{
		//Security to not add more than once.
		if(!isPlayerinList(player.getUUID()))
			playerlist.put(player.getUUID(), player);
	}
	
	//Simple Remove.
	public void removePlayer(CPlayer player)
	{
		//Security to not remove a player who isn't in the list.
		if(isPlayerinList(player.getUUID()))
			playerlist.remove(player.getUUID());
	}
	
	//Remove a Player by is UUID
	public void removePlayer(UUID player)
	{
		//Security to not remove a player who isn't in the list
		if(isPlayerinList(player))
			playerlist.remove(player);
	}
	
	//Clear the Playerlist
	public void clearAll()
	{
		playerlist.clear();
	}
	
	//Get One Player.
	public CPlayer getPlayer(CPlayer player)
	{
		return playerlist.get(player.getUUID());
	}
	
	//Check if a UUID is in the List
	public boolean isPlayerinList(UUID player)
	{
		// This scans every entry, so the check costs time linear in the list size even though the
		// map is keyed by UUID.
		for(CPlayer cplayer : playerlist.values())
		{
			// Objects.equals lets a null UUID match an entry stored with a null UUID.
			if(Objects.equals(cplayer.getUUID(), player))
				return true;
		}
		return false;
	}
	
	//Return all the values of the Map.
	public Collection<CPlayer> getAllPlayers()
	{
		// This is the map's live view, so later adds and removes show through it.
		return playerlist.values();
	}
	
}
