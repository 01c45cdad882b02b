/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit;

/**
 * Only these constants, unlike Bukkit's much longer Effect.
 */
public enum Effect {
	HEART, MOBSPAWNER_FLAMES, VILLAGER_THUNDERCLOUD, SMOKE, BLAZE_SHOOT, INSTANT_SPELL, MAGIC_CRIT
}
