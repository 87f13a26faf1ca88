// Stand-in for the Bukkit server's API, which is not served here: a player or the console. Each
// message that it receives prints as "<name>: <message>".
package org.bukkit.command;

import java.util.Set;

public class CommandSender {

	private final String name;
	private final Set<String> permissions;

	public CommandSender(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}

}
