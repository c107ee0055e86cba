// Stand-in for the Bukkit server API: no registry serves it.
package org.bukkit.inventory;

public interface InventoryHolder {
}
