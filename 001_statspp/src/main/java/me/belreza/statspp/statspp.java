/*
 * Plugin entry point that loads the config and the player data file on enable and creates the
 * event, player and command managers. It also registers two permissions and schedules a repeating
 * save of player data. The player data is saved again on disable, and the statspp command is
 * forwarded to the command manager. The event manager must exist before the player manager is
 * constructed, because that constructor copies the plugin's event manager field.
 */
package me.belreza.statspp;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class statspp extends JavaPlugin implements Listener {

	public FileConfiguration config;

	public FileConfiguration playerData;
	
	public static CustomConfig playerConfig;

	private long saveTime;

	// the Plugin Manager
	public PluginManager pluginManager;

	// the Manager class for players
	public PlayerManager playerManager;

	// the Manager class for events
	public EventManager eventManager;

	// the Manager class for commands
	public CommandManager commandManager;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		config = this.getConfig();
		pluginManager = Bukkit.getPluginManager();
		playerConfig = new CustomConfig(this, "PlayerData.yml");
		playerData = playerConfig.getConfig();
		eventManager = new EventManager(this);
		Bukkit.getLogger().log(Level.INFO, "creating player manager");
		playerManager = new PlayerManager(this);
		Bukkit.getLogger().log(Level.INFO, "created player manager");
		// The config value is in seconds and is scaled to server ticks, so 180 becomes 3600.
		saveTime = config.getLong("saveTime") * 20;
		pluginManager.registerEvents(eventManager, this);
		commandManager = new CommandManager(this);
		// A missing, zero or negative setting falls back to 3600 ticks, which is used both as the
		// first delay and as the repeat period.
		if (saveTime <= 0) {
			saveTime = 3600;
		}
		pluginManager.addPermission(new Permission("statspp.alterStats"));
		pluginManager.addPermission(new Permission("statspp.checkStats"));
		Bukkit.getServer().getScheduler().runTaskTimer(this, new Runnable() {
			@Override
			public void run() {
				playerConfig.saveConfig();
				Bukkit.getLogger().log(Level.WARNING, "saving in: " + saveTime);
			}
		}, saveTime, saveTime);
	}

	@Override
	public void onDisable() {
		playerConfig.saveConfig();
	}

	// passes the statspp command on to the command manager
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args){
		if(cmd.getName().equalsIgnoreCase("statspp")) {
			CommandManager.handleCommand(sender, cmd, lable, args);
		}
		// Always returns true, so the server never prints the command's usage text.
		return true;
	}
}
