// Stand-in for Bukkit's file configuration: the served yamlconfiguration library's own.
package org.bukkit.configuration.file;

public abstract class FileConfiguration extends org.bspfsystems.yamlconfiguration.file.FileConfiguration {
}
