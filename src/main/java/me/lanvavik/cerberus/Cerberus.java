/*
 * Plugin entry point that links the server to a remote service before enabling itself. onEnable
 * requires online mode and probes a TCP host and port from system properties. It then builds the
 * shared singletons exposed through static getters, registers commands and listeners, and links
 * Essentials if present. Next it either verifies the stored token through Api or registers the
 * server and stores the returned token. On first registration it also reports existing bans, mutes
 * and jails. Any failure disables the plugin. Static lists track UUIDs that ignore commands or
 * receive notifications.
 */
package me.lanvavik.cerberus;

import cerberus.api.Api;
import cerberus.api.EssentialsApi;

import com.earth2me.essentials.Essentials;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.lanvavik.cerberus.api.player.Ban;
import me.lanvavik.cerberus.api.player.Jail;
import me.lanvavik.cerberus.api.player.Mute;
import me.lanvavik.cerberus.players.PlayerList;
import me.lanvavik.cerberus.utilities.Amnesty;
import me.lanvavik.cerberus.utilities.Colorize;
import me.lanvavik.cerberus.utilities.Config;
import me.lanvavik.cerberus.utilities.Log;
import me.lanvavik.cerberus.utilities.lang;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Cerberus extends JavaPlugin implements Listener{	
	
	/**
	 * Set only after the reachability check succeeds, so it stays null when the plugin disables
	 * early.
	 */
	private static Server server = null;
	private static lang language;
	private EventPreprocess EventListener;
	private CommandPreprocess CommandPreprocess;
	private static Log log;
	private static Cerberus Plugin;
	private static Config Config;
	private static Amnesty Amnesty;
	private static command Command;
	private static final String version = "0.1.7";
	private static final String configversion = "0.3";
	private static final String languageVersion = "0.3";
	private static PlayerList PlayerList;
	private static Essentials Essentials;
	private static EssentialsApi EssentialsApi;
	private static boolean UseEssentials = false;
	/**
	 * UUID set kept duplicate-free by addIgnoredCommand.
	 */
	private final static List<UUID> ignoreCommand = new ArrayList<>();
	/**
	 * Starts true; any branch that sets it false makes onEnable disable the plugin at the end.
	 */
	private boolean NOERROR = true;
	private static List<UUID> NotifyPermissions = new ArrayList<>();
	
	@Override
	public void onDisable(){
	}
	
	@Override
	public void onEnable() {
		if(getServer().getOnlineMode()){
			// Registered before the reachability check, so this happens even when the plugin later
			// disables itself.
			getServer().getPluginManager().registerEvents(this, this);
			// Check that the sync host is reachable before enabling
			Socket socket = null;
			boolean reachable = false; 
		    try{
		    	System.out.print("[Cerberus] Trying to Synchronize with Cerberus...");
		    	// Only tests that a TCP connection opens (default port 80); any exception leaves
		    	// reachable false, and the finally block closes the socket.
		    	socket = new Socket(System.getProperty("cerberus.host", "203.0.113.10"),Integer.getInteger("cerberus.port", 80));
		    	reachable= true;
		    } 
		    catch(Exception e  ) {
		    } finally{
		            if(socket != null)  try{socket.close();}catch(Exception e){} 
		    }
		 if(reachable){
			// Log must exist before any request, because Api writes every result and error through
			// getlog().
			Plugin = this;
			Config = new Config();
			log = new Log();
			language = new lang();
			server = getServer();
			Api api = new Api();
			Amnesty = new Amnesty();
			Command = new command();
			EventListener = new EventPreprocess();
			CommandPreprocess = new CommandPreprocess();
			PlayerList = new PlayerList();
			getCommand("cerberus").setExecutor(Command);
			getCommand("cerb").setExecutor(Command);
			getCommand("cr").setExecutor(Command);
			getServer().getPluginManager().registerEvents(EventListener, this);
			getServer().getPluginManager().registerEvents(CommandPreprocess, this);
			// EssentialsApi reads the Essentials data folder through getEssentials(), so it must
			// be built after Essentials is assigned.
			if(Bukkit.getServer().getPluginManager().isPluginEnabled("Essentials")){
				Essentials = (Essentials) Bukkit.getServer().getPluginManager().getPlugin("Essentials");
				if(Essentials != null){
					UseEssentials = true;
					log.write(language.getMessage("ESSENTIAL.LINKED"));
					EssentialsApi = new EssentialsApi();
				}
			}
				// A non-empty stored token means the server registered earlier and only needs
				// verifying.
				if(getConfiguration().getToken() != null && !getConfiguration().getToken().isEmpty()){
					Map<String, ?> Result = api.getMethod("IsServerRegister","&token="+getConfiguration().getToken(),"&ip="+server.getIp().replace(".","-"),"&port="+server.getPort(),"&serveurname="+server.getServerName().replace(" ","-"),"&sid="+server.getServerId().replace(" ","-"));
					if(Result != null){
						// getMethod defaults status to "failed", so a non-null result always has a
						// status string.
						String Statut = (String) Result.get("status");
						if(Statut.equalsIgnoreCase("success")){
							NOERROR = true;
						}else{
					        if((Result.get("errorCode") != null) && (Result.get("errorMessage") != null)){
					        	log.write(language.getMessage("ERROR",Result.get("errorCode").toString(),Result.get("errorMessage").toString()));		
			        		}else log.write(language.getMessage("ERROR","-1","Cannot ger ErrorCode."));
							Colorize.info(ChatColor.RED+"[Cerberus] [ERROR] Cannot Authentific you.");
							NOERROR = false;
						}
					}else NOERROR = false;
				}else{
					// With no token, the server asks to be registered; on success the reply
					// carries the new token under "Token".
					Map<String, ?> Result = api.getMethod("OnNewServerRegister","&ip="+server.getIp().replace(".","-"),"&port="+server.getPort(),"&serveurname="+server.getServerName().replace(" ","-"),"&sid="+server.getServerId().replace(" ","-"));
					if(Result != null){
						String Statut = (String) Result.get("status");
						if(Statut.equalsIgnoreCase("success")){
							@SuppressWarnings("unchecked")
							Map<String,String> response = (Map<String, String>) Result.get("response");
							String Token = response.get("Token");
							getConfiguration().setToken(Token);
							log.write(language.getMessage("EVENT.REGISTERSERVER.SUCCEFUL"));
							log.write(language.getMessage("EVENT.BANNEDLIST.GETTINGINFORMATION"));
							int ban = 0;
							int mute = 0;
							int jail = 0;
							    // Each offline player is checked once; every ban, and with
							    // Essentials every mute and jail, starts its own worker thread
							    // with a null sender, and the counts are logged.
							    for(OfflinePlayer player : server.getOfflinePlayers()){
								    if(player.isBanned()){
								    	new Ban(null, new String[]{"ban",player.getName()}, true).start(); ban++;
								    }
		    	    if(UseEssentials){
							    if(getEssentials().getUser(player.getName()).isMuted()){
							    	new Mute(null,new String[]{"mute",player.getName()}, true).start();mute++;
							    }
		    	    	}
						if(UseEssentials){
								    if(getEssentials().getUser(player.getName()).isJailed()){
								    	new Jail(null,new String[]{"jail",player.getName()}, true).start();jail++;
								    }
			    		}
						   
				        }
							log.write(language.getMessage("EVENT.BANNEDLIST.DONE",ban+""));
							log.write(language.getMessage("EVENT.MUTEDLIST.DONE",mute+""));
							log.write(language.getMessage("EVENT.JAILEDLIST.DONE",jail+""));
						}else{
							if((Result.get("errorCode") != null) && (Result.get("errorMessage") != null)){
								log.write(language.getMessage("ERROR",Result.get("errorCode").toString(),Result.get("errorMessage").toString()));
							}else log.write(language.getMessage("ERROR","-1","Cannot ger ErrorCode."));
							// String.valueOf turns a null code into "null", so these checks cannot
							// throw; codes 40 and 41 get extra setup hints.
							if(String.valueOf(Result.get("errorCode")).equalsIgnoreCase("40"))
								Colorize.info(ChatColor.RED+"[Cerberus] [ERROR] You need a server ip, a server port and a server name ! (Can be set in server.properties)");
							else if(String.valueOf(Result.get("errorCode")).equalsIgnoreCase("41"))
								Colorize.info(ChatColor.RED+"[Cerberus]  [ERROR] You need a server id ! (Can be set in server.properties)");
							NOERROR = false;
						}
					}else{
						log.write(language.getMessage("EVENT.REGISTERSERVER.ERROR"));
						NOERROR = false;
					}
				}
			
			if(NOERROR){
			      Colorize.info(ChatColor.BOLD+"\n\n" +
			      		"                            /\\_/\\____,\n" +
						"                  ,___/\\_/\\ \\  ~     /\n" +
						"                  \\     ~  \\ )   XXX\n" +
						"                    XXX     /    /\\_/\\___,\n" +
						"                       \\o-o/-o-o/   ~    /\n" +
						"                        ) /     \\    XXX\n" +
						"                       _|    / \\ \\_/\n" +
						"                    ,-/   _  \\_/   \\\n" +
						"                   / (   /____,__|  )\n" +
						"                  (  |_ (    )  \\) _|\n" +
						"                 _/ _)   \\   \\__/   (_\n" +
						"         b'ger  (,-(,(,(,/      \\,),),)\n" +
						"\n");
			      log.write("[Cerberus] Synchronized with Cerberus.");
			      Colorize.info(ChatColor.GREEN+"[Cerberus] Synchronized with Cerberus.");
			}else{
				log.write("[Cerberus] Cannot be Synchronized with Cerberus. Cerberus Disable itself.");
				Colorize.info(ChatColor.RED+"[Cerberus] Cannot be Synchronized with Cerberus. Cerberus Disable itself.");
				setEnabled(false);
			}
				// Runs after both outcomes and logs how long the synchronization took since the
				// Api was created.
				api.CloseApi();
		 }
		 else{
			 Colorize.info(ChatColor.RED+"[Cerberus] Cannot be Synchronized with Cerberus. Cerberus Disable itself.");
			 setEnabled(false);
		 }
		}else{
		 Colorize.info(ChatColor.RED+"[Cerberus] Your server isn't in Online Mode. Sorry but this plugin can support only Online Mode version. Cerberus Disable itself.");
		 setEnabled(false);
		}
	}
	
	/**
	 * Chat prefix; text that follows it is shown in dark gray.
	 */
	public static String SendMessage(){
		return ChatColor.DARK_PURPLE+"[Cerberus]"+ChatColor.DARK_GRAY;
	}
	
	public static lang getLanguage(){
		return language;
	}
	
	public static Config getConfiguration(){
		return Config;
	}
	
	public static Log getlog(){
		return log;
	}
	
	public static Cerberus getPlugin(){
		return Plugin;
	}
	
	public static Amnesty getAmnesty(){
		return Amnesty;
	}
	public static String getVersion(){
		return version;
	}
	
	public static String getLanguageVersion(){
		return languageVersion;
	}
	
	public static String getConfigVersion(){
		return configversion;
	}
	
	public static Essentials getEssentials(){
		return Essentials;
	}
	
	public static boolean getUseEssentials(){
		return UseEssentials;
	}
	
	public static EssentialsApi getEssentialsApi(){
		return EssentialsApi;
	}
	
	public static Server getthisServer(){
		return server;
	}
	
	public static List<UUID> getIgnoredCommand(){
		return ignoreCommand;
	}
	
	public static boolean isIgnoredCommand(UUID uuid){
		return ignoreCommand.contains(uuid);
	}
	
	public static void removeIgnoredCommand(UUID uuid){
		// Removes by value, because the argument is a UUID object and not an index.
		if(ignoreCommand.contains(uuid))
			ignoreCommand.remove(uuid);
	}
	
	public static void addIgnoredCommand(UUID uuid){
		if(!ignoreCommand.contains(uuid))
			ignoreCommand.add(uuid);
	}
	
	/**
	 * Accepts either the plain node or its "cerberus."-prefixed form; the world loop repeats the
	 * same check, so with no worlds loaded the result is false.
	 */
	public static boolean HasPermission(Player player, String Perm){
		for(World world : getthisServer().getWorlds()){
			if(player.hasPermission(Perm) || player.hasPermission("cerberus."+Perm))
				return true;
		}
		return false;
	}
	
	public static List<UUID> getNotify(){
		return NotifyPermissions;
	}
	
	/**
	 * Keeps the notify list free of duplicate UUIDs.
	 */
	public static void Notifyadd(UUID u){
		if(!NotifyPermissions.contains(u))
			NotifyPermissions.add(u);
	}
	
	public static void Notifyremove(UUID u){
		if(NotifyPermissions.contains(u))
			NotifyPermissions.remove(u);
	}

	public static PlayerList getPlayerList(){
		return PlayerList;
	}
	
	
}
