/* Stand-in of a Bukkit server for statspp, not a Minecraft server: it plays the server's part from typed lines. */
package standin;

import java.util.UUID;

import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.projectiles.ProjectileSource;

class StandinArrow extends StandinEntity implements Arrow {

	private final ProjectileSource shooter;

	StandinArrow(World world, ProjectileSource shooter) {
		super(world, "arrow", UUID.randomUUID());
		this.shooter = shooter;
	}

	@Override
	public ProjectileSource getShooter() {
		return shooter;
	}
}
