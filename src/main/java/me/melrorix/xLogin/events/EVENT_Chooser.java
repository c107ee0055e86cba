/*
 * Reacts to clicks in the language-choice inventory, which is recognised only by its German or
 * English title. The click is cancelled so no item can be taken out. A diamond block sets the
 * config flag to German (false) and a gold block sets it to English (true), then
 * XLOGIN.reloadxlogin is called.
 */
package me.melrorix.xLogin.events;

import me.melrorix.xLogin.XLOGIN;
import me.melrorix.xLogin.commands.CMD_Base;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class EVENT_Chooser implements Listener{
	
	@EventHandler
	public void on(InventoryClickEvent e) {
		// The cast assumes the clicker is a player.
		Player p = (Player) e.getWhoClicked();
		// Clicks on empty slots have no current item and are ignored.
		if(e.getCurrentItem()!=null) {
			if(e.getClickedInventory().getName().equals("§3Wähle deine Sprache")|| e.getClickedInventory().getName().equals("§3Choose your Language")) {
				e.setCancelled(true);
				if(e.getCurrentItem().getType().equals(Material.DIAMOND_BLOCK)) {
					p.sendMessage(XLOGIN.setLanguageDE);
					CMD_Base.setLanguage(false);
					XLOGIN.reloadxlogin();
				}
				else if(e.getCurrentItem().getType().equals(Material.GOLD_BLOCK)) {
					p.sendMessage(XLOGIN.setLanguageEN);
					CMD_Base.setLanguage(true);
					XLOGIN.reloadxlogin();
				}
			}
		}
	}
}
