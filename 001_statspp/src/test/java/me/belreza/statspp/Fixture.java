package me.belreza.statspp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Bukkit;

import standin.StandinServer;

// statspp enabled once for all tests, in the stand-in server, as a server enables it
final class Fixture {

	static final File DATA = new File("target/test-server/plugins/statspp");

	static final statspp PLUGIN;

	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/**
	 * Autoflush is on, so printed holds everything once handle returns.
	 */
	private static final StandinServer SERVER = new StandinServer(new File("target/test-server"), new PrintStream(printed, true));

	static {
		// The files are deleted first, so enabling writes the default config and no player data is
		// left from an earlier run.
		new File(DATA, "config.yml").delete();
		new File(DATA, "PlayerData.yml").delete();
		try {
			PLUGIN = (statspp) SERVER.enable(Fixture.class.getClassLoader());
		} catch (Exception e) {
			// A failed enable fails every test class that uses Fixture.
			throw new IllegalStateException(e);
		}
	}

	private Fixture() {
	}

	// what the server printed for the line
	static String run(String line) {
		printed.reset();
		SERVER.handle(line);
		return printed.toString().trim();
	}

	// the last line printed for a hit, after the attacker's cooldown of attackRate 0 has passed
	static String hit(String line) throws InterruptedException {
		Thread.sleep(2);
		String[] lines = run(line).split("\n");
		return lines[lines.length - 1].trim();
	}

	static double stat(String player, String stat) {
		return PLUGIN.playerData.getDouble(PlayerManager.getStatsPath(Bukkit.getPlayer(player)) + stat);
	}
}
