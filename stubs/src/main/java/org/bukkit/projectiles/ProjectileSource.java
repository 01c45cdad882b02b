/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit.projectiles;

/** What can shoot a projectile. */
public interface ProjectileSource {
}
