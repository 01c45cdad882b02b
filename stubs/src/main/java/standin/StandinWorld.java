/* Stand-in of a Bukkit server for statspp, not a Minecraft server: it plays the server's part from typed lines. */
package standin;

import java.io.PrintStream;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;

/** Prints a line for each sound and effect played in it. */
class StandinWorld implements World {

	private final PrintStream out;

	StandinWorld(PrintStream out) {
		this.out = out;
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Prints instead of playing, and ignores volume and pitch, which Bukkit applies.
		out.println("sound " + sound + " at " + location);
	}

	@Override
	public void playEffect(Location location, Effect effect, int data) {
		out.println("effect " + effect + " at " + location);
	}
}
