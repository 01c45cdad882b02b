/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit.event;

/** A class whose @EventHandler methods are registered with the plugin manager. */
public interface Listener {
}
