// Stand-in for the Bukkit server API: no registry serves it.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	Plugin getPlugin(String name);

	void registerEvents(Listener listener, Plugin plugin);

	void enablePlugin(Plugin plugin);

	void disablePlugin(Plugin plugin);

	void callEvent(Event event);
}
