package me.tyler.aura;

import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class. It holds the active bounties (player name -> total amount), the economy
 * that Vault serves and the instance that BountyCommand reads config.yml through, and registers
 * BountyCommand for /bounty.
 */
public class Bounty extends JavaPlugin {

	public static HashMap<String, Integer> bounties = new HashMap<>();
	public static Economy econ;
	private static Bounty instance;

	public static Bounty getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		econ = Bukkit.getServicesManager().load(Economy.class);
		getCommand("bounty").setExecutor(new BountyCommand());
	}

}
