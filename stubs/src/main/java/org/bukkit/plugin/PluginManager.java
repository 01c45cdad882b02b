/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {

	void registerEvents(Listener listener, Plugin plugin);

	/** Refuses a permission that is already added. */
	void addPermission(Permission permission);

	/** Calls each registered @EventHandler method whose parameter takes the event. */
	void callEvent(Event event);
}
