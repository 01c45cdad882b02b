/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {

	World getWorld();

	Location getLocation();

	UUID getUniqueId();

	void setFireTicks(int ticks);
}
