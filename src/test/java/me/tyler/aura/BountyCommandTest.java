/*
 * Drives the plug-in end to end: each line is typed through StandInServer, everything printed to
 * standard output is captured, and the chat lines each sender receives are compared with replies
 * rebuilt from the same config.yml the plug-in reads. Before every test the data folder's config
 * is deleted, the server restarts, the static bounty map is emptied and Steve (1000, bounty.admin)
 * and Alex (500) join. The helpers message, help and assertRefused rebuild the expected lines, so
 * the tests keep passing when the wording in config.yml changes.
 */
package me.tyler.aura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Types /bounty lines into the stand-in server, which loads and enables the plug-in from plugin.yml
 * with a fresh copy of the shipped config.yml, and compares what each player receives.
 */
class BountyCommandTest {

	/**
	 * Resolved against the working directory, where the server creates the plug-in's data folder.
	 */
	private static final Path CONFIG = Path.of("plugins", "Bounty", "config.yml");
	/**
	 * Collects the replies, since CommandSender.sendMessage prints each one as "<name>:
	 * <message>".
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		// Makes saveDefaultConfig copy the bundled file again, undoing the edit written by
		// reloadAnswersFromTheEditedConfig.
		Files.deleteIfExists(CONFIG);
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		StandInServer.start();
		// The map is static, so it outlives the plug-in instance that start replaces and must be
		// cleared here.
		Bounty.bounties.clear();
		type("join Steve 1000 bounty.admin");
		type("join Alex 500");
	}

	private List<String> type(String line) {
		// Reset first so the result holds only what this one line printed, one entry per message.
		out.reset();
		StandInServer.type(line);
		return out.toString(StandardCharsets.UTF_8).lines().toList();
	}

	/** The config message, coloured, with each placeholder (which it must hold) filled in. */
	private static String message(String path, String... placeholders) {
		String text = ChatColor.translateAlternateColorCodes('&', Bounty.getInstance().getConfig().getString(path));
		// Placeholders come in pairs, token then value; an odd count throws at placeholders[i +
		// 1].
		for (int i = 0; i < placeholders.length; i += 2) {
			// If config.yml drops or renames a token, the test fails here instead of comparing
			// against unreplaced text.
			assertTrue(text.contains(placeholders[i]), path + " holds " + placeholders[i]);
			text = text.replace(placeholders[i], placeholders[i + 1]);
		}
		return text;
	}

	private static List<String> help(String name, boolean admin) {
		// Order matters because callers compare whole lists: four entries for everyone, then
		// remove and reload for admins.
		List<String> keys = new ArrayList<>(List.of("title", "list", "set", "add"));
		if (admin) {
			keys.addAll(List.of("remove", "reload"));
		}
		return keys.stream().map(key -> name + ": " + message("messages.help." + key)).toList();
	}

	private static double balance(String name) {
		return Bounty.econ.getBalance(Bukkit.getPlayer(name));
	}

	/** The sender gets only the reply; the bounties and the sender's balance stay as they were. */
	private void assertRefused(String line, String reply) {
		String sender = line.split(" ")[0];
		// A copy, because the static map is changed in place and a reference would always equal
		// itself.
		Map<String, Integer> bounties = new HashMap<>(Bounty.bounties);
		double money = balance(sender);
		assertEquals(List.of(sender + ": " + reply), type(line), line);
		assertEquals(bounties, Bounty.bounties, line);
		assertEquals(money, balance(sender), line);
	}

	@Test
	void helpShowsRemoveAndReloadToAdminsOnly() {
		assertEquals(help("Steve", true), type("Steve /bounty"));
		assertEquals(help("Alex", false), type("Alex /bounty"));
	}

	@Test
	void listShowsEachBountyOrNone() {
		String title = "Steve: " + message("messages.list.title");
		assertEquals(List.of(title, "Steve: " + message("messages.list.no-active-bounties")), type("Steve /bounty list"));
		// Seeded directly, so only the listing is tested and not set.
		Bounty.bounties.put("Alex", 750);
		List<String> lines = type("Steve /bounty list");
		assertEquals(title, lines.get(0));
		// Colours are stripped, so only the text "Alex - $750" is checked and not its formatting.
		assertEquals(List.of("Steve: Alex - $750"), lines.subList(1, lines.size()).stream().map(ChatColor::stripColor).toList());
	}

	@Test
	void setStoresChargesAndAnnounces() {
		List<String> lines = type("Steve /bounty set Alex 600");
		assertEquals(Map.of("Alex", 600), Bounty.bounties);
		// 1000 - 600 = 400.
		assertEquals(400, balance("Steve"));
		String announcement = message("messages.main.bounty-set", "[price]", "600", "[bountyPlayer]", "Alex",
				"[bountySetter]", "Steve");
		// The broadcast reaches players in join order and then the console; only the setter gets
		// the charge notice.
		assertEquals(List.of("Steve: " + announcement, "Alex: " + announcement, "console: " + announcement,
				"Steve: " + message("messages.main.you-were-charged-set", "[price]", "600")), lines);
	}

	@Test
	void addRaisesTheTotalAndCharges() {
		Bounty.bounties.put("Alex", 500);
		List<String> lines = type("Steve /bounty add Alex 1000");
		// The total becomes 500 + 1000 = 1500, and Steve's balance drops from 1000 to 0.
		assertEquals(Map.of("Alex", 1500), Bounty.bounties);
		assertEquals(0, balance("Steve"));
		String announcement = message("messages.main.bounty-add", "[bountyPlayer]", "Alex", "[price]", "1000",
				"[bountyAdder]", "Steve");
		assertEquals(List.of("Steve: " + announcement, "Alex: " + announcement, "console: " + announcement,
				"Steve: " + message("messages.main.you-were-charged-add", "[price]", "1000")), lines);
	}

