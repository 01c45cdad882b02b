/* Stand-in of the Bukkit 1.8 API, not Bukkit itself: only what statspp and the stand-in server call. */
package org.bukkit.event.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event implements Cancellable {

	public enum DamageModifier {
		BASE, BLOCKING, ARMOR
	}

	private final Entity entity;
	private final Map<DamageModifier, Double> modifiers = new EnumMap<DamageModifier, Double>(DamageModifier.class);
	private boolean cancelled;

	public EntityDamageEvent(Entity damagee, double damage) {
		entity = damagee;
		for (DamageModifier modifier : DamageModifier.values()) {
			modifiers.put(modifier, 0D);
		}
		modifiers.put(DamageModifier.BASE, damage);
	}

	public Entity getEntity() {
		return entity;
	}

	/** The base damage. */
	public double getDamage() {
		return getDamage(DamageModifier.BASE);
	}

	public double getDamage(DamageModifier modifier) {
		return modifiers.get(modifier);
	}

	public void setDamage(DamageModifier modifier, double damage) {
		modifiers.put(modifier, damage);
	}

	/** The damage taken: the base damage plus the other modifiers, which are negative when they reduce it. */
	public double getFinalDamage() {
		double damage = 0;
		for (double value : modifiers.values()) {
			damage += value;
		}
		return damage;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
