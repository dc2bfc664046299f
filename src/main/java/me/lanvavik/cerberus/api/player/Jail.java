package me.lanvavik.cerberus.api.player;

import cerberus.api.EssentialsApi;

import me.lanvavik.cerberus.Cerberus;

import org.bukkit.command.CommandSender;

//args[2] is the jail; from /cerberus it must be one of Essentials' jails.
public class Jail extends Mute{
	
	public Jail(CommandSender sender, String[] args, boolean imported){
		super(sender, args, imported);
	}
	
	@Override
	protected boolean canSend(){
		if(!super.canSend())
			return false;
		// Imported jails skip the check, so a typed /jail with no jail name never reads args[2].
		if(imported)
			return true;
		EssentialsApi essentials = Cerberus.getEssentialsApi();
		essentials.update();
		if(essentials.getJailsList().contains(args[2]))
			return true;
		tell("ESSENTIAL.UNKNOWNJAIL",args[2]);
		return false;
	}
}
