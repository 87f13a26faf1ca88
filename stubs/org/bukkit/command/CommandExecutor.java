// Stand-in for the Bukkit server's API, which is not served here: what a plug-in's command runs.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

}
