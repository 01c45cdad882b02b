/*
 * Keeps each player's stats in the plugin's player data configuration under Users.<uuid>.stats.,
 * with weapon stats nested one level deeper under the material name, and turns them into checks
 * and numbers for EventManager. All members are static. The constructor fills the shared fields
 * and stat-name lists, so it must run before any other method. It also copies plugin.eventManager,
 * which must already exist because canHit and setDefaults read it. Chance stats are percentages
 * compared with a random float in [0, 100).
 */
package me.belreza.statspp;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PlayerManager {
	private static FileConfiguration dataFile;
	private static FileConfiguration config;
	private static Random numGenerator;

	/**
	 * Weapon stats are stored once per enabled weapon, and player stats once per player; allStats
	 * is their union.
	 */
	public static List<String> allStats = new ArrayList<String>(5);
	public static List<String> weaponStats = new ArrayList<String>(3);
	public static List<String> playerStats = new ArrayList<String>(2);

	private static EventManager eventManager;

	/**
	 * The random generator is seeded from the current time, and rolls from every player share this
	 * single generator.
	 */
	public PlayerManager(statspp plugin) {
		dataFile = plugin.playerData;
		config = plugin.getConfig();
		numGenerator = new Random(System.currentTimeMillis());

		weaponStats.add("attackRate");
		weaponStats.add("criticalRate");
		weaponStats.add("criticalModifier");
		weaponStats.add("strength");

		weaponStats.add("dark");
		weaponStats.add("light");
		weaponStats.add("heat");
		weaponStats.add("cold");
		weaponStats.add("berserk");
		weaponStats.add("corrupt");

		playerStats.add("dodgeRate");
		playerStats.add("blockRate");
		playerStats.add("health");
		playerStats.add("lungs");
		playerStats.add("armor");

		allStats.addAll(weaponStats);
		allStats.addAll(playerStats);

		eventManager = plugin.eventManager;
	}

	/**
	 * The trailing dot lets callers append a stat name, or a weapon name, a dot and a stat name.
	 */
	public static String getStatsPath(Player player) {
		return "Users." + player.getUniqueId() + ".stats.";
	}

	public static boolean isStatSet(Player player, String stat) {
		return dataFile.isSet(getStatsPath(player) + stat);
	}
	
	public static boolean isWeaponStatSet(Player player, String weapon, String stat) {
		return dataFile.isSet(getStatsPath(player) + weapon + "." + stat);
	}

	public static void setStat(Player player, String curStat, Object value) {
		dataFile.set(getStatsPath(player) + curStat, value);
	}
	
	public static void setWeaponStat(Player player, String weapon, String stat, Object value) {
		dataFile.set(getStatsPath(player) + weapon  + "." + stat, value);
	}

	/**
	 * Unset cooldowns read as 0, so a player with no cooldown stored can always hit.
	 */
	public static boolean canHit(Player attacker) {
		if (!eventManager.enabledStats.contains("attackRate"))
			return true;

		if (System.currentTimeMillis() > getHitCooldown(attacker))
			return true;
		else
			return false;
	}

	/**
	 * attackRate is in seconds; for example, 0.5 stores the current time plus 500 ms. It is kept
	 * outside the stats path, so setDefaults never touches it.
	 */
	public static void setHitCooldown(Player player, String weapon) {
		long curTime = System.currentTimeMillis();
		double attackRate = dataFile.getDouble(getStatsPath(player) + weapon
				+ ".attackRate");
		dataFile.set(
				"Users." + player.getUniqueId() + ".attackCooldown",
				(long) (curTime + (attackRate * 1000D)));
	}

	public static long getHitCooldown(Player player) {
		return dataFile.getLong("Users." + player.getUniqueId()
				+ ".attackCooldown");
	}

	public static double getCritMod(Player player, String weapon) {
		return dataFile.getDouble(getStatsPath(player) + weapon
				+ ".criticalModifier");
	}

	/**
	 * A criticalRate of 25 succeeds when the roll is at or below 25, about a quarter of the time.
	 */
	public static boolean canCrit(Player player, String weapon) {
		double critRate = dataFile.getDouble(getStatsPath(player) + weapon
				+ ".criticalRate");
		float num = numGenerator.nextFloat() * 100F;
		if (num <= critRate)
			return true;
		else
			return false;
	}

	/**
	 * Converted from a percentage to a fraction; for example, 50 gives 0.5.
	 */
	public static double getBlockRate(Player player) {
		return (dataFile.getDouble(getStatsPath(player) + "blockRate") / 100D);
	}

	public static boolean canDodge(Player player) {
		float num = numGenerator.nextFloat() * 100F;
		double dodgeRate = dataFile.getDouble(getStatsPath(player)
				+ "dodgeRate");

		return num <= dodgeRate;
	}

	/**
	 * Only fills gaps: values already stored are kept, and disabled stats are never written.
	 */
	public static void setDefaults(Player player) {
		List<String> enabledStats = eventManager.enabledStats;

		dataFile.set("Users." + player.getUniqueId() + ".name", player.getName());

		// Player stats are checked individually and take their value from Server.defaults.<stat>.
		for (int i = 0; i < playerStats.size(); i++) {
			String stat = playerStats.get(i);
			if (!isStatSet(player, stat) && enabledStats.contains(stat)) {
				double defValue = config.getDouble("Server.defaults." + stat);
				setStat(player, stat, defValue);
			}
		}

		// Each enabled weapon stat is seeded for every enabled weapon that lacks it, so a weapon
		// added to the config later gets defaults on the player's next join.
		for (int i = 0; i < weaponStats.size(); i++) {
			String stat = weaponStats.get(i);
			if (enabledStats.contains(stat)) {
				double defValue = config.getDouble("Server.defaults." + stat);

				for (int j = 0; j < eventManager.enabledWeapons.size(); j++) {
					String weapon = eventManager.enabledWeapons.get(j);
					if (!isWeaponStatSet(player, weapon, stat))
						setWeaponStat(player, weapon, stat, defValue);
				}
			}
		}
	}

	/**
	 * With a null weapon the chance is read as a player stat; otherwise it is read as a weapon
	 * stat. The roll must be strictly below the chance, so a chance of 0 never succeeds.
	 */
	public static boolean testLuck(Player player, String stat, String weapon) {
		float num = numGenerator.nextFloat() * 100F;

		if (weapon == null) {
			double chance = dataFile.getDouble(getStatsPath(player) + stat);
			if (num < chance)
				return true;
			else
				return false;
		} else {
			double chance = dataFile.getDouble(getStatsPath(player) + weapon
					+ "." + stat);
			if (num < chance)
				return true;
			else
				return false;
		}
	}

	public static void refreshStats(Player player) {
		double health = dataFile.getDouble(getStatsPath(player) + "health");
		// Lungs are counted in seconds and converted to air ticks; for example, 15 gives 300.
		int lungs = dataFile.getInt(getStatsPath(player) + "lungs") * 20;

		// A zero or unset value leaves the current maximum in place.
		if (health > 0)
			player.setMaxHealth(health);

		if (lungs > 0)
			player.setMaximumAir(lungs);
	}

	public static double getStrength(Player player, String weapon) {
		return dataFile.getDouble(getStatsPath(player) + weapon
				+ ".strength");
	}

	public static double getMaxArmor(Player player) {
		return dataFile.getDouble(getStatsPath(player) + "armor");
	}

	/**
	 * Values below 1, including an unset stat that reads as 0, fall back to 20 so a joining player
	 * is never restored at zero health.
	 */
	public static double getSavedHealth(Player player) {
		double health = dataFile.getDouble(getStatsPath(player) + "savedHealth");

		if (health < 1)
			health = 20;

		return health;
	}
}
