package me.lanvavik.cerberus.api.player;

import cerberus.api.Api;

import java.util.Map;

import me.lanvavik.cerberus.Cerberus;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

//Reports a sanction to Cerberus; Mute and Jail report theirs the same way.
public class Ban extends Thread{
	
	protected final CommandSender sender;
	protected final String[] args;
	protected final boolean imported;
	
	//args: the command words, args[0] the kind and args[1] the player.
	public Ban(CommandSender sender, String[] args, boolean imported){
		this.sender = sender;
		this.args = args;
		this.imported = imported;
	}
	
	//The Ban, Mute or Jail that args[0] names.
	public static Ban of(CommandSender sender, String[] args, boolean imported){
		// Anything other than mute or jail, ban included, gives a Ban.
		switch(args[0].toLowerCase()){
		case "mute": return new Mute(sender, args, imported);
		case "jail": return new Jail(sender, args, imported);
		default: return new Ban(sender, args, imported);
		}
	}
	
	@Override
	public void run(){
		if(!canSend())
			return;
		// An imported sanction is the server's own command already typed, so it is only reported.
		if(!imported)
			apply();
		Api api = new Api();
		// The method name comes from the class: OnNewBan, OnNewMute or OnNewJail, so renaming a
		// subclass changes what is sent.
		Map<String, ?> Result = api.getMethod("OnNew"+getClass().getSimpleName(),"&token="+Cerberus.getConfiguration().getToken(),"&player="+args[1]);
		api.CloseApi();
		if(Result == null)
			tell("COMMAND.FAILED",args[0],args[1]);
		else if(((String) Result.get("status")).equalsIgnoreCase("success"))
			tell("COMMAND.REPORTED",args[0],args[1]);
		else
			tell("ERROR",""+Result.get("errorCode"),""+Result.get("errorMessage"));
	}
	
	//Whether this sanction may be sent at all.
	protected boolean canSend(){
		return true;
	}
	
	//Runs the server's own command as the sender; CommandPreprocess skips it once.
	private void apply(){
		String words = String.join(" ", args);
		if(sender instanceof Player){
			Player player = (Player) sender;
			// The mark is set before chat so it is in place when the command is seen.
			Cerberus.addIgnoredCommand(player.getUniqueId());
			player.chat("/"+words);
		}else Bukkit.dispatchCommand(sender, words);
	}
	
	//Logs a language message and tells it to the sender, if any.
	protected void tell(String key, String... values){
		String message = Cerberus.getLanguage().getMessage(key, values);
		Cerberus.getlog().write(message);
		if(sender != null)
			sender.sendMessage(Cerberus.SendMessage()+" "+message);
	}
}
