// Stand-in for the Bukkit server API: no registry serves it.
package org.bukkit;

public enum Material {
	STAINED_GLASS_PANE, DIAMOND_BLOCK, GOLD_BLOCK
}
