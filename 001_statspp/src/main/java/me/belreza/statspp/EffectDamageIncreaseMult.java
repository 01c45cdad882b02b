/*
 * Scales integer damage by a multiplier as a named stat effect, and orders such effects by
 * ascending priority when used as a comparator.
 */
package me.belreza.statspp;

import java.util.Comparator;

public class EffectDamageIncreaseMult implements StatEffect, Comparator<EffectDamageIncreaseMult> {

	public double mod;
	private String name;
	public int priority;
	
	public EffectDamageIncreaseMult(String name, int priority) {
		
		this.name = name;
		this.priority = priority;
		
	}
	
	@Override
	public int applyEffect(int defaultDamage, double mod) {
		
		// Uses the mod argument, not the field; the cast truncates toward zero, so 10 * 1.25 =
		// 12.5 yields 12.
		defaultDamage = (int) (defaultDamage * mod);
		
		return defaultDamage;
		
	}

	@Override
	public String getName() {
		
		return this.name;
		
	}

	@Override
	public int compare(EffectDamageIncreaseMult effect1, EffectDamageIncreaseMult effect2) {
		
		// Lower priority sorts first.
		if(effect1.priority > effect2.priority) {
			
			return 1;
			
		} else if(effect1.priority < effect2.priority) {
			
			return -1;
			
		} else {
			
			return 0;
			
		}
		
	}
	
}
