package me.lanvavik.cerberus.api.player;

import me.lanvavik.cerberus.Cerberus;

import org.bukkit.command.CommandSender;

//A mute is held by Essentials, so it is sent only when Essentials is linked.
public class Mute extends Ban{
	
	public Mute(CommandSender sender, String[] args, boolean imported){
		super(sender, args, imported);
	}
	
	@Override
	protected boolean canSend(){
		// Checked for imported mutes too, so a typed /mute is not reported without Essentials.
		if(Cerberus.getUseEssentials())
			return true;
		tell("ESSENTIAL.NEEDED",args[0]);
		return false;
	}
}
