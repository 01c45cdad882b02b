/* Stand-in of a Bukkit server for statspp, not a Minecraft server: it plays the server's part from typed lines. */
package standin;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Runs tasks on one background thread, holding the server's lock as its main thread would; a tick is 50 ms. */
class StandinScheduler implements BukkitScheduler {

	private final Object server;

	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "scheduler");
		thread.setDaemon(true);
		return thread;
	});

	StandinScheduler(Object server) {
		this.server = server;
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		executor.scheduleAtFixedRate(() -> {
			synchronized (server) {
				try {
					task.run();
				} catch (RuntimeException e) {
					Bukkit.getLogger().log(Level.SEVERE, "A scheduled task failed", e);
				}
			}
		}, delay * 50, period * 50, TimeUnit.MILLISECONDS);
		return new BukkitTask() {
		};
	}

	void shutdown() {
		executor.shutdownNow();
	}
}
