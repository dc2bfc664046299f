// Stand-in for Bukkit's listener mark: its @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
