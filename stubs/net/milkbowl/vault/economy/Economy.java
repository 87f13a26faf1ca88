// Stand-in for Vault's API, which is not served here: the economy that an economy plug-in
// registers and Vault hands on to other plug-ins.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

	double getBalance(Player player);

	void withdrawPlayer(Player player, double amount);

}
