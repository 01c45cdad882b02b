/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit;

public class Location {

	private double x;
	private double y;
	private double z;

	public Location(World world, double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Moves this location and returns it. */
	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	@Override
	public String toString() {
		return x + "," + y + "," + z;
	}
}
