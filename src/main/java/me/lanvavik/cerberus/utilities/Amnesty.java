/*
 * Keeps a map of keys, logged as UUIDs, to comment strings, backed by AmnestyList.yml in the
 * plugin data folder. The constructor copies the bundled default file if none exists, loads it,
 * and copies each top-level key and its string into the map. Add and Remove change both the YAML
 * and the map, then save and reload the file.
 */
package me.lanvavik.cerberus.utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import me.lanvavik.cerberus.Cerberus;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

//Amnesty List
public class Amnesty extends Thread {

	//File and Config init.
  private final File AmnestyFile;
  private final FileConfiguration Amnesty;
  private final Map<String, String> amnestyList = new HashMap<>();
  
  public Amnesty()
  {
	  this.AmnestyFile = new File(Cerberus.getPlugin().getDataFolder(), "AmnestyList.yml");
	  this.Amnesty = new YamlConfiguration();
	  
	  if (!this.AmnestyFile.exists()) 
	  {
		    this.AmnestyFile.getParentFile().mkdirs();
		    copy(Cerberus.getPlugin().getResource("AmnestyList.yml"), this.AmnestyFile);
	  }
	  Load();
	  Cerberus.getlog().write("Get Players from Amnesty List");
	  
	  if ((Amnesty.getKeys(false) != null))
	  {
		  for (String b : Amnesty.getKeys(false))
	      {
			  if (b != null)
			  {
				  String commentaire = Amnesty.getString(b);
				  amnestyList.put(b, commentaire);
				  
				  Cerberus.getlog().write("UUID: " + b);
				  Cerberus.getlog().write("commentaire: " + commentaire);
			  }
		  }
	  }
		Cerberus.getlog().write("Load '" + this.amnestyList.size() + "' Players from Amnesty List");
  }
  
  //Add a Player to the list.
  public boolean Add(String name, String commentaire)
  {
	  // Returns false without writing when the key is already present.
	  if (!amnestyList.containsKey(name))
	  {
		  Amnesty.set(name, commentaire);
		  amnestyList.put(name, commentaire);
		  Save();
		  Load();
		  return true;
	  }
	  return false;
  }
  
  //Remove a Player from the list.
  public boolean Remove(String name)
  {
	  if (amnestyList.containsKey(name))
	  {
		  // Setting a path to null deletes it from the YAML, so Save drops it from the file.
		  Amnesty.set(name, null);
		  amnestyList.remove(name);
		  Save();
		  Load();
		  return true;
	  }
	  return false;
  }
  
  //Save.
  public void Save()
  {
    try {
      this.Amnesty.save(this.AmnestyFile);
    } catch (IOException e) {
      // Write failures are only logged, so Add and Remove still return true.
      Cerberus.getlog().write(e.toString());
    }
  }
  
  //Load.
  public void Load()
  {
    try {
      this.Amnesty.load(this.AmnestyFile);
    } catch (Exception e) {
      Cerberus.getlog().write(e.toString());
    }
  }
  
  //When Generating File.
  private void copy(InputStream in, File file) {
    try {
      OutputStream out = new FileOutputStream(file);
      byte[] buf = new byte[1024];
      int len;
      // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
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
  
  //Get Amnesty List
  public Map<String, String> getList()
  {
	  // Returns the live map, so edits by the caller are not written to the file.
	  return this.amnestyList;
  }
}
