/*
 * Loads plugins/xLogin/config.yml once, when the class initializes, and shares it statically; save
 * writes it back and prints any write error.
 */
package me.melrorix.xLogin;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	public static YamlConfiguration Config = YamlConfiguration.loadConfiguration(new File("plugins/xLogin", "config.yml"));

	public static void save() {
		try {
			Config.save(new File("plugins/xLogin", "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
