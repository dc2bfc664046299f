/*
 * Reads the jail names Essentials keeps in jail.yml in its data folder. It collects the keys of
 * the "jails" section into a list and a count, and logs each name the first time it is seen. The
 * constructor loads the file once, and update can run again to pick up new jails. Names are only
 * ever added, never removed.
 */
package cerberus.api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.lanvavik.cerberus.Cerberus;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class EssentialsApi extends Thread{
	
	/**
	 * Rises together with jailsname, so it always equals the list size.
	 */
	private int jailscount = 0;
	private List<String> jailsname = new ArrayList<>();	
	private File JailFile;
	private final FileConfiguration Jailconfig;	
	
	public  EssentialsApi(){
		this.Jailconfig = new YamlConfiguration();
		JailFile = new File(Cerberus.getEssentials().getDataFolder(), "jail.yml");
		update();
	}
	
	public void update(){
		if(JailFile.exists()){
			try{
				this.Jailconfig.load(JailFile);
				// A missing "jails" section gives a null section; the resulting exception is
				// caught and logged below.
				for(String t : this.Jailconfig.getConfigurationSection("jails").getKeys(false))
					if(!jailsname.contains(t)){
					jailsname.add(t);
					jailscount++;
					Cerberus.getlog().write(Cerberus.getLanguage().getMessage("ESSENTIAL.API.ADD",t));
					}
			}catch(Exception e){
			Cerberus.getlog().write(Cerberus.getLanguage().getMessage("ERROR","-",e.toString()));
			}
		}
	}
	
	public int getJailsCount(){
		return jailscount;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<String> getJailsList(){
		return jailsname;
	}
	
}
