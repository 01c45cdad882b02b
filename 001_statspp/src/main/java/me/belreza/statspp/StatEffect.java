/*
 * Contract for named effects that turn a damage amount and percentage into adjusted damage.
 */
package me.belreza.statspp;

public interface StatEffect {

	public static enum effectType {
		DamageIncreaseAdd, DamageIncreaseMult, DamageDecreaseSub, DamageDecreaseMult;
	}
	public int applyEffect(int damageAmount, double effectPercent);

	public String getName();

}
