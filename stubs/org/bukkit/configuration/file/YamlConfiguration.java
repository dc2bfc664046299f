// Stand-in for Bukkit's YAML configuration: the served yamlconfiguration library reads and writes
// the YAML, and the values are copied between it and this configuration.
package org.bukkit.configuration.file;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.configuration.InvalidConfigurationException;

public class YamlConfiguration extends FileConfiguration {
	@Override
	public String saveToString() {
		org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml = new org.bspfsystems.yamlconfiguration.file.YamlConfiguration();
		copy(this, yaml);
		return yaml.saveToString();
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml = new org.bspfsystems.yamlconfiguration.file.YamlConfiguration();
		yaml.loadFromString(contents);
		clear();
		copy(yaml, this);
	}

	private static void copy(ConfigurationSection from, ConfigurationSection to) {
		from.getValues(true).forEach((path, value) -> {
			if (value instanceof ConfigurationSection)
				to.createSection(path);
			else
				to.set(path, value);
		});
	}
}
