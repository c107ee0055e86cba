// Stand-in for the Bukkit server API: no registry serves it.
package org.bukkit.inventory;

public abstract class InventoryView {
	public abstract Inventory getTopInventory();
}
