/*
 * Holds one player's name, IP and UUID, set at construction and changeable by setters; PlayerList
 * keys entries by the UUID.
 */
package me.lanvavik.cerberus.players;

import java.util.UUID;

//Player entry stored in the PlayerList
public class CPlayer extends Thread
{
	
	private String name;
	private UUID uuid;
	private String ip;
	
	public CPlayer(String name, String ip, UUID uuid)
	{
		this.name = name;
		this.ip = ip;
		this.uuid = uuid;
	}
	
	public void setPlayerName(String newname)
	{
		this.name = newname;
	}
	
	public void setUUID(UUID newuuid)
	{
		// Changing it does not move an entry already stored under the old key.
		this.uuid = newuuid;
	}
	
	public void setIp(String newip)
	{
		this.ip = newip;
	}
	
	public String getPlayerName()
	{
		return this.name;
	}
	
	public UUID getUUID()
	{
		return this.uuid;
	}
	
	public String getIp()
	{
		return this.ip;
	}
	
}
