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

	/** Refuses a health below 0 or above the maximum health, as a server does. */
	@Override
	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) {
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", not " + health);
		}
		this.health = health;
	}

	@Override
	public double getMaxHealth() {
		return maxHealth;
	}

	/** Lowers the health to the new maximum where it is above it. */
	@Override
	public void setMaxHealth(double health) {
		maxHealth = health;
		this.health = Math.min(this.health, health);
	}

	@Override
	public void setMaximumAir(int ticks) {
		maximumAir = ticks;
	}
}
