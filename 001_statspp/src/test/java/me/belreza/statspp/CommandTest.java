/*
 * Runs each statspp subcommand from the console or, with "as", from a named player, and checks the
 * printed reply and what the command stored in the player data. The console passes the permission
 * checks here, while a joined player needs op. The last test checks that a refused or invalid
 * command stores nothing.
 */
package me.belreza.statspp;

import static me.belreza.statspp.Fixture.PLUGIN;
import static me.belreza.statspp.Fixture.run;
import static me.belreza.statspp.Fixture.stat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandTest {

	/**
	 * The reply a sender without the permission gets; tests look for it with contains.
	 */
	private static final String REFUSED = "You lack the permission to use this command.";

	@Test
	public void statsppAloneListsTheCommandsAndAnUnknownOneIsSaidSo() {
		assertTrue(run("statspp").contains("//statspp changeStat <player> [weapon] <stat> <amount>"));
		assertTrue(run("statspp fly").endsWith("Unknown command!"));
	}

	@Test
	public void myStatsShowsTheSendersOwnStats() {
		run("join May");
		String stats = run("as May statspp myStats");
		// A joined player's default health stat is 24, and replies to a player carry that player's
		// name in brackets.
		assertTrue(stats.contains("[May] May's health is 24.0"));
		// Without a weapon, no weapon stats are shown.
		assertFalse(stats.contains(" with a "));
		assertTrue(run("as May statspp myStats bow").contains("[May] May's criticalModifier with a BOW is 2.0"));
		// A weapon name is accepted in any case, but STICK is not an enabled weapon.
		assertEquals("[May] invalid weapon name", run("as May statspp myStats STICK"));
		// From the console, which has no stats of its own, myStats answers with this line instead.
		assertEquals("Over 9000!", run("statspp myStats"));
	}

	@Test
	public void checkStatsNeedsItsPermissionAndAnOnlinePlayer() {
		run("join Cid");
		run("join Dee");
		assertTrue(run("statspp checkStats Cid").contains("Cid's lungs is 10.0"));
		assertTrue(run("statspp checkStats Cid iron_sword").contains("Cid's strength with a IRON_SWORD is 1.0"));
		// Dee is not op and is refused; after op the same command works.
		assertTrue(run("as Dee statspp checkStats Cid").contains(REFUSED));
		run("op Dee");
		assertTrue(run("as Dee statspp checkStats Cid").contains("[Dee] Cid's armor is 0.0"));
		// Zed never joined, so no online player has that name.
		assertEquals("Could not find player: Zed", run("statspp checkStats Zed"));
	}

	@Test
	public void setStatStoresTheValueAndHealthSetsTheMaximumHealth() {
		run("join Sam");
		assertEquals("Sam's health is now 30.0", run("statspp setStat Sam health 30"));
		// The stored health sets the maximum health, while the current health stays at 20.
		assertTrue(run("info Sam").startsWith("Sam: health 20.0 of 30.0"));
		assertEquals("Sam's BOW strength is now 3.0", run("statspp setStat Sam bow strength 3"));
		// The weapon is stored upper-cased, under BOW.
		assertEquals(3, stat("Sam", "BOW.strength"), 0);
		// Sam lacks op, so neither command may change his own stats, and his health stays 30.
		assertTrue(run("as Sam statspp setStat Sam health 99").contains(REFUSED));
		assertTrue(run("as Sam statspp changeStat Sam health 99").contains(REFUSED));
		assertEquals(30, stat("Sam", "health"), 0);
	}

	@Test
	public void changeStatAddsToTheStoredValue() {
		run("join Cal");
		// changeStat adds to the stored value: the default 24 plus 6 is 30.
		assertTrue(run("statspp changeStat Cal health 6").endsWith("health set to 30.0"));
		assertTrue(run("info Cal").startsWith("Cal: health 20.0 of 30.0"));
		// Fractions are kept: the bow's default strength 1 plus 2.5 is 3.5.
		assertTrue(run("statspp changeStat Cal BOW strength 2.5").endsWith("strength set to 3.5"));
		assertEquals(3.5, stat("Cal", "BOW.strength"), 0);
	}

	@Test
	public void listStatsPrintsTheEnabledStats() {
		assertEquals(PLUGIN.getConfig().getStringList("Server.enabledStats").toString(), run("statspp listStats"));
	}

	@Test
	public void aStatOfTheWrongKindAValueThatIsNoNumberOrAWeaponNotEnabledIsRefused() {
		run("join Rex");
		for (String command : new String[] { "setStat", "changeStat" }) {
			// Both commands are expected to refuse each of these mistakes alike.
			assertTrue(run("statspp " + command + " Rex strength 2").contains("You must specify a weapon type for this stat"));
			assertTrue(run("statspp " + command + " Rex air health 2").contains("Stat is not weapon specific."));
			assertTrue(run("statspp " + command + " Rex speed 2").contains("Stat does not exist!"));
			assertTrue(run("statspp " + command + " Rex health lots").endsWith(" a number"));
			assertTrue(run("statspp " + command + " Rex stick strength 2").contains("STICK is "));
		}
		assertEquals("Weapon not enabled in config.", run("statspp checkStats Rex stick"));
		// Nothing was stored: health keeps its default 24 and air strength its 1.
		assertEquals(24, stat("Rex", "health"), 0);
		assertEquals(1, stat("Rex", "AIR.strength"), 0);
	}
}
