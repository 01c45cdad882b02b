/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {

	/**
	 * There is no join message here, unlike Bukkit's constructor.
	 */
	public PlayerJoinEvent(Player player) {
		super(player);
	}
}
