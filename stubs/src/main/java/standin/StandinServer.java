/* Stand-in of a Bukkit server for statspp, not a Minecraft server: it plays the server's part from typed lines. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads one plugin, enables it, and does what a server would for each line:
 * join, quit, op, hold, block, hit, shoot, info, "as NAME COMMAND ...", "COMMAND ..." and stop.
 */
public class StandinServer implements Server {

	private final File folder;
	private final PrintStream out;
	private final Logger logger = Logger.getLogger("Server");
	private final StandinPluginManager pluginManager = new StandinPluginManager();
	private final StandinScheduler scheduler = new StandinScheduler(this);
	private final StandinWorld world;
	private final Map<String, StandinPlayer> players = new HashMap<String, StandinPlayer>();
	private final CommandSender console;
	private JavaPlugin plugin;
	private Set<String> commands;

	/** A server in the folder, printing to out; it becomes the one that Bukkit serves. */
	public StandinServer(File folder, final PrintStream out) {
		this.folder = folder;
		this.out = out;
		world = new StandinWorld(out);
		console = new CommandSender() {
			@Override
			public void sendMessage(String message) {
				out.println(message);
			}

			@Override
			public boolean hasPermission(String name) {
				return true;
			}

			@Override
			public String getName() {
				return "CONSOLE";
			}
		};
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar bukkit-standin.jar PLUGIN.jar");
			System.exit(2);
		}
		StandinServer server = new StandinServer(new File("."), System.out);
		URL jar = new File(args[0]).toURI().toURL();
		server.enable(new URLClassLoader(new URL[] { jar }, StandinServer.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.handle(line);
		}
		server.disable();
	}

	/** Reads plugin.yml through the loader, creates the plugin's main class, gives it plugins/NAME and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin enable(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		return plugin;
	}

	public synchronized void disable() {
		plugin.onDisable();
		scheduler.shutdown();
	}

	public synchronized void handle(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty()) {
			return;
		}
		try {
			switch (words[0]) {
			case "join":
				join(words[1]);
				break;
			case "quit":
				StandinPlayer leaving = online(words[1]);
				pluginManager.callEvent(new PlayerQuitEvent(leaving));
				players.remove(words[1].toLowerCase());
				// Likewise the quit line ignores the event, whereas Bukkit prints the
				// PlayerQuitEvent's quit message.
				out.println(leaving.getName() + " left the game");
				break;
			case "op":
				online(words[1]).op = true;
				break;
			case "hold":
				StandinPlayer holder = online(words[1]);
				holder.item = new ItemStack(Material.valueOf(words[2].toUpperCase()));
				break;
			case "block":
				StandinPlayer blocker = online(words[1]);
				if (!words[2].matches("on|off")) {
					throw new IllegalArgumentException("block takes on or off");
				}
				blocker.blocking = words[2].equals("on");
				break;
			case "hit":
			case "shoot":
				StandinMob attacker = living(words[1]);
				StandinMob victim = living(words[2]);
				double damage = Double.parseDouble(words[3]);
				damage(words[0].equals("hit") ? attacker : new StandinArrow(world, attacker), victim, damage);
				break;
			case "info":
				info(online(words[1]));
				break;
			case "as":
				StandinPlayer sender = online(words[1]);
				command(sender, Arrays.copyOfRange(words, 2, words.length));
				break;
			default:
				command(console, words);
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			out.println("cannot do \"" + line.trim() + "\": " + e.getMessage());
		}
	}

	private void join(String name) {
		if (players.containsKey(name.toLowerCase())) {
			throw new IllegalArgumentException(name + " is online already");
		}
		StandinPlayer player = new StandinPlayer(world, name, out);
		players.put(name.toLowerCase(), player);
		// The join line is fixed and printed before the event here, whereas Bukkit prints the
		// PlayerJoinEvent's join message after its listeners run, so a plugin can change or clear
		// it.
		out.println(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	private StandinPlayer online(String name) {
		StandinPlayer player = players.get(name.toLowerCase());
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	/** An online player, or a fresh mob for "mob". */
	private StandinMob living(String name) {
		return name.equals("mob") ? new StandinMob(world, "mob", UUID.randomUUID()) : online(name);
	}

	/** Calls the event, then prints "cancelled" or the damage taken, and takes it from the victim's health. */
	private void damage(Entity damager, StandinMob victim, double damage) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, victim, damage);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			out.println("cancelled");
			return;
		}
		victim.setHealth(Math.max(0, Math.min(victim.getHealth() - event.getFinalDamage(), victim.maxHealth)));
		out.println(victim.getName() + " takes " + event.getFinalDamage() + ", health " + victim.getHealth());
	}

	private void info(StandinPlayer player) {
		StringBuilder effects = new StringBuilder();
		for (PotionEffect effect : player.effects) {
			effects.append(' ').append(effect.getType()).append(" for ").append(effect.getDuration())
					.append(" ticks, amplifier ").append(effect.getAmplifier()).append(';');
		}
		out.println(player.getName() + ": health " + player.health + " of " + player.maxHealth + ", maximum air "
				+ player.maximumAir + ", fire ticks " + player.fireTicks + ", effects:" + effects);
	}

	private void command(CommandSender sender, String[] words) {
		// Only an exact, case-sensitive command name is accepted here, whereas Bukkit also takes
		// the aliases listed in plugin.yml and ignores case.
		if (!commands.contains(words[0])) {
			throw new IllegalArgumentException("unknown command " + words[0]);
		}
		// The plugin.yml permission is never checked and the result of onCommand is dropped,
		// whereas Bukkit tests the permission first and sends the command's usage message when
		// onCommand returns false.
		plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public Player getPlayer(String name) {
		// Only a whole name, ignoring case, finds a player here, whereas Bukkit's getPlayer also
		// matches the start of a name.
		return players.get(name.toLowerCase());
	}
}
