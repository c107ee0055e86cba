/*
 * Handles the two-argument register command. When the player is neither registered nor in
 * XLOGIN.login and both arguments are equal, the first one is hashed with MD5 to uppercase hex and
 * written under "Login.data.<player name>" in plugins/xLogin/playerdata.yml. After that, the
 * scheduled tasks of XLOGIN.xlogin are cancelled. The storage, hashing and language helpers match
 * those of the login command, so both commands read and write the same key and hash format.
 * Replies use the English XLOGIN texts when the "Language" config flag is true and German
 * otherwise.
 */
package me.melrorix.xLogin.commands;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import me.melrorix.xLogin.Config;
import me.melrorix.xLogin.XLOGIN;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CMD_Register implements CommandExecutor{
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		if(!(cs instanceof Player)){
			return true;
		}
		Player p = (Player) cs;
		// Exactly two arguments are expected: the password and its repeat.
		if(args.length == 2) {
			if(isRegistert(p)){
				if(getLanguage()==true) {
					p.sendMessage(XLOGIN.alreadyRegistertEN);
					return true;
				}
				else {
					p.sendMessage(XLOGIN.alreadyRegistertDE);
					return true;
				}
			}
			else if(XLOGIN.login.contains(p.getName())){
				if(getLanguage()==true) {
					p.sendMessage(XLOGIN.alreadyRegistertEN);
					return true;
				}
				else {
					p.sendMessage(XLOGIN.alreadyRegistertDE);
					return true;
				}
			}
			else {
			String password1 = args[0];
			String password2 = args[1];
			// The comparison is case-sensitive, and only password1 is hashed and stored.
			if(password1.equals(password2)) {
				register(p, password1);
				// Cancels every scheduler task owned by XLOGIN.xlogin, not only tasks for this
				// player.
				Bukkit.getScheduler().cancelTasks(XLOGIN.xlogin);
				if(getLanguage()==true) {
					p.sendMessage(XLOGIN.RegisterTrueEN);
				}
				else {
					p.sendMessage(XLOGIN.RegisterTrueDE);
				}
			}
			else{
				if(getLanguage()==true) {
					// On a mismatch the general failure line and the mismatch line are sent
					// together, split by a newline.
					p.sendMessage(XLOGIN.RegisterFalseEN+ "\n" + XLOGIN.RegisterPWFalseEN);
				}
				else {
					p.sendMessage(XLOGIN.RegisterFalseDE+ "\n" + XLOGIN.RegisterPWFalseDE);
				}
			}
		}
			
		}else{
			// With the wrong argument count, registered players are told they are already
			// registered and everyone else gets the failure text.
			if(isRegistert(p)){
				if(getLanguage()==true) {
					p.sendMessage(XLOGIN.alreadyRegistertEN);
					return true;
				}
				else {
					p.sendMessage(XLOGIN.alreadyRegistertDE);
					return true;
				}
			}
			else {
				if(getLanguage()==true){
					p.sendMessage(XLOGIN.RegisterFalseEN);
				}else if(getLanguage()==false){
					p.sendMessage(XLOGIN.RegisterFalseDE);
				}
			}
		}
		return true;
	}
	public static boolean isRegistert(Player p) {
		boolean isregistert = false;
		File ordner = new File("plugins/xLogin");
		File file = new File("plugins/xLogin", "playerdata.yml");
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
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if(cfg.contains("Login.data."+p.getName())) {
			isregistert=true;
		}
		return isregistert;
	}
	public static void register(Player p, String password) {
		File ordner = new File("plugins/xLogin");
		File file = new File("plugins/xLogin", "playerdata.yml");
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
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		// The player name becomes part of a dotted YAML path, so any dot in it would create nested
		// sections.
		cfg.set("Login.data."+p.getName(), toMD5Hash(password));
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void setLanguage(boolean language) {
		Config.Config.set("Language", language);
		Config.save();
	}
	public static boolean getLanguage() {
		boolean language = false;
		// A missing "Language" key reads as false, which selects German.
		if(Config.Config.getBoolean("Language")==true){
			language= true;
		}
		return language;
	}
	public static String toHexadecimal(byte[] source) {
		StringBuilder sb = new StringBuilder();
		// For example, byte 0x0A formats as " A" and becomes "0A", and byte -1 becomes "FF", so a
		// 16-byte digest yields 32 characters.
		for (byte b : source) {
			// two uppercase hex digits per byte, space padding turned into a leading zero
			String toAppend = String.format("%2X", b).replace(" ", "0");
			sb.append(toAppend);
		}
		return sb.toString();
	}
	public static String toMD5Hash(String source) {
		String result = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// If MD5 is unavailable the result stays the empty string.
			byte[] md5HashBytes = md5.digest(source.getBytes());
			result = toHexadecimal(md5HashBytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}
}
