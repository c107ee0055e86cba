/*
 * Main plugin class for a login system: it keeps static state that the command and listener
 * classes reach through this class, namely the running instance, a language flag, a shared list of
 * names, and every chat message in German (DE) and English (EN). On enable it stores itself, calls
 * Config.save(), binds three command executors and registers two listeners. reloadxlogin cycles
 * the plugin through disable and enable, so the registration steps run again.
 */
package me.melrorix.xLogin;

import java.util.ArrayList;

import me.melrorix.xLogin.commands.CMD_Base;
import me.melrorix.xLogin.commands.CMD_Login;
import me.melrorix.xLogin.commands.CMD_Register;
import me.melrorix.xLogin.events.EVENT_Chooser;
import me.melrorix.xLogin.events.EVENT_Login;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class XLOGIN extends JavaPlugin {
	public static XLOGIN xlogin;
	
	public static boolean english = false;

    public static ArrayList<String> login = new ArrayList<String>();

	/**
	 * The § sequences are Minecraft color codes. Every message below concatenates this prefix
	 * while the class is being initialized, so changing prefix later leaves the already built
	 * messages unchanged.
	 */
	public static String prefix = "§7[§cx§3Login§7] §r";
	/**
	 * Looked up by name when the class loads; onEnable reassigns it to this instance, so
	 * reloadxlogin acts on the running plugin.
	 */
	static Plugin plugin = Bukkit.getPluginManager().getPlugin("xLogin");
		
	public static String notRegistertDE = prefix + "§cDu bist nicht registriert! §6/register <passwort> <passwort>";
	public static String notLoggedInDE = prefix + "§cDu bist nicht eingeloggt! §6/login <passwort>";
	public static String alreadyRegistertDE = prefix + "§cDu bist bereits registriert!";
	public static String alreadyLoggedInDE = prefix + "§cDu bist bereits eingeloggt!";
	public static String LoggedFalseDE = prefix + "§cVerwende: §6/login <passwort>";
	public static String RegisterFalseDE = prefix + "§cVerwende: §6/register <passwort> <passwort>";
	public static String LoggedTrueDE = prefix + "§aErfolgreich eingeloggt!";

	/**
	 * Static initializers run in textual order, so notLoggedInDE must be declared above this line.
	 * The success text ends with the login prompt because registering does not log the player in.
	 */
	public static String RegisterTrueDE = prefix + "§aErfolgreich registriert!" + "\n" + notLoggedInDE;
	public static String RegisterPWFalseDE = prefix + "§cDie Passwörter stimmen nicht über ein!";
	public static String LoggedPWFalseDE = prefix + "§cDas Passwort ist falsch!";
	public static String noPermDE = prefix + "§cDu hast keine Rechte!";
	public static String reloadConfigDE = prefix + "§aConfig wurde neugeladen!";
	public static String deletePlayerDE = prefix + "§aSpieler wurde aus Config gelöscht!";
	public static String notOnlineDE = prefix + "§cDer Spieler ist nicht Online!";
	public static String setLanguageDE = prefix + "§aDie Nachrichten wurden auf §6Deutsch §agesetzt!";
	public static String toLongLoggedInDE = prefix + "§cDu hast zulange für das einloggen gebraucht!";
	public static String toLongRegisterDE = prefix + "§cDu hast zu lange für das registrieren gebraucht!";
	public static String changePasswordDE = prefix + "§aDu hast dein Passwort geändert!";
	
	public static String notRegistertEN = prefix + "§cYou are not registered!! §6/register <password> <password>";
	public static String notLoggedInEN = prefix + "§cYou are not logged in! §6/login <passwort>";
	public static String alreadyRegistertEN = prefix + "§cYou are already registered!";
	public static String alreadyLoggedInEN = prefix + "§cYou are already logged in!";
	public static String LoggedFalseEN = prefix + "§cUse: §6/login <password>";
	public static String RegisterFalseEN = prefix + "§cUse: §6/register <password> <password>";
	public static String LoggedTrueEN = prefix + "§aSuccessful logged in!";
	/**
	 * Same pattern as the German text: the English not-logged-in prompt is appended, and it must
	 * already be initialized.
	 */
	public static String RegisterTrueEN = prefix + "§aSuccessful registered!" + "\n" + notLoggedInEN;
	public static String RegisterPWFalseEN = prefix + "§cThe passwords don't match!";
	public static String LoggedPWFalseEN = prefix + "§cThe password is wrong!";
	public static String noPermEN = prefix + "§cYou have no Permisson!";
	public static String reloadConfigEN = prefix + "§aConfig has been reloaded!";
	public static String deletePlayerEN = prefix + "§aPlayer has been deleted from Config!";
	public static String notOnlineEN = prefix + "§cThe Player isn't online!";
	public static String setLanguageEN = prefix + "§aLanguage has been set to §6English§a!";
	public static String toLongLoggedInEN = prefix + "§cYou have to long for login used!";
	public static String toLongRegisterEN = prefix + "§cYou have to long for register used!";
	public static String changePasswordEN = prefix + "§aYour password have been changed!";


	@Override
	public void onEnable() {
		// Stored first, so code that reads XLOGIN.xlogin sees this instance once commands and
		// listeners start firing.
		xlogin = this;
		plugin = this;
		Config.save();
		regCMD();
		regEvents(getServer().getPluginManager());
	}
	

	@Override
	public void onDisable() {
		// Clears the scheduler's pending tasks whenever the plugin is disabled, including during
		// reloadxlogin.
		Bukkit.getScheduler().cancelAllTasks();
	}

	/**
	 * getCommand returns null for names missing from the plugin description, and setExecutor would
	 * then throw, so all three names must be declared there.
	 */
	public void regCMD() {
		getCommand("register").setExecutor(new CMD_Register());
		getCommand("login").setExecutor(new CMD_Login());
		getCommand("xlogin").setExecutor(new CMD_Base());
	}
	/**
	 * Listeners are registered against this plugin, so Bukkit drops them on disable and a later
	 * enable registers fresh instances.
	 */
	public void regEvents(PluginManager pluginManager) {
		pluginManager.registerEvents(new EVENT_Login(),this);
		pluginManager.registerEvents(new EVENT_Chooser(),this);
	}
	/**
	 * Disable followed by enable runs onDisable and then onEnable on the same loaded class.
	 * Commands and listeners are set up again, while static fields such as login keep their
	 * contents.
	 */
	public static void reloadxlogin() {
		Bukkit.getPluginManager().disablePlugin(plugin); 
		Bukkit.getPluginManager().enablePlugin(plugin);
	}
}
