/*
 * Drives the plugin end to end through StandInServer. Each test feeds console lines (join, type,
 * move, click, quit, wait) and compares the printed output, built from XLOGIN's message constants,
 * and sometimes the YAML files under plugins/xLogin. startEmpty deletes those files and clears
 * Language in the shared Config before each test. run restores System.in and System.out and clears
 * XLOGIN.login, so runs don't share logins. While Language is unset, the expected texts are the
 * German ones.
 */
package me.melrorix.xLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.standin.StandInServer;
import org.junit.Before;
import org.junit.Test;

public class XLoginTest {
	/**
	 * This is the kick text that follows the prefix after a password change; changePassword, where
	 * the player changes it, and setPassword, where an admin sets it, both expect it.
	 */
	static final String KICKED_PASSWORD = "\n§aDu wurdest vom Server gekickt!\n§cGrund ► §6Dein Passwort wurde geändert!\n§6Bei weiteren Fragen wende dich doch an den Support!";

	@Before
	public void startEmpty() {
		// listFiles gives null while the folder does not exist, which is why the loop condition
		// checks for null.
		File[] files = new File("plugins/xLogin").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		// Config.Config is loaded once per JVM and stays in memory, so deleting config.yml alone
		// would not undo a language saved by an earlier test.
		Config.Config.set("Language", null);
	}

	/** Starts the stand-in server as the start does, types the lines at its console and returns what it prints. */
	static String run(String... lines) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The lines are joined with newlines, and the server reads until the input ends, so main
		// returns after the last line and disables the plugin.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
		// main wraps whatever System.out is when it starts, so swapping it first is what sends the
		// server's output into printed.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			StandInServer.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
			// Clearing the shared login set keeps logins from carrying into the next run, even
			// within one test, as in the second run of language.
			XLOGIN.login.clear();
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Formats messages the way StandInPlayer prints them, one "name: message" line each; a message
	 * containing a newline still counts as one entry, such as RegisterFalseDE + "\n" +
	 * RegisterPWFalseDE.
	 */
	static String said(String name, String... messages) {
		StringBuilder lines = new StringBuilder();
		for (String message : messages) {
			lines.append(name).append(": ").append(message).append('\n');
		}
		return lines.toString();
	}

