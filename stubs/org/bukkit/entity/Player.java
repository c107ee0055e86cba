// Stand-in for the Bukkit server API: no registry serves it.
package org.bukkit.entity;

public interface Player extends HumanEntity {
	void kickPlayer(String message);
}
