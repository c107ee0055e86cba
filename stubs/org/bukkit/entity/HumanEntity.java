// Stand-in for the Bukkit server API: no registry serves it.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends CommandSender, InventoryHolder {
	String getName();

	InventoryView openInventory(Inventory inventory);
}
