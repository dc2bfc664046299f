// Stand-in for a Minecraft world: the host has one, and the plug-in only counts them.
package org.bukkit;

public class World {
}
