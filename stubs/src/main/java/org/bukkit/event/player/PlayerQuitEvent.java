/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {

	/**
	 * There is no quit message here, unlike Bukkit's constructor.
	 */
	public PlayerQuitEvent(Player player) {
		super(player);
	}
}
