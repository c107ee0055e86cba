// Stand-in for a Bukkit server's player: no registry serves one. What the player receives is printed.
package org.bukkit.standin;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final boolean op;
	Inventory inventory;

	StandInPlayer(StandInServer server, String name, boolean op) {
		this.server = server;
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	/**
	 * Every permission simply follows the op flag here; Bukkit resolves each permission from
	 * attachments and its op or non-op default.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		if (server.players.get(name) == this) {
			server.out.println(name + ": " + message);
		}
	}

	public void kickPlayer(String message) {
		server.leave(this, " was kicked: " + message);
	}

	public InventoryView openInventory(final Inventory inventory) {
		this.inventory = inventory;
		StringBuilder slots = new StringBuilder();
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			slots.append("\n  ").append(i).append(' ');
			slots.append(item == null ? "empty" : item.getType() + " \"" + item.getItemMeta().getDisplayName() + "\"");
		}
		server.out.println("* " + name + " opens \"" + inventory.getName() + "\":" + slots);
		return new InventoryView() {
			public Inventory getTopInventory() {
				return inventory;
			}
		};
	}
}
