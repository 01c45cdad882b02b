/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit;

/**
 * Only these constants, unlike Bukkit's much longer Sound.
 */
public enum Sound {
	CLICK, ENDERMAN_TELEPORT, CHICKEN_EGG_POP, FUSE, DIG_SNOW
}
