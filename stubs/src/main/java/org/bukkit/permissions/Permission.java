/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit.permissions;

public class Permission {

	private final String name;

	/**
	 * This keeps a name only; Bukkit's Permission also has a default and children.
	 */
	public Permission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
