/* Stand-in of a Bukkit server for statspp, not a Minecraft server: it plays the server's part from typed lines. */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;

/** A living entity that is no player. */
class StandinMob extends StandinEntity implements LivingEntity {

	final List<PotionEffect> effects = new ArrayList<PotionEffect>();
	double health = 20;
	double maxHealth = 20;
	int maximumAir = 300;

	StandinMob(World world, String name, UUID id) {
		super(world, name, id);
	}

	@Override
	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		return effects.add(effect);
	}

	@Override
	public double getHealth() {
		return health;
	}

	/** Between 0 and the maximum health. */
	@Override
	public void setHealth(double health) {
		this.health = Math.max(0, Math.min(health, maxHealth));
	}

	@Override
	public void setMaxHealth(double health) {
		maxHealth = health;
		setHealth(this.health);
	}

	@Override
	public void setMaximumAir(int ticks) {
		maximumAir = ticks;
	}
}
