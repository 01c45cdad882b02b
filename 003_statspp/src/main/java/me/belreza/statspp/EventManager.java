/*
 * Applies the plugin's combat stats to joins and entity damage. A join fills in default stats
 * through PlayerManager.setDefaults. Each damage event is reduced to a living attacker, with a
 * projectile replaced by its shooter, and a living victim. A player attacker must first pass the
 * attack-rate cooldown. After that, player-on-player hits go through dodge, critical and block,
 * player-on-mob hits through critical only, and mob-on-player hits through block and dodge.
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

public class EventManager implements Listener
{
	private FileConfiguration config;
	public List<String> enabledStats;
	public List<String> enabledWeapons;
	/**
	 * When true, a swing made before the cooldown ends also restarts the cooldown.
	 */
	public boolean swingPenalty;
	
	public EventManager(statspp plugin)
	{
		config = plugin.getConfig();
		this.enabledStats = config.getStringList("Server.enabledStats");
		this.enabledWeapons = config.getStringList("weapons");
		this.swingPenalty = config.getBoolean("Server.enableSwingPenalty");
	}
	
	 
	/**
	 * With ignoreCancelled, events already cancelled by earlier listeners never reach this
	 * handler.
	 */
	@EventHandler(ignoreCancelled = true)
    public void onPlayerJoin(PlayerJoinEvent e)
    {
    	Player player = e.getPlayer();
    	PlayerManager.setDefaults(player);
    }
	

	@EventHandler(ignoreCancelled = true)
	public void onEntityAttack(EntityDamageByEntityEvent e)
	{
		LivingEntity attacker = null;
    	LivingEntity attacked = null;
    	
    	if(e.getEntity() instanceof LivingEntity)
    	{
    		attacked = (LivingEntity) e.getEntity();
    	}

    	// get attacker
		if(e.getDamager() instanceof LivingEntity)
    	{
    		attacker = (LivingEntity) e.getDamager();
    	}
    	// for determining if attacker used a projectile
    	else if(e.getDamager() instanceof Projectile)
    	{
    		Projectile proj = (Projectile) e.getDamager();
    		if(proj.getShooter() instanceof LivingEntity)
    		{
    			attacker = (LivingEntity) proj.getShooter();
    		}
    	}
    	
    	// Damage from a non-living source, such as a projectile with no living shooter, or damage
    	// to a non-living entity is left untouched.
    	if(attacker == null || attacked == null)
    	{
    		return;
    	}
    	handleHit(attacker, attacked, e);
	}


	private void handleHit(LivingEntity attacker, LivingEntity attacked,
							EntityDamageByEntityEvent e) 
	{		
    	// if attacker is a player
    	if(attacker instanceof Player)
    	{
    		Player player = (Player) attacker;
    		if(e.isCancelled())
    		{
    			player.sendMessage("testing");
    		}
    		
        	// The weapon key is the material name of the held item, so items not in the weapons
        	// list read their stats as 0.
        	String weapon = player.getItemInHand().getType().name();
    		
    		// cannot attack yet
    		if(!PlayerManager.canHit((Player) attacker))
    		{
    	        // shifting the cooldown up a bit as punishment
    	        if(swingPenalty)
    	        {
    	        	// The penalty restarts the cooldown from now, so early clicks push the next
    	        	// allowed hit back by a full interval.
    	        	PlayerManager.setHitCooldown(player, weapon);
    	        }

        		// the early swing is cancelled
        		player.getWorld().playSound(player.getLocation(), Sound.CLICK, 1, 2);
        		// Cancelling means the early swing deals no damage, and the stat handlers below
        		// are skipped.
        		e.setCancelled(true);
        		return;
    		}
    		
	        // successful hit. reset timer
	        PlayerManager.setHitCooldown(player, weapon);
    		
    		// attacked is either a player or mob
    		if(attacked instanceof Player)
    		{
    			handlePlayerHitPlayer(player, (Player)attacked, e);
    		}
    		else
    		{
    			handlePlayerHitMob((Player) attacker, attacked, e);
    		}	
    	}
    	

    	// attacked was a player and attacker was a mob
    	else if(attacked instanceof Player)
    	{
    		handleMobHitPlayer(attacker, (Player) attacked, e);
    	}
	}

	private void handlePlayerHitPlayer(Player attacker, Player attacked,
									EntityDamageByEntityEvent e) 
	{
		// projectiles cannot be dodged
		boolean dodged = false;
    	// Melee hits roll the victim's dodge first, and a dodge cancels the event so that critical
    	// and block are not applied.
    	if(!(e.getDamager() instanceof Projectile))
		{
    		dodged = handleDodging(attacker, attacked, e);
    	}
		
		if(!dodged)
		{
			if(!handleCrit(attacker, attacked, e))
			{
				handleBlocking(attacker, attacked, e);
			}
			// avoids critical and block being double events
			else
			{
				// Zeroing the BLOCKING modifier also drops the game's own blocking reduction, so a
				// critical hit ignores a raised guard.
				e.setDamage(EntityDamageEvent.DamageModifier.BLOCKING,0);
			}
		}
	}
	
	private void handlePlayerHitMob(Player attacker, LivingEntity attacked,
									EntityDamageByEntityEvent e) 
	{
		handleCrit(attacker, attacked, e);
		
	}

	private void handleMobHitPlayer(LivingEntity attacker, Player attacked,
									EntityDamageByEntityEvent e) 
	{
		
		handleBlocking(attacker, attacked, e);
		// Blocking is applied before the dodge roll; if the dodge then cancels the event, the
		// block modifier has no effect.
		handleDodging(attacker, attacked, e);
		
	}

	private boolean handleDodging(LivingEntity attacker, Player attacked,
								EntityDamageByEntityEvent e) 
	{
		if(!enabledStats.contains("dodgeRate"))
		{
			return false;
		}
		
		if(!PlayerManager.canDodge(attacked))
		{
			return false;
		}
		
		
    	attacked.getWorld().playEffect(attacked.getLocation(), Effect.MOBSPAWNER_FLAMES, 4);
    	attacked.getWorld().playSound(attacked.getLocation(), Sound.ENDERMAN_TELEPORT, 2, 1);

		e.setCancelled(true);
		
		return true;
	}

	private boolean handleCrit(Player attacker, LivingEntity attacked,
			EntityDamageByEntityEvent e)
	{
		if(!enabledStats.contains("criticalRate"))
		{
			return false;
		}
		
		String weapon = attacker.getItemInHand().getType().name();
		if(!PlayerManager.canCrit(attacker, weapon))
		{
			return false;
		}
		
		// For example, base damage 6 with a criticalModifier of 1.5 becomes 9.
		double modifier = PlayerManager.getCritMod(attacker, weapon);

		// multiply damage by the critical modifier
		e.setDamage(EntityDamageEvent.DamageModifier.BASE, e.getDamage()* modifier);
		
		// graphics
		Location loc = attacked.getEyeLocation();
		attacked.getWorld().playEffect(loc, Effect.VILLAGER_THUNDERCLOUD, 4);
		
		// sound
		attacked.getWorld().playSound(attacked.getLocation(), Sound.CHICKEN_EGG_POP, 10, 5);	
		
		return true;
	}	
	private void handleBlocking(LivingEntity attacker, Player attacked, EntityDamageByEntityEvent e)
	{
    	// not enabled. skip
    	if(!enabledStats.contains("blockRate"))
    	{
    		return;
    	}
    	
		// check if the user is blocking
		if(attacked.isBlocking())
		{
			// blockRate is a percent, so 40 gives 0.4, and base damage 10 gets a BLOCKING modifier
			// of -4, which replaces the game's own blocking value.
			double blockNeglect = PlayerManager.getBlockRate(attacked);
			e.setDamage(EntityDamageEvent.DamageModifier.BLOCKING, -blockNeglect * e.getDamage(EntityDamageEvent.DamageModifier.BASE));
		}
	}
	
}
