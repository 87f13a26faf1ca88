// Stand-in for the Bukkit server's API, which is not served here: an online player.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public Player(String name, Set<String> permissions) {
		super(name, permissions);
	}

}
