/*
 * Stores per-player stats and supplies the random rolls and cooldown arithmetic used in combat.
 * Values live in the shared player data under Users.<uuid>.stats., with weapon stats one key
 * deeper under the weapon name, and the next allowed hit time under Users.<uuid>.attackCooldown.
 * The constructor fills the static name lists and captures the data file, config and event
 * manager. It must therefore run after plugin.eventManager is set and before any static method is
 * called. Rates are percentages compared against a roll in [0, 100).
 */
package me.belreza.statspp;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PlayerManager
{
	private static FileConfiguration dataFile;
	private static FileConfiguration config;
	private static Random numGenerator;
	public static List<String> allStats = new ArrayList<String>(5);
	public static List<String> weaponStats = new ArrayList<String>(3);
	public static List<String> playerStats = new ArrayList<String>(2);
	
	private static EventManager eventManager;
	
	public PlayerManager(statspp plugin)
	{
		dataFile = plugin.playerData;
		config = plugin.getConfig();
		
		// msec since 1970
		numGenerator = new Random(System.currentTimeMillis());
		
		weaponStats.add("attackRate");
		weaponStats.add("criticalRate");
		weaponStats.add("criticalModifier");
		
		playerStats.add("dodgeRate");
		playerStats.add("blockRate");
		
		allStats.addAll(weaponStats);
		allStats.addAll(playerStats);
		
		this.eventManager = plugin.eventManager;
		
	}
	
	/**
	 * @param player
	 * @return the path which contains all of the player's stats
	 */
	public static String getStatsPath( Player player )
	{
		// The trailing dot lets callers append either a stat name or a weapon, a dot and a stat
		// name.
		return "Users." + player.getUniqueId() + ".stats.";
	}
	
	
	
	public static boolean isStatSet( Player player, String stat )
	{
		// isSet is false only for missing paths, so setDefaults can tell an unset value from a
		// saved zero.
		return dataFile.isSet( getStatsPath( player ) + stat );
	}
	
	public static boolean isWeaponStatSet( Player player, String weapon, String stat )
	{
		return dataFile.isSet( getStatsPath( player ) + weapon + "." + stat );
	}
	
	/**
	 * sets a player's stat to a value.
	 * 
	 * Do not set values for weapons!
	 */
	public static void setStat(Player player, String curStat, Object value)
	{
		dataFile.set( getStatsPath(player) + curStat, value );
	}
	
	/**
	 * sets a weapon specific stat to a value
	 * 
	 * never use this to set a value that is not weapon specific 
	 */
	public static void setWeaponStat( Player player, String weapon, String stat, Object value )
	{
		dataFile.set( getStatsPath(player) + weapon + "." + stat, value );
	}
	
	
	////////////////
	// Attacking
	////////////////
	
	
	public static boolean canHit( Player attacker )
	{
		// feature is turned off
		if( !eventManager.enabledStats.contains("attackRate") )
		{
			return true;
		}
		// An unset cooldown reads as 0, so a first hit always passes. The comparison is strict, so
		// a hit in the exact millisecond the cooldown ends is still refused.
		if( System.currentTimeMillis() > getHitCooldown( attacker ) )
		{
			return true;
		}
		else
			return false;
	}
	
	public static void setHitCooldown(Player player, String weapon)
	{
		// msec since 1970
		long curTime = System.currentTimeMillis();
		// time in seconds between each swing
		double attackRate = dataFile.getDouble( PlayerManager.getStatsPath(player) + weapon + ".attackRate");
		
		// attackRate is in seconds, so 0.75 at time T stores T + 750 ms. An unset weapon reads 0,
		// giving a cooldown that ends at once. The cooldown is stored per player, not per weapon,
		// so switching weapons does not skip it.
		dataFile.set("Users." + player.getUniqueId() + ".attackCooldown", (long) ( curTime + (attackRate * 1000) ));
	}
	
	public static long getHitCooldown(Player player)
	{
		return dataFile.getLong( "Users." + player.getUniqueId() + ".attackCooldown");
	}
	
	public static double getCritMod( Player player, String weapon )
	{
		return dataFile.getDouble( getStatsPath( player ) + weapon + ".criticalModifier");
	}
	
	/**
	 * Returns if the victim was hit critically
	 */
	public static boolean canCrit(Player player, String weapon)
	{	
		double critRate = dataFile.getDouble(getStatsPath(player) + weapon +".criticalRate");

		// nextFloat lies in [0, 1), so num lies in [0, 100). A criticalRate of 25 crits about a
		// quarter of the time, and 100 or more always crits.
		float num = numGenerator.nextFloat()*100;
		if( num <= critRate )
			return true;
		else
			return false;
	}
	
	public static double getBlockRate( Player player )
	{
		// Converts the stored percent to a fraction for scaling base damage, so 40 becomes 0.4.
		return (dataFile.getDouble( getStatsPath( player ) + "blockRate") / 100);
	}
	
	/**
	 * Returns whether or not an entity sucessfully dodges a hit
	 */
	public static boolean canDodge( Player player )
	{
		//returns float between 0.0 and 1.0
		float num = numGenerator.nextFloat()*100;
		double dodgeRate = dataFile.getDouble( getStatsPath(player) + "dodgeRate" );

		// The same percent roll as canCrit, using the plain dodgeRate stat.
		boolean dodged = ( num <= dodgeRate );
		return dodged;
	}
	
	////////////////////////////////
	// Default management functions
	////////////////////////////////
	
    // gives the player default value for unset values
    public static void setDefaults(Player player)
    {
    	List<String> enabledStats = eventManager.enabledStats;
    	
    	// The name is rewritten on every join, so it follows renames while the UUID key stays
    	// fixed.
    	dataFile.set("Users." + player.getUniqueId() + ".name", player.getName());

    	// setting non weapon specific stats
    	if(enabledStats.contains("dodgeRate") && !isStatSet( player, "dodgeRate" ))
    	{
    		// Defaults are written only when the value is unset, so saved or command-edited stats
    		// survive later joins.
    		double defValue = config.getDouble("Server.defaults.dodgeRate");
    		setStat(player, "dodgeRate", defValue);
    	}
    	if(enabledStats.contains("blockRate") && !isStatSet( player, "blockRate"))
    	{
    		double defValue = config.getDouble("Server.defaults.blockRate");
    		setStat(player, "blockRate", defValue);
    	}
    	
    	// setting weapon specific stats
    	if(enabledStats.contains("attackRate"))
    	{
    		double defValue = config.getDouble("Server.defaults.attackRate");
    		// Each weapon in the config list gets the default, so a weapon added later is filled
    		// in on the player's next join.
    		for(int i=0 ; i<eventManager.enabledWeapons.size(); i++)
    		{
    			String weapon = eventManager.enabledWeapons.get(i);
    			if(!isWeaponStatSet(player, weapon, "attackRate"))
    				setWeaponStat(player, weapon, "attackRate", defValue);
    		}
    	}
    	if(enabledStats.contains("criticalRate"))
    	{
    		double defValue = config.getDouble("Server.defaults.criticalRate");
    		for(int i=0 ; i<eventManager.enabledWeapons.size(); i++)
    		{
    			String weapon = eventManager.enabledWeapons.get(i);
    			if(!isWeaponStatSet(player, weapon, "criticalRate"))
    				setWeaponStat(player, weapon, "criticalRate", defValue);
    		}
    	}
    	if(enabledStats.contains("criticalModifier"))
    	{
    		double defValue = config.getDouble("Server.defaults.criticalModifier");
    		for(int i=0 ; i<eventManager.enabledWeapons.size(); i++)
    		{
    			String weapon = eventManager.enabledWeapons.get(i);
    			if(!isWeaponStatSet(player, weapon, "criticalModifier"))
    				setWeaponStat(player, weapon, "criticalModifier", defValue);
    		}
    	}
    	
    }

}
