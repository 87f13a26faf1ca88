/*
 * Handles the /bounty command for players. With no arguments or unrecognised ones it prints a help
 * menu built from configured messages; by argument count it lists, sets, raises or removes
 * bounties or reloads the configuration. Bounties live in the shared map Bounty.bounties, keyed by
 * the target's player name and holding an integer amount. Money moves through Bounty.econ, and the
 * sender's balance is checked before each charge. Every message text comes from
 * Bounty.getInstance().getConfig(), with &-style color codes translated and bracketed placeholders
 * such as [price] replaced before sending.
 */
package me.tyler.aura;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Keeps no fields of its own; all state it reads or changes is the static map and economy on
 * Bounty plus the plugin configuration.
 */
public class BountyCommand implements CommandExecutor {

	/**
	 * Dispatches first on the command name, then on whether the sender is a player, then on
	 * args.length (0, 1, 2, 3 or more), and finally on args[0] compared case-insensitively. Only a
	 * non-empty list returns true; every other path falls through to return false, after which the
	 * server also sends the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// getName() is the command's registered name rather than the label typed, so any alias of
		// bounty also passes this check.
		if (cmd.getName().equalsIgnoreCase("bounty")) {
			// A Player is needed because later branches charge p through Bounty.econ and compare
			// it with the target.
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (args.length == 0) { //if they just run /bounty
					// Help menu: four lines for everyone, then the remove and reload lines only
					// for holders of bounty.admin; the same block is repeated in each fallback
					// below.
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Bounty.getInstance().getConfig().getString("messages.help.title")));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Bounty.getInstance().getConfig().getString("messages.help.list")));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Bounty.getInstance().getConfig().getString("messages.help.set")));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Bounty.getInstance().getConfig().getString("messages.help.add")));
					if (p.hasPermission("bounty.admin")) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.remove")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.reload")));
					}
				} else if (args.length == 1) { //if they just run /bounty <one arg>
					// Listing needs no permission and shows every active bounty.
					if (args[0].equalsIgnoreCase("list")) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.list.title")));
						// Entries are printed in the map's iteration order, one per line; a 500
						// bounty on a player named Ann shows as "Ann - $500" in red, gray and
						// italic green.
						if (!Bounty.bounties.isEmpty()) {
							for (String b : Bounty.bounties.keySet()) {
								p.sendMessage(ChatColor.RED + b + ChatColor.GRAY + " - " + ChatColor.GREEN
										+ ChatColor.ITALIC + "$" + Bounty.bounties.get(b));
							}
							// The list has been shown, so the command succeeded and the server sends no
							// usage text after it.
							return true;
						} else {
							// An empty map gets only this message, then falls through to return
							// false.
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.list.no-active-bounties")));
						}
					} else if (args[0].equalsIgnoreCase("set")) {
						// Given only set or add without a target and amount, the usage line for
						// that subcommand is sent and nothing changes.
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.command-usage.set-bounty")));
					} else if (args[0].equalsIgnoreCase("add")) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.command-usage.add-to-bounty")));
					} else if (args[0].equalsIgnoreCase("remove")) {
						// Without bounty.admin, remove and reload behave like an unknown word and
						// show the help menu instead.
						if (p.hasPermission("bounty.admin")) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.command-usage.remove")));
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.title")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.list")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.set")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.add")));
							if (p.hasPermission("bounty.admin")) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										Bounty.getInstance().getConfig().getString("messages.help.remove")));
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										Bounty.getInstance().getConfig().getString("messages.help.reload")));
							}
						}
					} else if (args[0].equalsIgnoreCase("reload")) {
						if (p.hasPermission("bounty.admin")) {
							// Reloading first means the confirmation below is read from the
							// freshly loaded configuration, so an edited reload message takes
							// effect at once.
							Bounty.getInstance().reloadConfig();
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.misc.reload")));
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.title")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.list")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.set")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.add")));
							if (p.hasPermission("bounty.admin")) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										Bounty.getInstance().getConfig().getString("messages.help.remove")));
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										Bounty.getInstance().getConfig().getString("messages.help.reload")));
							}
						}
					} else {
						// Any other single word, such as a typo of list, gets the help menu.
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.title")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.list")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.set")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.add")));
						if (p.hasPermission("bounty.admin")) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.remove")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.reload")));
						}
					}
				} else if (args.length == 1) { // never reached: one argument is handled above
					if (args[0].equalsIgnoreCase("set")) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.command-usage.set-bounty")));
					} else if (args[0].equalsIgnoreCase("set")) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.command-usage.add-to-bounty")));
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.title")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.list")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.set")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.add")));
						if (p.hasPermission("bounty.admin")) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.remove")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.reload")));
						}
					}
				} else if (args.length == 2) { //if they just run /bounty <two arg>
					// Two arguments are too few for set and add, which need both a target and an
					// amount, so their usage lines are shown.
					if (args[0].equalsIgnoreCase("set")) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.command-usage.set-bounty")));
					} else if (args[0].equalsIgnoreCase("add")) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.command-usage.add-to-bounty")));
					} else if (args[0].equalsIgnoreCase("remove")) {
						if (p.hasPermission("bounty.admin")) {
							// getPlayer returns null when no matching online player is found,
							// which is reported as player not found.
							Player rem = Bukkit.getPlayer(args[1]);
							if (rem != null) {
								// The lookup uses rem.getName() rather than the raw args[1],
								// matching the key form that set and add use when storing a
								// bounty.
								if (Bounty.bounties.containsKey(rem.getName())) {
									Bounty.bounties.remove(rem.getName());
									// The removal is announced to the whole server with
									// [bountyPlayer] and [sender] filled in; no money goes back to
									// anyone.
									Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
											Bounty.getInstance().getConfig().getString("messages.main.bounty-removed")
													.replace("[bountyPlayer]", rem.getName())
													.replace("[sender]", p.getName())));
								} else {
									// A known player with no entry in the map gets the no-bounty
									// error and the map is left unchanged.
									p.sendMessage(ChatColor.translateAlternateColorCodes('&',
											Bounty.getInstance().getConfig().getString("messages.misc.error-no-bounty")));
								}
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										Bounty.getInstance().getConfig()
												.getString("messages.misc.error-player-not-found")));
							}
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.title")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.list")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.set")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.add")));
							if (p.hasPermission("bounty.admin")) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										Bounty.getInstance().getConfig().getString("messages.help.remove")));
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										Bounty.getInstance().getConfig().getString("messages.help.reload")));
							}
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.title")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.list")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.set")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.add")));
						if (p.hasPermission("bounty.admin")) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.remove")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.reload")));
						}
					}
				} else if (args.length == 3) { //if they just run /bounty <three arg>
					// Set checks run in this order: the target is found, lacks bounty.exempt, is
					// not the sender, has no bounty yet; then the amount parses, is positive and
					// meets the minimum; finally the sender can pay. The first failing check
					// decides the single error message sent.
					if (args[0].equalsIgnoreCase("set")) {
						Player target = Bukkit.getPlayer(args[1]);
						if (target != null) {
							if (!(target.hasPermission("bounty.exempt"))) {
								// Refuses a bounty that the sender would place on themselves.
								if (target != p) {
									// Only one bounty per target is allowed; raising an existing
									// one goes through add instead.
									if (!Bounty.bounties.containsKey(target.getName())) {
										try {
											// Non-numeric text, decimals such as 2.5, or values
											// beyond the int range throw NumberFormatException and
											// end in the invalid-price message from the catch
											// below.
											int price = Integer.parseInt(args[2]);
											// Example: with minimum-bounty-price at 100, a price
											// of 50 passes the positive check, fails the minimum,
											// and the message shows [minimumPrice] as 100; a price
											// of 0 or -5 is rejected before the minimum as
											// invalid.
											int lowest = Bounty.getInstance().getConfig().getInt("minimum-bounty-price");
											if (price > 0) { //reject non-positive prices
												if (price >= lowest) {
													// The balance is checked before anything is stored
													// or withdrawn, so a sender holding 300 who asks for
													// a 400 bounty changes nothing and only gets the
													// money error.
													if (Bounty.econ.getBalance(p) >= price) {
														// The entry is stored under target.getName() and the
														// full price is withdrawn; the public broadcast and
														// a private charge notice then follow.
														Bounty.bounties.put(target.getName(), price);
														Bounty.econ.withdrawPlayer(p, price);
														Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes(
																'&',
																Bounty.getInstance().getConfig()
																		.getString("messages.main.bounty-set")
																		.replace("[price]", String.valueOf(price))
																		.replace("[bountyPlayer]", target.getName())
																		.replace("[bountySetter]", p.getName())));
														p.sendMessage(ChatColor.translateAlternateColorCodes('&',
																Bounty
																		.getInstance().getConfig()
																		.getString(
																				"messages.main.you-were-charged-set")
																		.replace("[price]", String.valueOf(price))));
													} else {
														p.sendMessage(ChatColor.translateAlternateColorCodes('&',
																Bounty.getInstance().getConfig()
																		.getString("messages.misc.error-money-set")));
													}
												} else {
													p.sendMessage(ChatColor.translateAlternateColorCodes('&',
															Bounty.getInstance().getConfig()
																	.getString("messages.misc.error-price-too-low")
																	.replace("[minimumPrice]", String.valueOf(lowest))));
												}
											} else {
												// Zero and negative prices share the invalid-price
												// message with unparsable input.
												p.sendMessage(ChatColor.translateAlternateColorCodes('&', Bounty
														.getInstance().getConfig()
														.getString("messages.misc.error-invalid-price")));
											}
										} catch (NumberFormatException ex) {
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', Bounty
													.getInstance().getConfig().getString("messages.misc.error-invalid-price")));
										}
									} else {
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', Bounty.getInstance()
												.getConfig().getString("messages.misc.error-existing-bounty")));
									}
								} else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', Bounty.getInstance()
											.getConfig().getString("messages.misc.error-bounty-set-self")));
								}
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										Bounty.getInstance().getConfig().getString("messages.misc.error-player-exempt")));
							}
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.misc.error-player-not-found")));
						}
					} else if (args[0].equalsIgnoreCase("add")) {
						// Add checks run in this order: the target is found, already has a bounty,
						// and is not the sender; then the amount parses and is positive, and the
						// sender can pay. Unlike set, add has no minimum-price or exempt check.
						Player target = Bukkit.getPlayer(args[1]);
						if (target != null) {
							// Adding requires an existing bounty; a target without one gets the
							// no-bounty error and must have a bounty set first.
							if (Bounty.bounties.containsKey(target.getName())) {
								if (target != p) {
									try {
										int add = Integer.parseInt(args[2]);
										// Read once containsKey above has confirmed that the
										// target has an entry.
										int old = Bounty.bounties.get(target.getName());
										if (add > 0) {
											if (Bounty.econ.getBalance(p) >= add) {
												// The new total replaces the old value: a 500 bounty
												// raised by 200 becomes 700, while the broadcast and
												// the charge notice report only the 200 added.
												Bounty.bounties.put(target.getName(), old + add);
												Bounty.econ.withdrawPlayer(p, add);
												Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
														Bounty.getInstance().getConfig()
																.getString("messages.main.bounty-add")
																.replace("[bountyPlayer]", target.getName())
																.replace("[price]", String.valueOf(add))
																.replace("[bountyAdder]", p.getName())));
												p.sendMessage(ChatColor.translateAlternateColorCodes('&', Bounty
														.getInstance().getConfig()
														.getString("messages.main.you-were-charged-add")
														.replace("[price]", String.valueOf(add))));
											} else {
												p.sendMessage(ChatColor.translateAlternateColorCodes('&',
														Bounty.getInstance().getConfig().getString("messages.misc.error-money-add")));
											}
										} else {
											p.sendMessage(ChatColor.translateAlternateColorCodes('&',
													Bounty.getInstance().getConfig().getString("messages.misc.error-invalid-price")));
										}
									} catch (NumberFormatException e) {
										p.sendMessage(ChatColor.translateAlternateColorCodes('&',
												Bounty.getInstance().getConfig().getString("messages.misc.error-invalid-price")));
									}
								} else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', Bounty.getInstance()
											.getConfig().getString("messages.misc.error-bounty-add-self")));
								}
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										Bounty.getInstance().getConfig().getString("messages.misc.error-no-bounty")));
							}
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.misc.error-player-not-found")));
						}
					} else {
						// An unknown first word with three arguments falls back to the help menu.
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.title")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.list")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.set")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.add")));
						if (p.hasPermission("bounty.admin")) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.remove")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Bounty.getInstance().getConfig().getString("messages.help.reload")));
						}
					}
				} else { //if they run /bounty with more than three arguments
					// Arguments beyond three are never parsed; the help menu is shown instead.
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Bounty.getInstance().getConfig().getString("messages.help.title")));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Bounty.getInstance().getConfig().getString("messages.help.list")));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Bounty.getInstance().getConfig().getString("messages.help.set")));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Bounty.getInstance().getConfig().getString("messages.help.add")));
					if (p.hasPermission("bounty.admin")) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.remove")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Bounty.getInstance().getConfig().getString("messages.help.reload")));
					}
				}
			} else //if console tries to run a bounty command
			{
				// Non-player senders such as the console get only this fixed text, not a
				// configured message.
				sender.sendMessage("This command can not be used from console!");
			}
		}
		return false;
	}

}
