/*
 * Listens for joins, quits and entity-on-entity damage, and rewrites damage using per-player stats
 * read through PlayerManager. A damage event first finds the real attacker, which may be a
 * projectile's shooter. For a player attacker it then checks the held weapon against the
 * configured list and checks the attack cooldown. It then routes the hit to player-vs-player,
 * player-vs-mob or mob-vs-player handling. Each route edits the event's BASE, BLOCKING and ARMOR
 * modifiers in a fixed order and may add potion effects, particles and sounds. PlayerManager reads
 * enabledStats and enabledWeapons from this instance.
 */
package me.belreza.statspp;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageModifier;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EventManager implements Listener {
	private FileConfiguration config;
	/**
	 * Stat names switched on in the config; a handler whose stat is absent here does nothing.
	 */
	public List<String> enabledStats;
	/**
	 * Material names whose hits get stat processing; arrows count as "BOW", and "AIR" also serves
	 * as the fallback for unlisted items.
	 */
	public List<String> enabledWeapons;
	/**
	 * When true, swinging during the cooldown restarts it.
	 */
	public boolean swingPenalty;
	/**
	 * When true, the computed armor reduction replaces the vanilla one instead of only replacing
	 * it when the vanilla reduction is larger.
	 */
	public boolean ignoreArmor;
	public double healthDenom;
	public double attackDenom;
	public double healthAdd;
	public double attackAdd;
	public Location spawn;

	/**
	 * Config values are read once here, so later config changes do not reach these fields.
	 */
	public EventManager(statspp plugin) {
		this.config = plugin.getConfig();
		enabledStats = config.getStringList("Server.enabledStats");
		enabledWeapons = config.getStringList("weapons");
		swingPenalty = config.getBoolean("Server.enableSwingPenalty");
		ignoreArmor = config.getBoolean("Server.ignoreArmor");
	}

	/**
	 * Defaults must be written before refreshStats reads them, and max health must be raised
	 * before saved health is restored, or the clamp below would use the old maximum.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		PlayerManager.setDefaults(player);
		PlayerManager.refreshStats(player);
		if (PlayerManager.isStatSet(player, "savedHealth")) {
			double health = PlayerManager.getSavedHealth(player);
			// Saved health is capped at max health; for example, a saved 30 with a max of 24
			// restores 24.
			player.setHealth(Math.min(health, player.getMaxHealth()));
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void onPlayerLeave(PlayerQuitEvent e) {
		// Stored so the next join can restore health through getSavedHealth.
		PlayerManager.setStat(e.getPlayer(), "savedHealth", e.getPlayer()
				.getHealth());
	}

	/**
	 * Cancelled events are skipped; the damaged entity must be living, and the attacker is either
	 * a living damager or the living shooter of a projectile.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onEntityAttack(final EntityDamageByEntityEvent e) {
		LivingEntity attacker = null;
		LivingEntity attacked = null;

		if (e.getEntity() instanceof LivingEntity)
			attacked = (LivingEntity) e.getEntity();

		if (e.getDamager() instanceof LivingEntity)
			attacker = (LivingEntity) e.getDamager();
		else if (e.getDamager() instanceof Projectile
				&& ((Projectile) e.getDamager()).getShooter() instanceof LivingEntity) {
			// Any exception while reading the shooter abandons the event and leaves vanilla damage
			// unchanged.
			try {
				attacker = (LivingEntity) ((Projectile) e.getDamager())
						.getShooter();
			} catch (Exception ex) {
				return;
			}
		}

		// Damage where either side is not a living entity is left untouched.
		if (attacker == null || attacked == null)
			return;

		handleHit(attacker, attacked, e);
	}

	/**
	 * Player attackers go through the weapon and cooldown gates before stat handling; mobs hitting
	 * players only meet the victim's defensive stats, and mob-on-mob hits only reach the heart
	 * check below.
	 */
	private void handleHit(LivingEntity attacker, LivingEntity attacked,
			EntityDamageByEntityEvent e) {
		if (attacker instanceof Player) {
			Player player = (Player) attacker;
			// Check if allowed weapon
			String weapon = player.getItemInHand().getType().name();

			// Any arrow hit counts as the bow, whatever item the shooter now holds.
			if (e.getDamager() instanceof Arrow)
				weapon = "BOW";

			// An unlisted item, or bare hands, uses the "AIR" stats if "AIR" is enabled; otherwise
			// the hit keeps vanilla damage and sets no cooldown.
			if ((!enabledWeapons.contains(weapon)) || weapon.equals("AIR")) {
				if (enabledWeapons.contains("AIR"))
					weapon = "AIR";
				else
					return;
			}

			// Check Attack Cooldown
			if (!PlayerManager.canHit(player)) {
				// With the penalty on, a swing during the cooldown restarts it, so spamming keeps
				// the player locked out.
				if (swingPenalty)
					PlayerManager.setHitCooldown(player, weapon);

				player.getWorld().playSound(player.getLocation(),
						Sound.CLICK, 1, 2);
				// A hit that is too early is cancelled entirely, and the click sound tells the
				// attacker why.
				e.setCancelled(true);
				return;
			}

			// The cooldown starts on every accepted hit, before any stat handling that might
			// cancel the event.
			PlayerManager.setHitCooldown(player, weapon);

			if (attacked instanceof Player)
				handlePlayerHitPlayer(player, (Player) attacked,
						weapon, e);
			else
				handlePlayerHitMob(player, attacked, weapon, e);
		} else if (attacked instanceof Player) {
			handleMobHitPlayer(attacker, (Player) attacked, e);
		}

		// A negative strength or critical modifier can push damage below zero; this shows hearts
		// above the target in that case.
		if (e.getDamage() < 0) {
			Location loc = attacked.getEyeLocation().add(0.0D, 0.25D, 0.0D);
			attacked.getWorld().playEffect(loc, Effect.HEART, 4);
		}
	}

	/**
	 * Order matters: strength scales BASE first, so a crit multiplies the strengthened value.
	 * Blocking and armor then read the final BASE. For example, base 4 with strength 1.5 gives 6,
	 * and a 2x crit gives 12.
	 */
	private void handlePlayerHitPlayer(Player attacker, Player attacked,
			String weapon, EntityDamageByEntityEvent e) {
		// Projectiles cannot be dodged in player-vs-player combat.
		boolean dodged = false;

		// Dodging
		if (!(e.getDamager() instanceof Projectile))
			dodged = handleDodging(attacker, attacked, e);

		// A dodge cancels the event, so no stat or effect runs; a crit clears BLOCKING so that a
		// crit ignores a raised sword.
		if (!dodged) {
			applyStrength(attacker, attacked, weapon, e);

			// Critical
			if (!handleCrit(attacker, attacked, weapon, e))
				handleBlocking(attacker, attacked, e);
			else
				e.setDamage(DamageModifier.BLOCKING, 0);

			applyArmor(attacked, e);

			// Each effect handler rolls its own chance, so several can fire on one hit.
			handleDark(attacker, attacked, weapon, e);
			handleLight(attacker, attacked, weapon, e);
			handleHeat(attacker, attacked, weapon, e);
			handleBerserk(attacker, attacked, weapon, e);
			handleCorrupt(attacker, attacked, weapon, e);
			handleCold(attacker, attacked, weapon, e);
		}
	}

	/**
	 * Mobs have no stored stats, so only the attacker's offensive stats and effects apply here.
	 */
	private void handlePlayerHitMob(Player attacker, LivingEntity attacked,
			String weapon, EntityDamageByEntityEvent e) {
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
	 * Blocking is set before the dodge roll, but a successful dodge cancels the event, which makes
	 * the block value irrelevant.
	 */
	private void handleMobHitPlayer(LivingEntity attacker, Player attacked,
			EntityDamageByEntityEvent e) {
		handleBlocking(attacker, attacked, e);
		handleDodging(attacker, attacked, e);
		applyArmor(attacked, e);
	}

	/**
	 * Returns true only when the victim dodged, in which case the whole event has been cancelled.
	 */
	private boolean handleDodging(LivingEntity attacker, Player attacked,
			EntityDamageByEntityEvent e) {
		if (!enabledStats.contains("dodgeRate"))
			return false;

		if (PlayerManager.canDodge(attacked)) {
			attacked.getWorld().playEffect(attacked.getLocation(),
					Effect.MOBSPAWNER_FLAMES, 4);
			attacked.getWorld().playSound(attacked.getLocation(),
					Sound.ENDERMAN_TELEPORT, 2, 1);
			e.setCancelled(true);
			return true;
		} else
			return false;
	}

	/**
	 * Returns true when the crit roll succeeds, after scaling BASE damage by the weapon's
	 * criticalModifier; for example, 6 damage with modifier 1.5 becomes 9.
	 */
	private boolean handleCrit(Player attacker, LivingEntity attacked,
			String weapon, EntityDamageByEntityEvent e) {
		if (!enabledStats.contains("criticalRate"))
			return false;

		if (PlayerManager.canCrit(attacker, weapon)) {
			double modifier = PlayerManager.getCritMod(attacker, weapon);
			e.setDamage(DamageModifier.BASE, e.getDamage() * modifier);

			Location loc = attacked.getEyeLocation().add(0D, 0.25D, 0D);
			attacked.getWorld().playEffect(loc, Effect.VILLAGER_THUNDERCLOUD, 4);
			attacker.getWorld().playSound(attacker.getLocation(),
					Sound.CHICKEN_EGG_POP, 5, 5);
			return true;
		} else
			return false;
	}

	/**
	 * Applies only while the victim is actively blocking.
	 */
	private void handleBlocking(LivingEntity attacker, Player attacked,
			EntityDamageByEntityEvent e) {
		if (!enabledStats.contains("blockRate"))
			return;

		if (attacked.isBlocking()) {
			double blockNeglect = PlayerManager.getBlockRate(attacked);
			// blockRate is a percentage; with 50 and a BASE of 8, the BLOCKING modifier becomes
			// -4. This replaces whatever vanilla blocking had set.
			e.setDamage(DamageModifier.BLOCKING, -blockNeglect
					* e.getDamage(DamageModifier.BASE));
		}
	}

	/**
	 * Durations are in ticks (100 is about five seconds); an amplifier of 1 means level II.
	 */
	private void handleDark(Player attacker, LivingEntity attacked,
			String weapon, EntityDamageByEntityEvent e) {
		if (!PlayerManager.testLuck(attacker, "dark", weapon))
			return;

		attacker.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY,
				100, 1));

		// Players are blinded and given nausea, while mobs, which these effects would barely
		// affect, get weakness.
		if (attacked instanceof Player) {
			attacked.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS,
					100, 1));
			attacked.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION,
					100, 1));
		} else {
			attacked.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS,
					100, 1));
		}

		for (int i = 0; i < 5; i++)
			attacker.getWorld().playEffect(attacker.getLocation(), Effect.SMOKE,
					4);
	}

	/**
	 * Heals only the attacker; the target is untouched.
	 */
	private void handleLight(Player attacker, LivingEntity attacked,
			String weapon, EntityDamageByEntityEvent e) {
		if (!PlayerManager.testLuck(attacker, "light", weapon))
			return;

		attacker.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION,
				200, 1));
		attacker.addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST,
				600, 1));

		Location loc = attacker.getEyeLocation().add(0D, 0.25D, 0D);
		attacker.getWorld().playEffect(loc, Effect.HEART, 4);
	}

	/**
	 * Buffs the attacker and sets the target alight for 100 ticks.
	 */
	private void handleHeat(Player attacker, LivingEntity attacked,
			String weapon, EntityDamageByEntityEvent e) {
		if (!PlayerManager.testLuck(attacker, "heat", weapon))
			return;

		attacker.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE,
				500, 1));
		attacker.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200,
				1));
		attacker.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 200,
				3));

		attacked.setFireTicks(100);

		attacker.getWorld().playEffect(attacker.getLocation(),
				Effect.BLAZE_SHOOT, 4);
	}

	/**
	 * Slows the target and drains its hunger.
	 */
	private void handleCold(Player attacker, LivingEntity attacked,
			String weapon, EntityDamageByEntityEvent e) {
		if (!PlayerManager.testLuck(attacker, "cold", weapon))
			return;

		attacked.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 200, 2));
		attacked.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 200,
				6));

		Location loc = attacked.getEyeLocation().add(0D, 0.25D, 0D);
		for (int i = 0; i < 5; i++)
			attacked.getWorld().playEffect(loc, Effect.INSTANT_SPELL, 4);
		attacked.getWorld().playSound(loc, Sound.DIG_SNOW, 1, 4);
	}

	/**
	 * Gives the attacker extra damage and absorption hearts.
	 */
	private void handleBerserk(Player attacker, LivingEntity attacked,
			String weapon, EntityDamageByEntityEvent e) {
		if (!PlayerManager.testLuck(attacker, "berserk", weapon))
			return;

		attacker.addPotionEffect(new PotionEffect(
				PotionEffectType.INCREASE_DAMAGE, 300, 1));
		attacker.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION,
				300, 4));

		Location loc = attacker.getEyeLocation().add(0D, 0.25D, 0D);
		attacker.getWorld().playEffect(loc, Effect.VILLAGER_THUNDERCLOUD, 4);
		attacker.getWorld().playSound(loc, Sound.FUSE, 1, 1);
	}

	/**
	 * Poisons and withers the target.
	 */
	private void handleCorrupt(Player attacker, LivingEntity attacked,
			String weapon, EntityDamageByEntityEvent e) {
		if (!PlayerManager.testLuck(attacker, "corrupt", weapon))
			return;

		attacked.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100,
				2));
		attacked.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 100,
				2));

		Location loc = attacked.getEyeLocation();
		for (int i = 0; i < 5; i++)
			attacker.getWorld().playEffect(loc, Effect.MAGIC_CRIT, 4);
	}

	/**
	 * Scales BASE damage by the weapon's strength stat, so a strength of 1 leaves damage unchanged
	 * and 0 removes it.
	 */
	private void applyStrength(Player attacker, LivingEntity attacked,
			String weapon, EntityDamageByEntityEvent e) {
		if (!enabledStats.contains("strength"))
			return;

		double strength = PlayerManager.getStrength(attacker, weapon);
		e.setDamage(DamageModifier.BASE,
				e.getDamage(DamageModifier.BASE) * strength);
	}

	private void applyArmor(Player player, EntityDamageByEntityEvent e) {
		if (!enabledStats.contains("armor"))
			return;

		// Armor is a percentage turned into a negative factor; for example, 40 gives -0.4.
		double armor = PlayerManager.getMaxArmor(player) / -100;
		double damage = e.getDamage(DamageModifier.BASE);
		// With BASE 10 and armor 40, this is -4.
		double neglectDMG = damage * armor;

		if (ignoreArmor) {
			e.setDamage(DamageModifier.ARMOR, neglectDMG);
		} else {
			// ARMOR modifiers are negative, so this keeps the smaller reduction. A vanilla -6 is
			// replaced by -4, while a vanilla -3 stays.
			if (e.getDamage(DamageModifier.ARMOR) < neglectDMG)
				e.setDamage(DamageModifier.ARMOR, neglectDMG);
		}
	}
}
