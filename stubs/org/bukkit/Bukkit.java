// Stand-in for the Bukkit server's API, which is not served here: the online players, the console
// and the services manager of the stand-in server (StandInServer).
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {

	static final List<Player> players = new ArrayList<>();
	static final CommandSender console = new CommandSender("console", Set.of());
	static final ServicesManager services = new ServicesManager();

	/** An online player: the whole name ignoring case first, else one whose name starts with it. */
	public static Player getPlayer(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		for (Player player : players) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	/** Sends the message to every online player and to the console. */
	public static void broadcastMessage(String message) {
		for (Player player : players) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public static ServicesManager getServicesManager() {
		return services;
	}

}
