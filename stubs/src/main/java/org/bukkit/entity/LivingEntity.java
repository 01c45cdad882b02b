/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {

	Location getEyeLocation();

	boolean addPotionEffect(PotionEffect effect);

	double getHealth();

	void setHealth(double health);

	double getMaxHealth();

	void setMaxHealth(double health);

	void setMaximumAir(int ticks);
}
