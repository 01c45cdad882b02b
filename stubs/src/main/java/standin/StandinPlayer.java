/* Stand-in of a Bukkit server for statspp, not a Minecraft server: it plays the server's part from typed lines. */
package standin;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A player whose UUID comes from the name, as on an offline-mode server; an op has every permission. */
class StandinPlayer extends StandinMob implements Player {

	private final PrintStream out;
	boolean op;
	boolean blocking;
	ItemStack item = new ItemStack(Material.AIR);

	StandinPlayer(World world, String name, PrintStream out) {
		super(world, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		this.out = out;
	}

	@Override
	public ItemStack getItemInHand() {
		return item;
	}

	@Override
	public boolean isBlocking() {
		return blocking;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + getName() + "] " + message);
	}

	@Override
	public boolean hasPermission(String name) {
		return op;
	}
}
