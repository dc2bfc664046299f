/*
 * Loads the plugin's config.yml from the data folder, first copying the bundled default there if
 * it is absent, and caches its general lang, debug, message, token and level values in fields. The
 * constructor runs this create-then-load sequence once; after that the getters only return the
 * cached values. setToken is the only writer: it updates the YAML, saves it and reloads every
 * field. getLevelConverted turns the level name into an index into a fixed list of names.
 */
package me.lanvavik.cerberus.utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.lanvavik.cerberus.Cerberus;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

//Main Config.
public class Config extends Thread
{
	//Init.
	  private File configFile;
	  private FileConfiguration config;
	  private String language = "english";
	  private boolean debug = false;
	  private boolean message = true;
	  private String token = null;
	  private String level = "green";
	  private String[] slevel = {"White", "Green", "Yellow", "Orange", "Red"};
	  
	  //Constructor
	  public Config()
	  {
		  this.configFile = new File(Cerberus.getPlugin().getDataFolder(), "config.yml");
		  this.config = new YamlConfiguration();
		  reloadConfig();
	  }
	  
	  private void reloadConfig()
	  {
	    this.configFile = new File(Cerberus.getPlugin().getDataFolder(), "config.yml");
	    Make();
	    Load();
	  }
	  
	  private void Make()
	  {
	    try {
	      if (!this.configFile.exists()) {
	        this.configFile.getParentFile().mkdirs();
	        copy(Cerberus.getPlugin().getResource("config.yml"), this.configFile);
	      }
	    }
	    catch (Exception e)
	    {
	      Cerberus.getlog().write(e.toString());
	    }
	  }
	  
	  private void Save()
	  {
	    try {
	      this.config.save(this.configFile);
	    } catch (IOException e) {
	      Cerberus.getlog().write(e.toString());
	    }
	  }
	  
	  private void Load()
	  {
	    try
	    {
	      this.config.load(this.configFile);
	      // If reading the file throws, every field keeps its previous value, starting with the
	      // defaults above.
	      this.language = this.config.getString("general.lang");
	      this.debug = this.config.getBoolean("general.debug");
	      this.message = this.config.getBoolean("general.message");
	      this.token = this.config.getString("general.token");
	      this.level = this.config.getString("general.level");
	    } catch (Exception e) {
	      Cerberus.getlog().write(e.toString());
	    }
	  }
	  
	  private void copy(InputStream in, File file) {
	    try {
	      OutputStream out = new FileOutputStream(file);
	      byte[] buf = new byte[1024];
	      int len;
	      while ((len = in.read(buf)) > 0)
	      {
	        out.write(buf, 0, len);
	      }
	      out.close();
	      in.close();
	    } catch (Exception e) {
	      Cerberus.getlog().write(e.toString());
	    }
	  }
	  
	  public String getLanguage()
	  {
	    return this.language;
	  }
	  
	  public Boolean getDebug() {
	    return this.debug;
	  }
	  
	  public Boolean getMessage() {
	    return this.message;
	  }
	  
	  public String getToken() {
	    return this.token;
	  }
	  
	  public String getLevel() {
	    return this.level;
	  }
	  
	  //Index of the level in slevel, slevel.length if unknown.
	  public int getLevelConverted()
	  {
	    // Counts the names passed before a case-insensitive match: level "yellow" skips White and
	    // Green and returns 2, while an unknown or null level matches nothing and returns 5.
	    int levelconvert = 0;
	    for (String s : this.slevel)
	    {
	      if (s.equalsIgnoreCase(this.level)) {
	        break;
	      }
	      levelconvert++;
	    }
	    return levelconvert;
	  }
	  
	  /**
	   * Returns the live YAML object; changes made through it reach disk only when setToken next
	   * saves.
	   */
	  public FileConfiguration getConfigfile()
	  {
	    return this.config;
	  }
	  /**
	   * Saves then reloads, so all cached fields are refreshed from the file just written, not
	   * only the token.
	   */
	  public void setToken(String token)
	  {
	    this.token = token;
	    this.config.set("general.token", token);
	    Save();
	    Load();
	  }

}
