/*
 * Checks what enabling, the save timer, disabling, joining and quitting do to the plugin's two
 * files and to the stored player data.
 */
package me.belreza.statspp;

import static me.belreza.statspp.Fixture.PLUGIN;
import static me.belreza.statspp.Fixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.Test;

public class LifecycleTest {

	@Test
	public void enablingWritesTheConfigAndPlayerDataIsSavedByTheTimerAndOnDisable() throws Exception {
		assertTrue(new File(Fixture.DATA, "config.yml").isFile());
		File saved = new File(Fixture.DATA, "PlayerData.yml");
		// Deleting the file first means it can only reappear by being saved again.
		saved.delete();
		// Waits up to 100 × 50 ms, five seconds, for the timer's save.
		for (int i = 0; i < 100 && !saved.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue("saved by the timer", saved.exists());
		saved.delete();
		PLUGIN.onDisable();
		assertTrue("saved on disable", saved.exists());
	}

	@Test
	public void joiningWritesEachDefaultAndTheHealthSavedAtQuitComesBack() {
		run("join Jo");
		Player jo = Bukkit.getPlayer("Jo");
		FileConfiguration config = PLUGIN.getConfig();
		String path = PlayerManager.getStatsPath(jo);
		// Player data is kept under the unique id, with the name stored beside it.
		assertEquals("Jo", PLUGIN.playerData.get("Users." + jo.getUniqueId() + ".name"));
		for (String stat : PlayerManager.playerStats) {
			assertEquals(stat, config.getDouble("Server.defaults." + stat), PLUGIN.playerData.get(path + stat));
		}
		// Every weapon listed in the config gets every weapon stat, each at its default.
		for (String weapon : config.getStringList("weapons")) {
			for (String stat : PlayerManager.weaponStats) {
				assertEquals(stat, config.getDouble("Server.defaults." + stat), PLUGIN.playerData.get(path + weapon + "." + stat));
			}
		}
		// Joining sets the maximum health to the stat 24, while the health itself stays 20.
		assertTrue(run("info Jo").startsWith("Jo: health 20.0 of 24.0, maximum air 200,"));
		run("hit mob Jo 5");
		run("quit Jo");
		run("join Jo");
		// A mob's hit of 5 left 15, and rejoining brings back that health rather than 20.
		assertTrue(run("info Jo").startsWith("Jo: health 15.0 of 24.0"));
	}
}
