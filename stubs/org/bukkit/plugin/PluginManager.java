// Stand-in for Bukkit's plug-in manager: the loaded plug-ins by name, and the listeners whose
// @EventHandler methods receive each event while their plug-in is enabled.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new ConcurrentHashMap<>();
	private final Map<Listener, JavaPlugin> listeners = new ConcurrentHashMap<>();

	public void addPlugin(JavaPlugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public boolean isPluginEnabled(String name) {
		return plugins.containsKey(name) && plugins.get(name).isEnabled();
	}

	/**
	 * Registers even while the plug-in is disabled, unlike Bukkit, which throws
	 * IllegalPluginAccessException then.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	public void callEvent(Object event) {
		// Listeners run in no set order, unlike Bukkit's priority order.
		listeners.forEach((listener, plugin) -> {
			if (!plugin.isEnabled())
				return;
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
		});
	}
}
