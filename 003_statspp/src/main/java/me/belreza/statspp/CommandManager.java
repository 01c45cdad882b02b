/*
 * Routes the statspp subcommands and prints or edits per-player stat values held in the shared
 * player data configuration. handleCommand picks a handler from args[0], ignoring case. Each
 * handler checks permission, finds the named online player and checks the stat name against
 * PlayerManager's lists and the weapon against EventManager's enabled weapons. It then reads
 * through dataFile or writes through PlayerManager.setStat and setWeaponStat. Plain stats sit
 * directly under the player's stats path and weapon stats sit one key deeper under the upper-cased
 * weapon, so each stat must go through its matching branch.
 */
package me.belreza.statspp;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandManager 
{
	private static FileConfiguration dataFile;
	private static EventManager eventManager;
	
	/**
	 * Copies the plugin's event manager and player data into static fields, so plugin.eventManager
	 * and plugin.playerData must already be assigned when this runs, and it must run before any
	 * command is handled.
	 */
	public CommandManager(statspp plugin)
	{
		plugin.getConfig();
		this.eventManager = plugin.eventManager;
		this.dataFile = plugin.playerData;
	}

	/**
	 * With no arguments it prints the usage list; otherwise each handler receives the full args
	 * array, so their indexes count the subcommand itself as args[0].
	 */
	public static void handleCommand(CommandSender sender, Command cmd, String lable, String[] args)
	{
		if(args.length == 0)
		{
			sender.sendMessage(ChatColor.AQUA + "Avalable commands: ");
			sender.sendMessage(ChatColor.GOLD + "//statspp myStats [weapon]");
			sender.sendMessage(ChatColor.GOLD + "//statspp checkStats <player> [weapon]");
			sender.sendMessage(ChatColor.GOLD + "//statspp setStat <player> [weapon] <stat> <value>");
			sender.sendMessage(ChatColor.GOLD + "//statspp changeStat <player> [weapon] <stat> <amount>");
		}
		else if(args.length >= 1)
		{
			// checking stats command of current user
			if(args[0].equalsIgnoreCase("mystats"))
			{
				handleMyStatsCmd(sender,cmd,lable,args);
			}
			// checking stats command of another online player
			else if(args[0].equalsIgnoreCase("checkstats"))
			{
				handleCheckStatsCmd(sender,cmd,lable,args);
			}
			// set statistic command
			else if(args[0].equalsIgnoreCase("setStat"))
			{
				handleSetStatCmd(sender,cmd,lable,args);
			}
			else if(args[0].equalsIgnoreCase("changeStat"))
			{
				handleChangeStatCmd(sender,cmd,lable,args);
			}
			// list all of the enabled stats
			else if(args[0].equalsIgnoreCase("listStats"))
			{
				// Prints the names from the config's Server.enabledStats list, not the fixed lists
				// in PlayerManager.
				sender.sendMessage(eventManager.enabledStats.toString());
			}
			else
			{
				sender.sendMessage(ChatColor.RED + "Unknown command!");
			}
		}
	}

	private static void handleCheckStatsCmd(CommandSender sender, Command cmd, String lable,
			String[] args) 
	{
		// user lacks permission
		if(!sender.hasPermission("statspp.checkStats"))
		{
			sender.sendMessage(ChatColor.RED + "You lack the permission to use this command. You are a " + ChatColor.BOLD + "bad " + ChatColor.RESET + ChatColor.RED + "boy.");
			return;
		}
		
		// Past this check args[1] is the player name; exactly two args show plain stats, three add
		// a weapon, and more are refused.
		if(args.length < 2)
		{
			sender.sendMessage(ChatColor.RED + "Unknown command!" + args.length );
			return;
		}
		
		// should reponse with an error message to console if the player is not online
		Player player = Bukkit.getPlayer(args[1]);
		// Bukkit.getPlayer only matches online players, so saved stats of offline players cannot
		// be shown this way.
		if(player == null)
		{
			sender.sendMessage("Could not find player: " + args[1]);
			return;
		}
		
		// version without weapon
		if(args.length == 2)
		{
			printPlayerStats(sender, player, null);
			return;
		}

		// version with weapon
		if(args.length == 3)
		{
			// Upper-cased to match the material names that EventManager uses as weapon keys;
			// printPlayerStats refuses weapons that are not enabled.
			String weapon = args[2].toUpperCase();
			printPlayerStats(sender, player, weapon);
			return;
		}
		// invalid command
		else
		{
			sender.sendMessage(ChatColor.RED + "Unknown command!");
			return;
		}
	}

	private static void handleMyStatsCmd(CommandSender sender, Command cmd, String lable,
			String[] args) 
	{
		// command disabled for console use
		if(!(sender instanceof Player))
		{
			// A console sender has no stats path of its own, so it gets a fixed reply and nothing
			// is read.
			sender.sendMessage("Over 9000!");
			return;
		}

		Player player = (Player) sender;

		// version without weapon
		if(args.length == 1)
		{
			printPlayerStats(sender, player, null);
			return;	
		}

		// version with weapon
		else if(args.length == 2)
		{
			String weapon = args[1].toUpperCase();
			// The list lookup is case-sensitive, so the config's weapon entries must be upper case
			// to match the upper-cased input.
			if(!eventManager.enabledWeapons.contains(weapon))
			{
				player.sendMessage("invalid weapon name");
				return;
			}
			printPlayerStats(sender, player, weapon);
			return;
		}
		else
		{
			sender.sendMessage("Unknown command!");
			return;
		}
	}

	/**
	 * Adds a signed amount to a stored stat. Four args (changeStat, player, stat, amount) edit a
	 * plain stat, and five (changeStat, player, weapon, stat, amount) edit a weapon stat. The
	 * current value comes from getDouble, so an unset stat counts as 0. For example, a stored 10
	 * with amount -2.5 is stored as 7.5.
	 */
	private static void handleChangeStatCmd(CommandSender sender, Command cmd, String lable,
			String[] args) 
	{
		if(!sender.hasPermission("statspp.alterStats"))
		{
			sender.sendMessage(ChatColor.RED + "You lack the permission to use this command. You are a " + ChatColor.BOLD + "bad " + ChatColor.RESET + ChatColor.RED + "boy.");
			return;
		}

		if(args.length < 4)
		{
			sender.sendMessage("Unknown command");
			return;
		}

		Player player = Bukkit.getPlayer(args[1]);
		if(player == null)
		{
			sender.sendMessage("Unable to find player: " + args[1]);
			return;	
		}

		// version without weapon
		if(args.length == 4)
		{
			String stat = args[2];
			// A weapon-only stat such as criticalRate given without a weapon gets a usage hint
			// instead of the generic error.
			if(!PlayerManager.playerStats.contains(stat))
			{
				if(PlayerManager.weaponStats.contains(args[2]))
				{
					sender.sendMessage("You must specify a weapon type for this stat");
					sender.sendMessage("Usage: //statspp setstat <player> [weapon] <stat>");
					return;	
				}
				else
				{
					sender.sendMessage("Stat does not exist!");
					return;	
				}
			}

			double amount;
			try{
				// parseDouble accepts negative and decimal text, so one command can raise or lower
				// a stat; non-numeric text is refused before anything is written.
				amount = Double.parseDouble(args[3]);
			}catch(Exception e)
			{
				sender.sendMessage("Invalid use. argument 4 must be a number");
				return;	
			}

			double currentValue = dataFile.getDouble(PlayerManager.getStatsPath(player) + stat);
			currentValue += amount;

			PlayerManager.setStat(player, stat, currentValue);

			sender.sendMessage(stat + " set to " + currentValue);
			return;
		}

		// version with weapon
		else if(args.length == 5)
		{
			// In this form args[2] is the weapon and args[3] the stat, one index later than in the
			// plain form.
			String weapon = args[2].toUpperCase();
			String stat = args[3];

			double amount;
			try{
				amount = Double.parseDouble(args[4]);
			}catch(Exception e)
			{
				sender.sendMessage("Invalid use. argument 4 must be a number");
				return;	
			}

			if(!PlayerManager.weaponStats.contains(stat))
			{
				if(PlayerManager.playerStats.contains(args[3]))
				{
					sender.sendMessage("Stat is not weapon specific. Don't specify a weapon type.");
					sender.sendMessage("Usage: //statspp setstat <player> <stat>");
					return;	
				}
				else
				{
					sender.sendMessage("Stat does not exist!");
					return;	
				}
			}
			if(!eventManager.enabledWeapons.contains(weapon))
			{
				sender.sendMessage(weapon + " is invalid or not enabled.");
				return;
			}

			// Reads the same Users.<uuid>.stats.<WEAPON>.<stat> path that setWeaponStat writes.
			double currentValue = dataFile.getDouble(PlayerManager.getStatsPath(player) + weapon + "." + stat);
			currentValue += amount;
			PlayerManager.setWeaponStat(player, weapon, stat, currentValue);

			sender.sendMessage(stat + " set to " + currentValue);
			return;
		}
		else
		{
			sender.sendMessage("Unknown command");
			return;
		}
	}

	/**
	 * Overwrites a stat with an absolute value instead of adding to it; the argument layout
	 * matches handleChangeStatCmd. The length-2 check only guards args[1] for the player lookup,
	 * and lengths 2, 3 and above 5 end in the usage reply after the lookup.
	 */
	private static void handleSetStatCmd(CommandSender sender, Command cmd, String lable,
			String[] args) 
	{
		if(!sender.hasPermission("statspp.alterStats"))
		{
			sender.sendMessage(ChatColor.RED + "You lack the permission to use this command. You are a " + ChatColor.BOLD + "bad " + ChatColor.RESET + ChatColor.RED + "boy.");
			return;
		}

		if(args.length < 2)
		{
			sender.sendMessage(ChatColor.RED + "Unknown command!");
			sender.sendMessage("Usage: //statspp setstat <player> <stat>");
			return;
		}

		Player player = Bukkit.getPlayer(args[1]);
		if(player == null)
		{
			sender.sendMessage("Failed to find: " + args[1]);
			return;	
		}

		// version without weapon
		if(args.length == 4)
		{	
			if(!PlayerManager.playerStats.contains(args[2]))
			{
				if(PlayerManager.weaponStats.contains(args[2]))
				{
					sender.sendMessage("You must specify a weapon type for this stat");
					sender.sendMessage("Usage: //statspp setstat <player> [weapon] <stat>");
					return;	
				}
				else
				{
					sender.sendMessage("Stat does not exist!");
					return;	
				}
			}

			double value;
			try{
				value = Double.parseDouble(args[3]);
			}catch(Exception e)
			{
				sender.sendMessage("Invalid value. enter a number");
				return;	
			}
			// The stat key is stored exactly as typed, which was matched case-sensitively against
			// playerStats above.
			PlayerManager.setStat(player, args[2], value);

			sender.sendMessage(player.getName() + "'s " + args[2] + " is now " + value);
			return;	
		}
		// version with weapon
		else if(args.length == 5)
		{
			String stat = args[3];
			if(!PlayerManager.weaponStats.contains(stat))
			{
				if(PlayerManager.playerStats.contains(stat))
				{
					sender.sendMessage("Stat is not weapon specific. Don't specify a weapon type.");
					sender.sendMessage("Usage: //statspp setstat <player> <stat>");
					return;	
				}
				else
				{
					sender.sendMessage("Stat does not exist!");
					return;	
				}
			}

			double value;
			try{
				value = Double.parseDouble(args[4]);
			}catch(Exception e)
			{
				sender.sendMessage("Invalid value. enter a number");
				return;	
			}

			String weapon = args[2].toUpperCase();
			// The stat and the number are validated first, so a bad stat name is reported before a
			// bad weapon.
			if(!eventManager.enabledWeapons.contains(weapon))
			{
				sender.sendMessage(weapon + " is not an enabled weapon. Check the config");
				return;	
			}
			PlayerManager.setWeaponStat(player, weapon, stat, value);
			sender.sendMessage(player.getName() + "'s " + weapon + " " + stat + " is now " + value);
			return;
		}
		else
		{
			sender.sendMessage(ChatColor.RED + "Unknown command!");
			sender.sendMessage("Usage: //statspp setstat <player> <stat>");
			return;
		}
	}

	/**
	 * Prints every plain stat, and when weapon is non-null also every weapon stat under that
	 * weapon. Any stat never set prints as 0.0 because getDouble is used. A weapon that is not
	 * enabled gets only an error line.
	 */
	public static void printPlayerStats(CommandSender sender, Player player, String weapon)
	{
		String curStat;
		if(weapon == null)
		{
			for(int i=0 ; i < PlayerManager.playerStats.size() ; i++)
			{
				curStat = PlayerManager.playerStats.get(i);
				sender.sendMessage(player.getName() + "'s " +
						curStat + " is " + dataFile.getDouble(PlayerManager.getStatsPath(player) + curStat));			
			}			
			return;
		}

		if(!eventManager.enabledWeapons.contains(weapon))
		{
			sender.sendMessage("Weapon not enabled in config.");
			return;
		}


		for(int i=0 ; i < PlayerManager.playerStats.size() ; i++)
		{
			curStat = PlayerManager.playerStats.get(i);
			sender.sendMessage(player.getName() + "'s " +
					curStat + " is " + dataFile.getDouble(PlayerManager.getStatsPath(player) + curStat));			
		}
		for(int i=0 ; i < PlayerManager.weaponStats.size() ; i++)
		{
			curStat = PlayerManager.weaponStats.get(i);
			sender.sendMessage(player.getName() + "'s " + curStat +
					" with a " + weapon + " is " + dataFile.getDouble(PlayerManager.getStatsPath(player) + weapon + "." + curStat));			
		}

		return;
	}

}
