/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

	private final Material type;

	/**
	 * This keeps the type only; Bukkit's ItemStack also keeps an amount.
	 */
	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}
}
