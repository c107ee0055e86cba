/*
 * Handles the /xlogin command for players only: without xlogin.admin a player can only change
 * their own password, while admins can also reload, open a language chooser, unregister an online
 * player or set an online player's password. Passwords are kept in plugins/xLogin/playerdata.yml
 * under Login.data.<player name> as an uppercase hex MD5 digest. Each file helper ensures the
 * folder and file exist, loads the YAML, edits it, saves it, and then kicks the affected player.
 * The message language comes from the "Language" boolean in Config.Config, where true selects
 * English.
 */
package me.melrorix.xLogin.commands;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import me.melrorix.xLogin.Config;
import me.melrorix.xLogin.XLOGIN;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CMD_Base implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		// Console and other non-player senders get no reply, and returning true also suppresses
		// Bukkit's usage text.
		if (!(cs instanceof Player)) {
			return true;
		} else {
			if(cs instanceof Player) {
				Player p = (Player) cs;
				// Non-admins: exactly two arguments starting with changepassword change the
				// password. Any other two-argument input does nothing, and every other argument
				// count shows the short help.
				if(!p.hasPermission("xlogin.admin")) {
					if(args.length == 2) {
						if(args[0].equalsIgnoreCase("changepassword")) {
							String password = args[1];
							// The confirmation is sent before setPassword, because setPassword
							// ends by kicking the player.
							if(getLanguage()) {
								p.sendMessage(XLOGIN.changePasswordEN);
							} else {
								p.sendMessage(XLOGIN.changePasswordDE);
							}
							setPassword(p, password);
						}
					} else {
						sendText(p);
					}
				} else {
					// ARG 0
					if(args.length == 0) {
						sendTextAdmin(p);
					}
					// ARG 1
					else if (args.length == 1) {	
						if(args[0].equalsIgnoreCase("reload")) {
							// The plugin is cycled first, then the confirmation is sent.
							XLOGIN.reloadxlogin();
							if(getLanguage()) {
								p.sendMessage(XLOGIN.reloadConfigEN);
							} else {
								p.sendMessage(XLOGIN.reloadConfigDE);
							}
						}
						// The chooser inventory is titled and labelled in the current language.
						if(args[0].equalsIgnoreCase("language")) {
							if(getLanguage()) {
								openLanguageEN(p);
							} else {
								openLanguageDE(p);
							}
							
						}
					}
					else if(args.length == 2) {
						if(args[0].equalsIgnoreCase("changepassword")) {
							String password = args[1];
							if(getLanguage()) {
								p.sendMessage(XLOGIN.changePasswordEN);
							} else {
								p.sendMessage(XLOGIN.changePasswordDE);
							}
							setPassword(p, password);
						}
						if(args[0].equalsIgnoreCase("unregister")) {
							try {
								// getPlayer returns null when no online player matches.
								// isRegistert then throws NullPointerException on p.getName(), and
								// the catch below turns that into the not-online message, so only
								// online players can be unregistered.
								Player p2 = Bukkit.getServer().getPlayer(args[1]);
								if(!isRegistert(p2)) {
									if(getLanguage()) {
										p.sendMessage(XLOGIN.notRegistertEN);
									} else {
										p.sendMessage(XLOGIN.notRegistertDE);
									}
								} else {
									unregister(p2);
									if(getLanguage()) {
										p.sendMessage(XLOGIN.deletePlayerEN);
									} else {
										p.sendMessage(XLOGIN.deletePlayerDE);
									}
									// The reload runs after the entry is removed and the target
									// has been kicked.
									XLOGIN.reloadxlogin();
								}
							} catch (NullPointerException ex) {
								if(getLanguage()) {
									p.sendMessage(XLOGIN.notOnlineEN);
								} else {
									p.sendMessage(XLOGIN.notOnlineDE);
								}
							}
						}
					}
					// ARG 3
					else if(args.length == 3) {
						// set writes the target's hash and kicks the target rather than the admin.
						// A null from getPlayer is handled by the same NullPointerException path
						// as unregister.
						if(args[0].equalsIgnoreCase("set")) {
							try {
								Player p2 = Bukkit.getServer().getPlayer(args[1]);
								String password = args[2];
								if(isRegistert(p2)) {
									setPassword(p2, password);
									XLOGIN.reloadxlogin();
								} else {
									if(getLanguage()) {
										p.sendMessage(XLOGIN.notRegistertEN);
									} else {
										p.sendMessage(XLOGIN.notRegistertDE);
									}
								}
							} catch (NullPointerException ex) {
								if(getLanguage()) {
									p.sendMessage(XLOGIN.notOnlineEN);
								} else {
									p.sendMessage(XLOGIN.notOnlineDE);
								}
							}
						}
					} else {
						sendTextAdmin(p);		
					}
				}
			}
		}
		return true;
	}
	/**
	 * Overwrites any existing hash for p's name, then kicks p. For changepassword p is the sender;
	 * for set p is the target.
	 */
	private void setPassword(Player p, String password) {
		File ordner = new File("plugins/xLogin");
		File file = new File("plugins/xLogin", "playerdata.yml");
		// mkdir creates only the xLogin directory itself, so the plugins directory must already
		// exist.
		if(!ordner.exists()) {
			ordner.mkdir();
		}
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// An empty or freshly created file loads as an empty configuration, so the first set
		// creates the Login.data section.
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		cfg.set("Login.data." + p.getName(), toMD5Hash(password));
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(getLanguage()) {
			p.kickPlayer(XLOGIN.prefix + "\n" + "§aYou were kicked from the Server!" + "\n" +  "§cReason ► §6Your password has been changed!" + "\n" + "§6In another turn to ask you to support!");
		} else {
			p.kickPlayer(XLOGIN.prefix + "\n" + "§aDu wurdest vom Server gekickt!" + "\n" +  "§cGrund ► §6Dein Passwort wurde geändert!" + "\n" + "§6Bei weiteren Fragen wende dich doch an den Support!");
		}	
	}

	/**
	 * Returns true exactly when a key for p's name exists. As a side effect it may create the
	 * folder and file, and a null p throws NullPointerException, which callers rely on.
	 */
	public static boolean isRegistert(Player p) {
		boolean isregistert = false;
		File ordner = new File("plugins/xLogin");
		File file = new File("plugins/xLogin", "playerdata.yml");
		if (!ordner.exists()) {
			ordner.mkdir();
		}
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if(cfg.contains("Login.data." + p.getName())) {
			isregistert = true;
		} else {
			isregistert = false;
		}
		return isregistert;
	}

	public static void unregister(Player p) {
		File ordner = new File("plugins/xLogin");
		File file = new File("plugins/xLogin", "playerdata.yml");
		if (!ordner.exists()) {
			ordner.mkdir();
		}
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		// Setting a path to null removes it, so isRegistert returns false for this name
		// afterwards.
		cfg.set("Login.data." + p.getName(), null);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(getLanguage()) {
			p.kickPlayer(XLOGIN.prefix + "\n" + "§aYou were kicked from the Server!" + "\n" +  "§cReason ► §6ReSign In!");
		} else {
			p.kickPlayer(XLOGIN.prefix + "\n" + "§aDu wurdest vom Server gekickt!" + "\n" +  "§cGrund ► §6Registriere dich bitte neu!");
		}	
	}

	/**
	 * Puts the given stack into every slot as a background; callers overwrite slots 2 and 6
	 * afterwards, so the fill must come first.
	 */
	@SuppressWarnings("deprecation")
	private void fillInventory(Inventory inv, ItemStack is) {
		for (int i = 0; i < inv.getSize(); i++) {
			inv.setItem(i, is);
		}
	}

	/**
	 * shortid is passed as the item's damage value, cast to short, which selects a variant of the
	 * material.
	 */
	public static ItemStack createItem(Material mat, int amount, int shortid, String DisplayName) {
		short s = (short) shortid;
		ItemStack i = new ItemStack(mat, amount, s);
		ItemMeta meta = i.getItemMeta();
		meta.setDisplayName(DisplayName);
		i.setItemMeta(meta);
		return i;
	}

	private void openLanguageEN(Player p) {
		// One row of 9 slots: German sits in slot 2 and English in slot 6. The title differs
		// between the EN and DE versions, so anything matching this inventory by title has to
		// accept both.
		Inventory invEN = Bukkit.createInventory(p, 9, "§3Choose your Language");
		fillInventory(invEN, createItem(Material.STAINED_GLASS_PANE, 1, 11, " "));
		invEN.setItem(2, createItem(Material.DIAMOND_BLOCK, 1, 0, "§6German"));
		invEN.setItem(6, createItem(Material.GOLD_BLOCK, 1, 0, "§6English"));
		p.openInventory(invEN);
	}

	private void openLanguageDE(Player p) {
		Inventory invDE = Bukkit.createInventory(p, 9, "§3Wähle deine Sprache");
		fillInventory(invDE, createItem(Material.STAINED_GLASS_PANE, 1, 11, " "));
		invDE.setItem(2, createItem(Material.DIAMOND_BLOCK, 1, 0, "§6Deutsch"));
		invDE.setItem(6, createItem(Material.GOLD_BLOCK, 1, 0, "§6Englisch"));
		p.openInventory(invDE);
	}

	private void sendTextAdmin(Player p) {
		if (getLanguage()) {
			p.sendMessage(
					"§8============ " + XLOGIN.prefix + "§8============");
			p.sendMessage("§7►§c /xlogin unregister <player>");
			p.sendMessage("   §3Delete player's password");
			p.sendMessage("§7►§c /xlogin set <spieler> <password>");
			p.sendMessage("   §3Set player's password");
			p.sendMessage("§7►§c /xlogin changepassword <password>");
			p.sendMessage("   §3Change your password");
			p.sendMessage("§7►§c /xlogin language");
			p.sendMessage("   §3Set Language");
			p.sendMessage("§7►§c /xlogin reload");
			p.sendMessage("   §3Realod the Config");
		} else {
			p.sendMessage(
					"§8============ " + XLOGIN.prefix + "§8============");
			p.sendMessage("§7►§c /xlogin unregister <spieler>");
			p.sendMessage("   §3Lösche von einem Spieler das Passwort");
			p.sendMessage("§7►§c /xlogin set <spieler> <passwort>");
			p.sendMessage("   §3Setze von einem Spieler das Passwort");
			p.sendMessage("§7►§c /xlogin changepassword <passwort>");
			p.sendMessage("   §3Ändere dein Passwort");
			p.sendMessage("§7►§c /xlogin language");
			p.sendMessage("   §3Setze die Sprache");
			p.sendMessage("§7►§c /xlogin reload");
			p.sendMessage("   §3Reloade die Config");
		}
	}
	private void sendText(Player p) {
		if (getLanguage()) {
			p.sendMessage(
					"§8============ " + XLOGIN.prefix + "§8============");
			p.sendMessage("§7►§c /xlogin changepassword <password>");
			p.sendMessage("   §3Change your password");
		} else {
			p.sendMessage(
					"§8============ " + XLOGIN.prefix + "§8============");
			p.sendMessage("§7►§c /xlogin changepassword <passwort>");
			p.sendMessage("   §3Ändere dein Passwort");
		}
	}

	/**
	 * Writes the flag and persists it immediately; true means English.
	 */
	public static void setLanguage(boolean language) {
		Config.Config.set("Language", language);
		Config.save();
	}

	public static boolean getLanguage() {
		boolean language = false;
		// getBoolean yields false for a missing key, so German is the default until Language is
		// set to true.
		if (Config.Config.getBoolean("Language")) {
			language = true;
		}
		return language;
	}

	public static String toHexadecimal(byte[] source) {
		final StringBuilder sb = new StringBuilder();
		for (byte b : source) {
			// %2X pads to width two with a space, which is then replaced by 0: byte 0x0A gives "
			// A" and then "0A". A negative byte is printed as its unsigned value, so -1 gives
			// "FF".
			final String toAppend = String.format("%2X", b).replace(" ", "0");
			sb.append(toAppend);
		}
		return sb.toString();
	}

	/**
	 * Returns 32 uppercase hex characters for the 16-byte digest, or "" if MD5 is unavailable.
	 * getBytes uses the platform's default charset, so a non-ASCII password can hash differently
	 * under a different encoding.
	 */
	public static String toMD5Hash(String source) {
		String result = "";
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			final byte[] md5HashBytes = md5.digest(source.getBytes());
			result = toHexadecimal(md5HashBytes);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

}