	static String file(String name) throws Exception {
		return new String(Files.readAllBytes(new File("plugins/xLogin", name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void register() throws Exception {
		// The steps are mismatched passwords, a missing second password, a match, and then a
		// repeat, which must answer alreadyRegistertDE.
		String out = run("join Alice", "type Alice /register geheim anders", "type Alice /register geheim", "type Alice /register geheim geheim", "type Alice /register geheim geheim");
		assertEquals("* Alice joined\n" + said("Alice", XLOGIN.notRegistertDE, XLOGIN.RegisterFalseDE + "\n" + XLOGIN.RegisterPWFalseDE,
				XLOGIN.RegisterFalseDE, XLOGIN.RegisterTrueDE, XLOGIN.alreadyRegistertDE), out);
		// The password is stored under Login.data.<name> as a fixed 32-digit hex string, not as
		// plain text.
		assertEquals("Login:\n  data:\n    Alice: E8636EA013E682FAF61F56CE1CB1AB5C\n", file("playerdata.yml"));
	}

	@Test
	public void login() throws Exception {
		// /login before registering and /login without a password both fail; a wrong password
		// answers with LoggedPWFalseDE and LoggedFalseDE as one message.
		String out = run("join Alice", "type Alice /login geheim", "type Alice /register geheim geheim", "type Alice /login",
						"type Alice /login falsch", "type Alice /login geheim", "type Alice /login geheim");
		assertEquals("* Alice joined\n" + said("Alice", XLOGIN.notRegistertDE, XLOGIN.notRegistertDE, XLOGIN.RegisterTrueDE, XLOGIN.LoggedFalseDE,
				XLOGIN.LoggedPWFalseDE + "\n" + XLOGIN.LoggedFalseDE, XLOGIN.LoggedTrueDE, XLOGIN.alreadyLoggedInDE), out);
	}

	@Test
	public void loginGate() throws Exception {
		// Time advances only on wait lines, so every earlier line happens at tick 0. wait 59
		// reaches tick 1180, before the 1200-tick kick, and wait 1 reaches 1200, so both kicks
		// appear after the last line.
		String out = run("join Alice", "move Alice", "type Alice hallo", "type Alice /spawn", "type Alice /register geheim geheim", "type Alice /login geheim",
						"move Alice", "type Alice hallo", "type Alice /spawn", "quit Alice", "join Alice", "move Alice", "join Bob", "wait 59", "wait 1");
		// After quitting, Alice must log in again; being registered, she is reminded with
		// notLoggedInDE. Once she is logged in, /spawn reaches the server and gets "Unknown
		// command.".
		assertEquals("* Alice joined\n" + said("Alice", XLOGIN.notRegistertDE) + "* Alice's move was cancelled\n"
				+ said("Alice", XLOGIN.notRegistertDE) + "* Alice's chat was cancelled\n"
				+ said("Alice", XLOGIN.notRegistertDE) + "* Alice's command was cancelled\n"
				+ said("Alice", XLOGIN.RegisterTrueDE, XLOGIN.LoggedTrueDE) + "* Alice moves\n<Alice> hallo\n" + said("Alice", "Unknown command.")
				+ "* Alice left\n* Alice joined\n" + said("Alice", XLOGIN.notLoggedInDE) + "* Alice's move was cancelled\n"
				+ "* Bob joined\n" + said("Bob", XLOGIN.notRegistertDE)
				+ "* Alice was kicked: " + XLOGIN.toLongLoggedInDE + "\n* Bob was kicked: " + XLOGIN.toLongRegisterDE + "\n", out);
	}

	@Test
	public void changePassword() throws Exception {
		String out = run("join Alice", "type Alice /register geheim geheim", "type Alice /login geheim", "type Alice /xlogin changepassword neu",
				"join Alice", "type Alice /login geheim", "type Alice /login neu");
		// The password change kicks Alice, and after she rejoins only the new password works.
		assertTrue(out.contains(said("Alice", XLOGIN.LoggedTrueDE, XLOGIN.changePasswordDE) + "* Alice was kicked: " + XLOGIN.prefix + KICKED_PASSWORD + "\n* Alice joined\n"
				+ said("Alice", XLOGIN.notLoggedInDE, XLOGIN.LoggedPWFalseDE + "\n" + XLOGIN.LoggedFalseDE, XLOGIN.LoggedTrueDE)));
	}

	@Test
	public void help() throws Exception {
		// When a non-operator types /xlogin reload, the player help is shown again and nothing is
		// reloaded, which is why playerHelp appears twice.
		String out = run("join Alice", "type Alice /register a a", "type Alice /login a", "type Alice /xlogin", "type Alice /xlogin reload",
				"join Admin op", "type Admin /register a a", "type Admin /login a", "type Admin /xlogin");
		String playerHelp = said("Alice", "§8============ " + XLOGIN.prefix + "§8============", "§7►§c /xlogin changepassword <passwort>", "   §3Ändere dein Passwort");
		assertTrue(out.contains(said("Alice", XLOGIN.LoggedTrueDE) + playerHelp + playerHelp + "* Admin joined"));
		assertTrue(out.endsWith(said("Admin", XLOGIN.LoggedTrueDE, "§8============ " + XLOGIN.prefix + "§8============", "§7►§c /xlogin unregister <spieler>",
				"   §3Lösche von einem Spieler das Passwort", "§7►§c /xlogin set <spieler> <passwort>", "   §3Setze von einem Spieler das Passwort",
				"§7►§c /xlogin changepassword <passwort>", "   §3Ändere dein Passwort", "§7►§c /xlogin language", "   §3Setze die Sprache",
				"§7►§c /xlogin reload", "   §3Reloade die Config")));
	}

	@Test
	public void language() throws Exception {
		// Clicking slot 0 only cancels the click; slot 6 switches to English, and in the second
		// run slot 2 switches back to German.
		String out = run("join Admin op", "type Admin /register a a", "type Admin /login a", "type Admin /xlogin language", "click Admin 0", "click Admin 6",
				"type Admin /login a");
		assertTrue(out.contains("* Admin opens \"§3Wähle deine Sprache\":\n  0 STAINED_GLASS_PANE \" \"\n"));
		assertTrue(out.contains("  2 DIAMOND_BLOCK \"§6Deutsch\"\n"));
		assertTrue(out.endsWith("* Admin's click was cancelled\n" + said("Admin", XLOGIN.setLanguageEN) + "* Admin's click was cancelled\n"
				+ said("Admin", XLOGIN.alreadyLoggedInEN)));
		// The second run starts in English because Config holds Language true both in memory and
		// on disk.
		assertEquals("Language: true\n", file("config.yml"));
		out = run("join Admin op", "type Admin /login a", "type Admin /xlogin language", "click Admin 2", "type Admin /login a");
		assertTrue(out.startsWith("* Admin joined as an operator\n" + said("Admin", XLOGIN.notLoggedInEN, XLOGIN.LoggedTrueEN)
				+ "* Admin opens \"§3Choose your Language\""));
		assertTrue(out.endsWith(said("Admin", XLOGIN.setLanguageDE) + "* Admin's click was cancelled\n" + said("Admin", XLOGIN.alreadyLoggedInDE)));
		assertEquals("Language: false\n", file("config.yml"));
	}

	@Test
	public void unregister() throws Exception {
		// Alice has registered but not logged in, so the gate cancels her /xlogin; for the admin,
		// an offline name answers notOnlineDE.
		String out = run("join Admin op", "type Admin /register a a", "type Admin /login a", "join Alice", "type Alice /register b b",
				"type Alice /xlogin unregister Nobody", "type Admin /xlogin unregister Nobody", "type Admin /xlogin unregister Alice",
				"join Carl", "type Admin /xlogin unregister Carl");
		assertTrue(out.contains("* Alice's command was cancelled\n" + said("Admin", XLOGIN.notOnlineDE) + "* Alice was kicked: " + XLOGIN.prefix
				+ "\n§aDu wurdest vom Server gekickt!\n§cGrund ► §6Registriere dich bitte neu!\n" + said("Admin", XLOGIN.deletePlayerDE)));
		// Unregistering a player who is online but not registered answers notRegistertDE to the
		// admin.
		assertTrue(out.endsWith(said("Carl", XLOGIN.notRegistertDE) + said("Admin", XLOGIN.notRegistertDE)));
		assertFalse(file("playerdata.yml").contains("Alice"));
		assertTrue(file("playerdata.yml").contains("Admin"));
	}

	@Test
	public void setPassword() throws Exception {
		String out = run("join Admin op", "type Admin /register a a", "type Admin /login a", "join Alice", "type Alice /register b b",
				"type Admin /xlogin set Nobody c", "type Admin /xlogin set Alice c", "join Alice", "type Alice /login b", "type Alice /login c");
		// set fails for an offline name; for Alice it kicks her, and afterwards only the new
		// password c logs her in.
		assertTrue(out.contains(said("Admin", XLOGIN.notOnlineDE) + "* Alice was kicked: " + XLOGIN.prefix + KICKED_PASSWORD + "\n* Alice joined\n"
				+ said("Alice", XLOGIN.notLoggedInDE, XLOGIN.LoggedPWFalseDE + "\n" + XLOGIN.LoggedFalseDE, XLOGIN.LoggedTrueDE)));
	}

	@Test
	public void reload() throws Exception {
		// After a reload the gate still works: Bob's move is cancelled and he can still register.
		String out = run("join Admin op", "type Admin /register a a", "type Admin /login a", "type Admin /xlogin reload", "join Bob", "move Bob",
				"type Bob /register b b");
		assertTrue(out.endsWith(said("Admin", XLOGIN.reloadConfigDE) + "* Bob joined\n" + said("Bob", XLOGIN.notRegistertDE)
				+ "* Bob's move was cancelled\n" + said("Bob", XLOGIN.RegisterTrueDE)));
	}
}
