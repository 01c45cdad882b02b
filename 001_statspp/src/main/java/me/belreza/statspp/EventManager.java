/*
 * Runs a combat stat system driven by join, quit and entity damage events. On join it sets
 * defaults, loads the player's stats and restores the health saved on quit. Each damage event is
 * reduced to a living attacker and victim, then gated by weapon and hit cooldown. It is then
 * routed to player-vs-player, player-vs-mob or mob-vs-player handling, which edits the event's
 * damage modifiers and applies luck-driven potion effects in a fixed order. The stat and weapon
 * lists read from config at construction are public and are also used by CommandManager for
 * validation.
 */
package me.belreza.statspp;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EventManager implements Listener {

	private FileConfiguration config;
	
	/**
	 * Feature switches: dodgeRate, criticalRate, blockRate and strength are checked by name here.
	 * The list is read once in the constructor, so config edits need a new instance.
	 */
	public List<String> enabledStats;
	/**
	 * Material names allowed as weapons, compared with Material.name() of the held item, e.g.
	 * DIAMOND_SWORD; AIR enables bare-hand and fallback hits.
	 */
	public List<String> enabledWeapons;
	
	/**
	 * When true, a swing made during cooldown restarts the cooldown as well as being cancelled.
	 */
	public boolean swingPenalty;
	
	public EventManager(statspp plugin) {
		
		config = plugin.getConfig();
		
		// Get some server level values
		enabledStats = config.getStringList("Server.enabledStats");
		// getStringList returns an empty list for a missing key, which leaves every stat or weapon
		// disabled.
		enabledWeapons = config.getStringList("weapons");
		
		swingPenalty = config.getBoolean("Server.enableSwingPenalty");
		
		
	}
	
	/**
	 * Defaults are written before refreshStats loads them, and health is restored last.
	 * savedHealth is clamped because Bukkit's setHealth rejects values above max health: a saved
	 * 30 with max 20 restores 20.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onPlayerJoin(PlayerJoinEvent e) {

		// Set default stats
		Player player = e.getPlayer();
		
		PlayerManager.setDefaults(player);
		
		// initialize in memory statistics
		PlayerManager.refreshStats(player);
		
		// Set saved health if anything
		if (PlayerManager.isStatSet(player, "savedHealth")) {

			double health = PlayerManager.getSavedHealth(player);

			player.setHealth(Math.min(health, player.getMaxHealth()));
			
		}

	}

	// Save player health
	@EventHandler(ignoreCancelled = true)
	public void onPlayerLeave(PlayerQuitEvent e) {

		// Stored on quit so the next join can restore it.
		PlayerManager.setStat(e.getPlayer(), "savedHealth", e.getPlayer().getHealth());

	}
	
	
	/**
	 * A living damager counts directly, and a projectile counts through its shooter when the
	 * shooter is living. Hits on non-living entities, or from a projectile fired by a non-living
	 * source such as a dispenser, keep vanilla handling.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onEntityAttack(EntityDamageByEntityEvent e) {

		LivingEntity attacker = null;
		LivingEntity attacked = null;

		// Assign the entity attacked to attacked
		if (e.getEntity() instanceof LivingEntity) {

			attacked = (LivingEntity) e.getEntity();

		}

		// Assign the attacker to attacker
		if (e.getDamager() instanceof LivingEntity) {

			attacker = (LivingEntity) e.getDamager();

		} else if (e.getDamager() instanceof Projectile) {

			if (((Projectile) e.getDamager()).getShooter() instanceof LivingEntity) {

				attacker = (LivingEntity) ((Projectile) e.getDamager()).getShooter();

			}

		}

		if (attacker == null || attacked == null) {

			return;

		}

		handleHit(attacker, attacked, e);

	}

	/**
	 * A mob hitting a mob falls through both branches and only reaches the heart check at the end.
	 */
	private void handleHit(LivingEntity attacker, LivingEntity attacked, EntityDamageByEntityEvent e) {

		if (attacker instanceof Player) {

			Player player = (Player) attacker;

			String weapon = player.getItemInHand()
					.getType()
					.name();
			// An item that is not enabled, or bare hands, counts as AIR when AIR is enabled;
			// otherwise the hit keeps vanilla damage and starts no cooldown. For example, a held
			// STICK with AIR enabled is treated as an unarmed hit.
			if (!enabledWeapons.contains(weapon) || weapon.equals("AIR")) {
				
				if (!enabledWeapons.contains("AIR")) {
					
					return;

				} else {
					
					weapon = "AIR";
					
				}

			}

			// Handle hit cool down mechanics
			if (!PlayerManager.canHit((Player) attacker)) {

				// Set the hit cooldown
				if (swingPenalty) {

					PlayerManager.setHitCooldown(player, weapon);

				}

				// On cool down... Play sound
				player.getWorld()
						.playSound(player.getLocation(), Sound.CLICK, 1F, 2F);

				// Cancel the hit
				e.setCancelled(true);

				// TODO: Do we want to spawn a particle for this?
				return;

			} else {

				// Start the hit cooldown
				PlayerManager.setHitCooldown(player, weapon);

			}

			// Handle player vs player and player vs mob separately
			if (attacked instanceof Player) {

				// Reached only after the cooldown check passes, so a cancelled swing never
				// triggers stat effects.
				handlePlayerHitPlayer((Player) attacker, (Player) attacked, weapon, e);

			} else {

				handlePlayerHitMob((Player) attacker, attacked, weapon, e);

			}


		} else if (attacked instanceof Player) {

			// Mob hit player
			handleMobHitPlayer(attacker, (Player) attacked, e);

		}

		// Play heart particle if the hit ended up healing
		if (e.getDamage() < 0) {
			
			// e.getDamage() is the total after all modifiers, so a blocking modifier larger than
			// the base (base 4, blocking -6, total -2) shows hearts.
			Location loc = attacked.getEyeLocation()
					.add(0f, 0.25f, 0f);
			attacked.getWorld()
					.playEffect(loc, Effect.HEART, 4);
			
		}
			
	}

	/**
	 * Dodging applies only to melee, not projectiles; a dodge cancels the event and skips every
	 * later step.
	 */
	private void handlePlayerHitPlayer(Player attacker, Player attacked, String weapon, EntityDamageByEntityEvent e) {

		boolean dodged = false;

		// Handle dodging
		if (!(e.getDamager() instanceof Projectile)) {
			
			dodged = handleDodging(attacker, attacked, e);
			
		}

		// TODO: Do we want to stack blocking and dodging?
		// Currently dodge is seperate then block
		if (!dodged) {
			
			applyStrength(attacker, attacked, weapon, e);
			
			// If crit did not happen check the block rate
			if(!handleCrit(attacker, attacked, weapon, e)) {
				handleBlocking(attacker, attacked, e);
				
			} else { 
				
				// A crit zeroes the BLOCKING modifier, so no block reduction, vanilla or
				// stat-based, applies to a critical hit.
				e.setDamage(EntityDamageEvent.DamageModifier.BLOCKING, 0);
				
			}
			
			// The luck effects run in this fixed order after damage is settled, each one decided
			// separately by testLuck.
			handleDark(attacker, attacked, weapon, e);
			handleLight(attacker, attacked, weapon, e);
			handleHeat(attacker, attacked, weapon, e);
			handleBerserk(attacker, attacked, weapon, e);
			handleCorrupt(attacker, attacked, weapon, e);
			handleCold(attacker, attacked, weapon, e);
			
		}

	}

	/**
	 * A mob victim gets no dodge or block step; only damage scaling and luck effects apply.
	 */
	private void handlePlayerHitMob(Player attacker, LivingEntity attacked, String weapon, EntityDamageByEntityEvent e) {

		applyStrength(attacker, attacked, weapon, e);
		
		handleCrit(attacker, attacked, weapon, e);
		
		handleDark(attacker, attacked, weapon, e);
		handleLight(attacker, attacked, weapon, e);
		handleHeat(attacker, attacked, weapon, e);
		handleBerserk(attacker, attacked, weapon, e);
		handleCorrupt(attacker, attacked, weapon, e);
		handleCold(attacker, attacked, weapon, e);

	}
	
	/**
	 * The dodge result is unused because a dodge cancels the event itself. Here mob projectiles
	 * can be dodged too, unlike in player-vs-player hits.
	 */
	private void handleMobHitPlayer(LivingEntity attacker, Player attacked, EntityDamageByEntityEvent e) {
		
		handleBlocking(attacker, attacked, e);
		handleDodging(attacker, attacked, e);
		
	}
	
	/**
	 * Returns true only after cancelling the event, which lets the caller skip all damage work.
	 */
	private boolean handleDodging(LivingEntity attacker, Player attacked, EntityDamageByEntityEvent e) {
		
		if(!enabledStats.contains("dodgeRate")) {
			
			return false;
			
		}
		
		if(!PlayerManager.canDodge(attacked)) {
			
			return false;
			
		}
		
		attacked.getWorld()
		.playEffect(attacked.getLocation(), Effect.MOBSPAWNER_FLAMES, 4);
		attacked.getWorld()
				.playSound(attacked.getLocation(), Sound.ENDERMAN_TELEPORT, 2f, 1f);
		
		e.setCancelled(true);
		
		return true;
		
	}
	
	/**
	 * Tests for and handles a critical hit
	 * @param attacker
	 * @param attacked
	 * @param weapon
	 * @param e
	 * @return True if a critical hit occurs
	 */
	private boolean handleCrit(Player attacker, LivingEntity attacked, String weapon, EntityDamageByEntityEvent e) {
		
		if(!enabledStats.contains("criticalRate")) {
			
			return false;
			
		}
		
		if(!PlayerManager.canCrit(attacker, weapon)) {
			
			return false;
			
		}
		
		// BASE becomes the current total damage times the modifier, so strength scaling and other
		// modifiers already on the event feed in: a total of 6 with modifier 1.5 sets BASE to 9.
		double modifier = PlayerManager.getCritMod(attacker, weapon);
		
		// Apply crit modifier
		e.setDamage(EntityDamageEvent.DamageModifier.BASE, e.getDamage() * modifier);
		
		// Particle effect for crit
		Location loc = attacked.getEyeLocation()
				.add(0f, 0.25f, 0f);
		attacked.getWorld()
				.playEffect(loc, Effect.VILLAGER_THUNDERCLOUD, 4);
		
		attacked.getWorld()
				.playSound(loc, Sound.CHICKEN_EGG_POP, 10f, 5f);
		
		return true;
		
	}

	/**
	 * Tests for and handles blocking
	 * @param attacker
	 * @param attacked
	 * @param e
	 */
	private void handleBlocking(LivingEntity attacker, Player attacked, EntityDamageByEntityEvent e) {
		
		if(!enabledStats.contains("blockRate")) {
			
			return;
			
		}

		if (attacked.isBlocking()) {

			// BLOCKING becomes minus the rate times BASE, replacing any vanilla block reduction:
			// base 8 with rate 0.25 gives -2, and rate 1 cancels the whole base.
			double blockNeglect = PlayerManager.getBlockRate(attacked);

			// Apply block modifier
			// TODO: Add block particle to this??
			e.setDamage(EntityDamageEvent.DamageModifier.BLOCKING, -blockNeglect * e.getDamage(EntityDamageEvent.DamageModifier.BASE));

		}

	}
	
	// The following methods test for various luck attributes
	/**
	 * Tests for and handles a dark effect
	 * @param attacker
	 * @param attacked
	 * @param weapon
	 * @param e
	 */
	private void handleDark(Player attacker, LivingEntity attacked, String weapon, EntityDamageByEntityEvent e) {

		// There is no enabledStats check here; testLuck with the effect name and weapon decides.
		// Durations are in ticks, so 2 * 50 is 100 ticks or five seconds at 20 ticks per second,
		// and amplifier 1 is level II.
		if (!PlayerManager.testLuck(attacker, "dark", weapon)) {

			return;

		}

		// A player victim gets blindness and nausea while the attacker turns invisible; a mob
		// victim is only weakened.
		if (attacked instanceof Player) {

			attacked.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 2 * 50, 1));
			attacked.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 2 * 50, 1));
			attacker.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 2 * 50, 1));

		} else {

			attacked.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 2 * 50, 1));

		}

		attacker.getWorld()
				.playEffect(attacker.getLocation(), Effect.SMOKE, 4);

	}

	private void handleLight(Player attacker, LivingEntity attacked, String weapon, EntityDamageByEntityEvent e) {

		if (!PlayerManager.testLuck(attacker, "light", weapon)) {

			return;

		}

		attacker.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 2 * 50, 1));
		// Health boost lasts 400 ticks, four times as long as the regeneration.
		attacker.addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, 2 * 200, 1));

		Location loc = attacker.getEyeLocation()
				.add(0f, 0.25f, 0f);
		attacker.getWorld()
				.playEffect(loc, Effect.HEART, 4);

	}

	private void handleHeat(Player attacker, LivingEntity attacked, String weapon, EntityDamageByEntityEvent e) {

		if (!PlayerManager.testLuck(attacker, "heat", weapon)) {

			return;

		}

		attacker.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 2 * 50, 1));

		// Burns the victim for 100 ticks while the attacker has fire resistance for the same span.
		attacked.setFireTicks(2 * 50);

		attacker.getWorld()
				.playEffect(attacker.getLocation(), Effect.BLAZE_SHOOT, 4);

	}

	private void handleCold(Player attacker, LivingEntity attacked, String weapon, EntityDamageByEntityEvent e) {

		if (!PlayerManager.testLuck(attacker, "cold", weapon)) {

			return;

		}

		// The cold effects last 200 ticks, twice the length of most other luck effects.
		attacked.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 4 * 50, 1));

		attacked.addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 4 * 50, 1));

		Location loc = attacked.getEyeLocation()
				.add(0f, 0.25f, 0f);

		attacked.getWorld()
				.playEffect(loc, Effect.INSTANT_SPELL, 4);

	}

	private void handleBerserk(Player attacker, LivingEntity attacked, String weapon, EntityDamageByEntityEvent e) {

		if (!PlayerManager.testLuck(attacker, "berserk", weapon)) {

			return;

		}

		// Amplifier 2 is Strength III, given together with Weakness II on the attacker for the
		// same 100 ticks.
		attacker.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 2 * 50, 2));

		attacker.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 2 * 50, 1));

		Location loc = attacker.getEyeLocation()
				.add(0f, 0.25f, 0f);
		attacker.getWorld()
				.playEffect(loc, Effect.VILLAGER_THUNDERCLOUD, 4);

		attacker.getWorld()
				.playSound(loc, Sound.FUSE, 1f, 1f);

	}

	private void handleCorrupt(Player attacker, LivingEntity attacked, String weapon, EntityDamageByEntityEvent e) {

		if (!PlayerManager.testLuck(attacker, "corrupt", weapon)) {

			return;

		}

		attacked.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 2 * 50, 1));

		attacked.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 2 * 50, 1));

		Location loc = attacked.getEyeLocation();

		// Plays the same effect five times at the victim's eye location.
		for (int i = 0; i < 5; i++) {

			attacker.getWorld()
					.playEffect(loc, Effect.MAGIC_CRIT, 4);

		}

	}
	
	/**
	 * Multiplies BASE by the attacker's strength for this weapon, so 1 leaves damage unchanged and
	 * base 5 with strength 1.2 becomes 6. It runs before the crit step, so a crit works from the
	 * scaled total.
	 */
	private void applyStrength(Player attacker, LivingEntity attacked, String weapon, EntityDamageByEntityEvent e) {
		
		if(!enabledStats.contains("strength")) {
			
			return;
			
		}
		
		double damage = PlayerManager.getStrength(attacker, weapon);
		
		e.setDamage(EntityDamageEvent.DamageModifier.BASE, e.getDamage(EntityDamageEvent.DamageModifier.BASE)
				* damage);
		
	}
	
}
