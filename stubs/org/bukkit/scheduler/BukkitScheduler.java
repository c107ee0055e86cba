// Stand-in for the Bukkit server API: no registry serves it.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

	void cancelTasks(Plugin plugin);

	void cancelAllTasks();
}
