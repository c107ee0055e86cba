/*
 * Keeps players out of the game until they log in. A name in XLOGIN.login counts as logged in, and
 * quitting removes it, so every new session needs a new login. Until then, moves are cancelled,
 * chat is cancelled with a reminder, and commands other than /login and /register are cancelled
 * with a reminder. Joining sends a reminder and schedules a check that kicks a player who still
 * has not logged in. Both the reminder and the kick text depend on whether the player is
 * registered and on CMD_Login.getLanguage().
 */
package me.melrorix.xLogin.events;

import me.melrorix.xLogin.XLOGIN;
import me.melrorix.xLogin.commands.CMD_Login;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EVENT_Login implements Listener{
	
	@EventHandler
	public void on(PlayerJoinEvent e) {
		final Player p = e.getPlayer();
		sendReminder(p);
		// The delay is 20 * 60 = 1200 ticks, which is one minute at 20 ticks per second; the check
		// runs once and does nothing if the name is in XLOGIN.login by then.
		Bukkit.getScheduler().scheduleSyncDelayedTask(XLOGIN.xlogin, new Runnable() {
			@Override
			public void run() {
				if(!XLOGIN.login.contains(p.getName())) {
					if(CMD_Login.isRegistert(p)) {
						// A true value from getLanguage() picks the EN kick text, and false picks
						// the DE one.
						if(CMD_Login.getLanguage()) {
							p.kickPlayer(XLOGIN.toLongLoggedInEN);
						} else {
							p.kickPlayer(XLOGIN.toLongLoggedInDE);
						}
					} else {
						if(CMD_Login.getLanguage()) {
							p.kickPlayer(XLOGIN.toLongRegisterEN);
						} else {
							p.kickPlayer(XLOGIN.toLongRegisterDE);
						}
					}
				}
			}
		}, 20 * 60);
	}
	
	@EventHandler
	public void on(PlayerQuitEvent e) {
		XLOGIN.login.remove(e.getPlayer().getName());
	}
	
	@EventHandler
	public void on(PlayerMoveEvent e) {
		if(!XLOGIN.login.contains(e.getPlayer().getName())) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void on(AsyncPlayerChatEvent e) {
		if(!XLOGIN.login.contains(e.getPlayer().getName())) {
			e.setCancelled(true);
			sendReminder(e.getPlayer());
		}
	}
	
	@EventHandler
	public void on(PlayerCommandPreprocessEvent e) {
		// The first space-separated word keeps its slash, so "/LOGIN geheim" gives "/LOGIN", which
		// equalsIgnoreCase lets through.
		String cmd = e.getMessage().split(" ")[0];
		if(!XLOGIN.login.contains(e.getPlayer().getName()) && !cmd.equalsIgnoreCase("/login") && !cmd.equalsIgnoreCase("/register")) {
			e.setCancelled(true);
			sendReminder(e.getPlayer());
		}
	}
	
	public static void sendReminder(Player p) {
		if(CMD_Login.isRegistert(p)) {
			if(CMD_Login.getLanguage()) {
				p.sendMessage(XLOGIN.notLoggedInEN);
			} else {
				p.sendMessage(XLOGIN.notLoggedInDE);
			}
		} else {
			if(CMD_Login.getLanguage()) {
				p.sendMessage(XLOGIN.notRegistertEN);
			} else {
				p.sendMessage(XLOGIN.notRegistertDE);
			}
		}
	}
}
