/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit.potion;

/**
 * This is an enum here; Bukkit's PotionEffectType is a class with more constants.
 */
public enum PotionEffectType {
	ABSORPTION, BLINDNESS, CONFUSION, FIRE_RESISTANCE, HEALTH_BOOST, HUNGER, INCREASE_DAMAGE, INVISIBILITY, JUMP,
	POISON, REGENERATION, SLOW, SPEED, WEAKNESS, WITHER
}
