/* Stand-in of a Bukkit server for statspp, not a Minecraft server: it plays the server's part from typed lines. */
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

/** An entity standing at 0,64,0 of the one world. */
abstract class StandinEntity implements Entity {

	private final World world;
	private final String name;
	private final UUID id;
	int fireTicks;

	StandinEntity(World world, String name, UUID id) {
		this.world = world;
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public Location getLocation() {
		return new Location(world, 0, 64, 0);
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	@Override
	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}
}
