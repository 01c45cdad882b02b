/*
 * Loads the named YAML file from the plugin's data folder once, in the constructor. The same
 * in-memory configuration is then handed out and edited until saveConfig writes it back to that
 * file.
 */
package me.belreza.statspp;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

// a YAML file of its own in the plugin's data folder
public class CustomConfig {

	private File file;

	private FileConfiguration config;

	public CustomConfig(JavaPlugin plugin, String fileName) {
		file = new File(plugin.getDataFolder(), fileName);
		config = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException e) {
			// A failed save is only logged, so callers get no signal and the in-memory values stay
			// unsaved.
			Bukkit.getLogger().log(Level.SEVERE, "could not save " + file, e);
		}
	}
}
