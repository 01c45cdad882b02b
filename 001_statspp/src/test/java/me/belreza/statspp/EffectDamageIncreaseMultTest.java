/*
 * Checks that the effect multiplies damage by its factor and that compare orders effects by the
 * number given at construction.
 */
package me.belreza.statspp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EffectDamageIncreaseMultTest {

	@Test
	public void applyEffectMultipliesTheDamageAndCompareOrdersByPriority() {
		EffectDamageIncreaseMult low = new EffectDamageIncreaseMult("low", 1);
		EffectDamageIncreaseMult high = new EffectDamageIncreaseMult("high", 5);
		// 10 × 1.5 = 15.
		assertEquals(15, low.applyEffect(10, 1.5));
		assertTrue(low.compare(low, high) < 0);
		assertTrue(low.compare(high, low) > 0);
		// Equal numbers compare as 0 even with different names.
		assertEquals(0, low.compare(low, new EffectDamageIncreaseMult("same", 1)));
	}
}
