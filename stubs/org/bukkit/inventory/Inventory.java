// Stand-in for the Bukkit server API: no registry serves it.
package org.bukkit.inventory;

public interface Inventory {
	int getSize();

	String getName();

	void setItem(int index, ItemStack item);

	ItemStack getItem(int index);
}
