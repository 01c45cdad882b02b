/*
 * Drives whole hits through the shared statspp plugin and checks the damage each one deals, from
 * the last line the server prints or from the event's final damage. Each test joins its own
 * players, sets their stats with the statspp command, then hits with "hit" for melee or "shoot"
 * for an arrow. Players start at 20 health, so each expected health is 20 less the damage taken so
 * far.
 */
package me.belreza.statspp;

import static me.belreza.statspp.Fixture.PLUGIN;
import static me.belreza.statspp.Fixture.hit;
import static me.belreza.statspp.Fixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageModifier;
import org.junit.Test;

public class CombatTest {

	@Test
	public void strengthAndACriticalHitMultiplyTheDamageAndAHitInsideAttackRateIsCancelled() throws Exception {
		run("join Ada");
		run("join Ben");
		run("statspp setStat Ada air strength 2");
		// Strength 2 doubles the base 3 to 6, leaving 14 of 20.
		assertEquals("Ben takes 6.0, health 14.0", hit("hit Ada Ben 3"));
		run("statspp setStat Ada air criticalRate 100");
		// A certain critical hit doubles again: 2 × strength 2 × 2 = 8, and 14 − 8 = 6.
		assertEquals("Ben takes 8.0, health 6.0", hit("hit Ada Ben 2"));
		run("statspp setStat Ada air attackRate 10");
		hit("hit Ada Ben 1");
		// The 2 ms pause in hit is too short for the cooldown of attackRate 10, so the second hit
		// in a row is cancelled.
		assertEquals("cancelled", hit("hit Ada Ben 1"));
	}

	@Test
	public void dodgingCancelsAMeleeHitButNotAnArrow() throws Exception {
		run("join Dan");
		run("join Eve");
		run("statspp setStat Eve dodgeRate 100");
		assertEquals("cancelled", hit("hit Dan Eve 2"));
		// Only the melee hit is dodged; the arrow lands in full.
		assertEquals("Eve takes 2.0, health 18.0", hit("shoot Dan Eve 2"));
	}

	@Test
	public void blockingTakesBlockRatePercentOfTheBaseDamageButNotAfterACriticalHit() throws Exception {
		run("join Fay");
		run("join Gus");
		run("statspp setStat Gus blockRate 25");
		run("block Gus on");
		// Blocking with blockRate 25 takes 25% of 8, so 8 − 2 = 6.
		assertEquals("Gus takes 6.0, health 14.0", hit("hit Fay Gus 8"));
		run("statspp setStat Fay air criticalRate 100");
		// 16 is 8 × the critical factor 2, with the −4 the server set for blocking no longer
		// counted.
		assertEquals(16, hitOf8("Fay", "Gus", DamageModifier.BLOCKING, -4), 0);
	}

	@Test
	public void armorTakesItsPercentWithIgnoreArmorAndElseCapsTheArmorWorn() throws Exception {
		run("join Hal");
		run("join Ivy");
		run("statspp setStat Ivy armor 25");
		// With ignoreArmor on, armor 25 takes 25% of 8, so 8 − 2 = 6.
		assertEquals("Ivy takes 6.0, health 14.0", hit("hit Hal Ivy 8"));
		// The plugin is shared by every test, so the flag is put back in the finally block.
		PLUGIN.eventManager.ignoreArmor = false;
		try {
			// The worn armor's −4 is capped at the armor stat's 2, giving 6; a smaller −1 stands,
			// giving 7.
			assertEquals(6, hitOf8("Hal", "Ivy", DamageModifier.ARMOR, -4), 0);
			assertEquals(7, hitOf8("Hal", "Ivy", DamageModifier.ARMOR, -1), 0);
		} finally {
			PLUGIN.eventManager.ignoreArmor = true;
		}
	}

	@Test
	public void eachLuckStatAt100GivesItsEffects() throws Exception {
		run("join Jay");
		run("join Kim");
		for (String luck : new String[] { "dark", "light", "heat", "cold", "berserk", "corrupt" }) {
			run("statspp setStat Jay air " + luck + " 100");
		}
		// One hit with every luck stat at 100 gives both attacker and victim all their effects;
		// info lists each effect with a space on both sides.
		hit("hit Jay Kim 1");
		String jay = run("info Jay");
		for (String effect : new String[] { "INVISIBILITY", "REGENERATION", "HEALTH_BOOST", "FIRE_RESISTANCE", "SPEED", "JUMP",
				"INCREASE_DAMAGE", "ABSORPTION" }) {
			assertTrue(effect, jay.contains(" " + effect + " "));
		}
		String kim = run("info Kim");
		assertTrue(kim.contains("fire ticks 100,"));
		for (String effect : new String[] { "BLINDNESS", "CONFUSION", "SLOW", "HUNGER", "POISON", "WITHER" }) {
			assertTrue(effect, kim.contains(" " + effect + " "));
		}
	}

	@Test
	public void anArrowUsesTheBowStatsAndAnItemThatIsNoWeaponUsesAirs() throws Exception {
		run("join Lea");
		run("join Max");
		run("statspp setStat Lea bow strength 3");
		run("statspp setStat Lea air strength 2");
		run("hold Lea iron_sword");
		// An arrow takes the bow's strength 3 even while an iron sword is held: 2 × 3 = 6.
		assertEquals("Max takes 6.0, health 14.0", hit("shoot Lea Max 2"));
		run("hold Lea stick");
		// A stick is no enabled weapon, so air's strength 2 applies: 2 × 2 = 4, and 14 − 4 = 10.
		assertEquals("Max takes 4.0, health 10.0", hit("hit Lea Max 2"));
	}

	@Test
	public void aMobsHitOnAPlayerIsBlockedArmoredAndDodged() throws Exception {
		run("join Ned");
		run("statspp setStat Ned blockRate 50");
		run("statspp setStat Ned armor 25");
		run("block Ned on");
		// From a mob's 8, blockRate 50 takes 4 and armor 25 takes 2, both out of the base 8,
		// leaving 2.
		assertEquals("Ned takes 2.0, health 18.0", hit("hit mob Ned 8"));
		run("statspp setStat Ned dodgeRate 100");
		assertEquals("cancelled", hit("hit mob Ned 8"));
	}

	// the damage that the victim takes from a hit of 8, where the server has set what blocking or worn armor takes away
	private static double hitOf8(String attacker, String victim, DamageModifier modifier, double damage) throws InterruptedException {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(Bukkit.getPlayer(attacker), Bukkit.getPlayer(victim), 8);
		// Setting the modifier before the event is called lets the plugin see what the server
		// already took away.
		event.setDamage(modifier, damage);
		// Lets the attacker's cooldown pass, as hit does.
		Thread.sleep(2);
		Bukkit.getPluginManager().callEvent(event);
		return event.getFinalDamage();
	}
}