	@Test
	void removeTakesBountyAdmin() {
		Bounty.bounties.put("Alex", 500);
		// Without bounty.admin, Alex gets the help text and the bounty stays.
		assertEquals(help("Alex", false), type("Alex /bounty remove Alex"));
		assertEquals(Map.of("Alex", 500), Bounty.bounties);
		String announcement = message("messages.main.bounty-removed", "[bountyPlayer]", "Alex", "[sender]", "Steve");
		assertEquals(List.of("Steve: " + announcement, "Alex: " + announcement, "console: " + announcement),
				type("Steve /bounty remove Alex"));
		assertEquals(Map.of(), Bounty.bounties);
	}

	@Test
	void reloadAnswersFromTheEditedConfig() throws IOException {
		assertEquals(help("Alex", false), type("Alex /bounty reload"));
		// A minimal YAML replaces the file; a reply of "&aEdited" coloured green shows that reload
		// read the file again.
		Files.writeString(CONFIG, "messages:\n  misc:\n    reload: '&aEdited'\n");
		assertEquals(List.of("Steve: " + ChatColor.GREEN + "Edited"), type("Steve /bounty reload"));
	}

	@Test
	void consoleIsRefused() {
		// This reply is fixed text, not a config message.
		assertEquals(List.of("console: This command can not be used from console!"), type("console /bounty list"));
	}

	@Test
	void setRefusals() {
		// Guard is exempt; Bob has no money but is never charged.
		type("join Guard 500 bounty.exempt");
		type("join Bob 0");
		Bounty.bounties.put("Alex", 200);
		assertRefused("Steve /bounty set Nobody 200", message("messages.misc.error-player-not-found"));
		assertRefused("Steve /bounty set Guard 200", message("messages.misc.error-player-exempt"));
		assertRefused("Steve /bounty set Steve 200", message("messages.misc.error-bounty-set-self"));
		assertRefused("Steve /bounty set Alex 200", message("messages.misc.error-existing-bounty"));
		// A fraction and zero are both invalid prices.
		assertRefused("Steve /bounty set Bob 2.5", message("messages.misc.error-invalid-price"));
		assertRefused("Steve /bounty set Bob 0", message("messages.misc.error-invalid-price"));
		// The config is expected to set 100 as the minimum.
		assertRefused("Steve /bounty set Bob 50", message("messages.misc.error-price-too-low", "[minimumPrice]", "100"));
		// 1001 is more than Steve's 1000, yet exactly 1000 succeeds below, so a price equal to the
		// balance is allowed.
		assertRefused("Steve /bounty set Bob 1001", message("messages.misc.error-money-set"));
		type("Steve /bounty set Bob 1000");
		assertEquals(Map.of("Alex", 200, "Bob", 1000), Bounty.bounties);
		assertEquals(0, balance("Steve"));
	}

	@Test
	void addRefusals() {
		assertRefused("Steve /bounty add Nobody 100", message("messages.misc.error-player-not-found"));
		assertRefused("Steve /bounty add Alex 100", message("messages.misc.error-no-bounty"));
		type("Steve /bounty set Alex 200");
		assertRefused("Alex /bounty add Alex 100", message("messages.misc.error-bounty-add-self"));
		assertRefused("Steve /bounty add Alex lots", message("messages.misc.error-invalid-price"));
		assertRefused("Steve /bounty add Alex -5", message("messages.misc.error-invalid-price"));
		// After setting 200, Steve has 800, so 801 is one too many.
		assertRefused("Steve /bounty add Alex 801", message("messages.misc.error-money-add"));
	}

	@Test
	void removeRefusals() {
		assertRefused("Steve /bounty remove Nobody", message("messages.misc.error-player-not-found"));
		// Alex is online but has no bounty.
		assertRefused("Steve /bounty remove Alex", message("messages.misc.error-no-bounty"));
	}

	@Test
	void aNamePrefixFindsTheOnlinePlayer() {
		// "al" is not a whole name, so Bukkit.getPlayer falls back to a prefix match and finds
		// Alex.
		type("Steve /bounty set al 200");
		assertEquals(Map.of("Alex", 200), Bounty.bounties);
	}

	@Test
	void usageAndHelpForIncompleteOrUnknownInput() {
		List<String> setUsage = List.of("Steve: " + message("messages.command-usage.set-bounty"));
		List<String> addUsage = List.of("Steve: " + message("messages.command-usage.add-to-bounty"));
		assertEquals(setUsage, type("Steve /bounty set"));
		assertEquals(setUsage, type("Steve /bounty set Alex"));
		assertEquals(addUsage, type("Steve /bounty add"));
		assertEquals(addUsage, type("Steve /bounty add Alex"));
		assertEquals(List.of("Steve: " + message("messages.command-usage.remove")), type("Steve /bounty remove"));
		// A non-admin gets help rather than the remove usage.
		assertEquals(help("Alex", false), type("Alex /bounty remove"));
		assertEquals(help("Steve", true), type("Steve /bounty pay"));
		assertEquals(help("Steve", true), type("Steve /bounty pay Alex"));
		assertEquals(help("Steve", true), type("Steve /bounty pay Alex 100"));
		// An extra argument is treated as unknown input, so the full help is shown.
		assertEquals(help("Steve", true), type("Steve /bounty set Alex 100 now"));
	}

}
