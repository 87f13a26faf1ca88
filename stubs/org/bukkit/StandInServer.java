// Stand-in for a Bukkit server running Vault and an economy plug-in, none of which is served here.
// It loads the plug-in that plugin.yml names, with the data folder plugins/<name>/ under the working
// directory, registers an in-memory economy, enables the plug-in, then reads standard input line by
// line:
//   join <name> <balance> [permission ...]   a player comes online with that money and permissions
//   <name> /<command> [args ...]             that player, or "console", types the command
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {

	/** The economy plug-in: one balance per player name, lowered by each withdrawal. */
	static final class MemoryEconomy implements Economy {

		final Map<String, Double> balances = new HashMap<>();

		@Override
		public double getBalance(Player player) {
			return balances.getOrDefault(player.getName(), 0.0);
		}

		@Override
		public void withdrawPlayer(Player player, double amount) {
			balances.merge(player.getName(), -amount, Double::sum);
		}

	}

	private static final Map<String, Command> commands = new HashMap<>();
	private static final MemoryEconomy economy = new MemoryEconomy();

	/** Takes every player offline, then loads and enables the plug-in. */
	public static void start() throws ReflectiveOperationException {
		Bukkit.players.clear();
		economy.balances.clear();
		Bukkit.services.register(Economy.class, economy);
		Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		commands.clear();
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new Command((String) name));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.init(new File("plugins", (String) description.get("name")), commands);
		plugin.onEnable();
	}

	/** Handles one typed line. */
	public static void type(String line) {
		String[] words = line.split(" ");
		if (words[0].equals("join")) {
			Bukkit.players.add(new Player(words[1], Set.of(Arrays.copyOfRange(words, 3, words.length))));
			economy.balances.put(words[1], Double.parseDouble(words[2]));
		} else {
			CommandSender sender = words[0].equals("console") ? Bukkit.console : Bukkit.getPlayer(words[0]);
			String label = words[1].substring(1);
			commands.get(label).execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				type(line);
			} catch (RuntimeException e) {
				System.out.println("server: could not handle \"" + line + "\": " + e);
			}
		}
	}

}
