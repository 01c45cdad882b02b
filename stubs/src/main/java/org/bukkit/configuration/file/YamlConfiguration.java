/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** The file's values; empty when the file is missing. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				Object values = new Yaml().load(reader);
				if (values instanceof Map) {
					config.root.putAll((Map<String, Object>) values);
				}
			} catch (IOException e) {
				Bukkit.getLogger().log(Level.SEVERE, "Could not load " + file, e);
			}
		}
		return config;
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(root);
	}
}
