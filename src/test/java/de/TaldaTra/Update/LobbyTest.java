/*
 * Runs the Lobby plugin's listeners and commands inside one StandIn server, which is started once
 * for the whole class. Each test sends a script of actions through run and then searches the
 * returned text for the lines it expects, such as messages, packets, hotbar items, visibility
 * changes and cancelled events. All tests share the server, its plugin folder and the plugin's
 * in-memory config. Any test that changes a config value puts it back in a finally block, so later
 * tests see the defaults.
 */
package de.TaldaTra.Update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandIn;

// Drives the plugin jar through the stand-in server; each test uses players of its own and lets them quit
class LobbyTest {

	/**
	 * Working directory of the server; the plugin writes config.yml and spawns.yml under
	 * plugins/Lobby here.
	 */
	static final File SERVER = new File("target/test-server");
	/**
	 * Prefix expected in front of every message the plugin sends, whether to a player or as a join
	 * or quit broadcast.
	 */
	static final String PREFIX = "§8[§bLobby§8] ";
	static StandIn server;
	static Plugin plugin;

	@BeforeAll
	static void start() throws Exception {
		// The guard keeps a single server for the class. The directory is wiped first, so the
		// files read later were written by this run and not by an earlier build.
		if (server == null) {
			FileUtils.deleteDirectory(SERVER);
			server = StandIn.start(SERVER, System.out);
			plugin = Bukkit.getPluginManager().getPlugin("Lobby");
		}
	}

	static String run(String... actions) throws Exception {
		// The action strings are passed on unchanged, and the server's whole text output comes
		// back.
		String out = server.run(actions);
		// Any SEVERE log line fails the calling test, even when its own assertions would pass. The
		// full output is the failure message.
		assertFalse(out.contains("SEVERE"), out);
		return out;
	}

	@Test
	void enablingWritesTheConfigAndRegistersSetspawn() throws Exception {
		// Reads config.yml from disk rather than the in-memory config, so values that other tests
		// set without saving cannot affect this check.
		assertTrue(plugin.isEnabled());
		String config = new String(Files.readAllBytes(new File(SERVER, "plugins/Lobby/config.yml").toPath()), "UTF-8");
		assertTrue(config.contains("TeleportToSpawn: false"), config);
		// Compares the executor's class name, so the command must be wired to exactly that class.
		assertEquals("de.TaldaTra.Update.Commands.CMD_SetSpawn", Bukkit.getPluginCommand("setspawn").getExecutor().getClass().getName());
	}

	@Test
	void setspawnStoresWhereThePlayerStands() throws Exception {
		// The argument is written as "Spawn" but read back under the key spawn.spawn, so the spawn
		// name is stored in lower case.
		String out = run("join Sam lobby.setspawn", "move Sam world 1.5 70 2.5 45 10", "cmd Sam setspawn Spawn", "quit Sam");
		assertTrue(out.contains("[Sam] message: " + PREFIX + "§7Der Spawn §eSpawn §7wurde gesetzt"), out);
		YamlConfiguration spawns = YamlConfiguration.loadConfiguration(new File(SERVER, "plugins/Lobby/spawns.yml"));
		assertEquals(1.5, spawns.getDouble("spawn.spawn.X"));
		// Only X, Y, Yaw and World are checked. Z and Pitch are given in the move action but not
		// asserted.
		assertEquals(70, spawns.getDouble("spawn.spawn.Y"));
		assertEquals(45, spawns.getDouble("spawn.spawn.Yaw"));
		assertEquals("world", spawns.getString("spawn.spawn.World"));
	}

	@Test
	void setspawnAnswersWithoutArgumentConsoleOrPermission() throws Exception {
		// Sven has the permission but gives no argument, the console has no player, and Tom lacks
		// the permission. None of the three may store a spawn.
		String out = run("join Sven lobby.setspawn", "join Tom", "cmd Sven setspawn", "cmd console setspawn 1", "cmd Tom setspawn 1", "quit Sven", "quit Tom");
		assertTrue(out.contains("[Sven] message: " + PREFIX + "§7Benutze: §e/setspawn <Spawn|1-8>"), out);
		assertTrue(out.contains("[console] message: " + PREFIX + "§cNur Spieler können einen Spawn setzen"), out);
		assertTrue(out.contains("[Tom] message: §cI'm sorry, but you do not have permission"), out);
		assertFalse(out.contains("wurde gesetzt"), out);
	}

	@Test
	void joiningGreetsAndEquipsThePlayer() throws Exception {
		String out = run("join Jana lobby.mod", "quit Jana");
		assertTrue(out.contains("[server] join message: " + PREFIX + "§aJana §7hat die Lobby betreten"), out);
		assertTrue(out.contains("[Jana] health 20.0\n[Jana] food 20\n[Jana] game mode ADVENTURE"), out);
		assertTrue(out.contains("[Jana] hotbar slot 1: COMPASS \"§bNavigator §7<§fRechtsklick§7>\""), out);
		assertTrue(out.contains("[Jana] hotbar slot 9: SKULL_ITEM:3 \"§aProfil §7<§fRechtsklick§7>\" owner Jana"), out);
		assertTrue(out.contains("[Jana] packet PacketPlayOutPlayerListHeaderFooter a=\"§bWillkommen in der Lobby\" b=\"§7Viel Spaß beim Spielen!\""), out);
		assertTrue(out.contains("[Jana] packet PacketPlayOutTitle a=TIMES b=null c=10 d=40 e=10"), out);
		assertTrue(out.contains("[Jana] packet PacketPlayOutTitle a=TITLE b=\"§bLobby\""), out);
		assertTrue(out.contains("team d \"§cMod §8| §c\" [Jana]"), out);
		assertTrue(out.contains("[Jana] packet PacketPlayOutScoreboardScore a=\"§cModerator\" b=\"ad\" c=6"), out);
		// Slot 4 stays empty because Jana lacks lobby.ytitems. The absence of any teleport line
		// relies on TeleportToSpawn being false by default.
		assertFalse(out.contains("[Jana] hotbar slot 4"), out);
		assertFalse(out.contains("teleport"), out);
	}

	@Test
	void joiningGivesTheYouTuberItemsOnlyWithTheirPermission() throws Exception {
		String out = run("join Yara lobby.ytitems", "quit Yara");
		assertTrue(out.contains("[Yara] hotbar slot 4: TNT \"§cSilentLobby §8| §cAus §7<§fRechtsklick§7>\""), out);
		assertTrue(out.contains("[Yara] hotbar slot 6: EYE_OF_ENDER \"§4Schutzschild §7<§fRechtsklick§7>\""), out);
	}

	@Test
	void sidebarShowsTheRankOfTheFirstMatchingPermission() throws Exception {
		// Dora holds both lobby.dev and lobby.mod yet must show Developer, so the dev check has to
		// come before the mod check.
		String out = run("join Dora lobby.dev lobby.mod", "join Sara lobby.srmod", "join Piet", "quit Dora", "quit Sara", "quit Piet");
		assertTrue(out.contains("[Dora] packet PacketPlayOutScoreboardScore a=\"§bDeveloper\" b=\"ad\" c=6"), out);
		assertTrue(out.contains("[Sara] packet PacketPlayOutScoreboardScore a=\"§cSrModerator\" b=\"ad\" c=6"), out);
		assertTrue(out.contains("[Piet] packet PacketPlayOutScoreboardScore a=\"§7Spieler\" b=\"ad\" c=6"), out);
		// Piet's own scoreboard lists the other players in their rank teams, with team a for Admin
		// left empty.
		assertTrue(out.contains("[Piet] scoreboard: team a \"§4Admin §8| §4\" [] team b \"§bDev §8| §b\" [Dora] team c \"§cSrMod §8| §c\" [Sara]"), out);
	}

	@Test
	void joiningTeleportsToTheSpawnWhenSwitchedOn() throws Exception {
		// Sets the spawn named "spawn" at -4 80 6, facing 180, so the teleport below has a known
		// target.
		run("join Tim lobby.setspawn", "move Tim world -4 80 6 180 0", "cmd Tim setspawn spawn", "quit Tim");
		plugin.getConfig().set("Join.TeleportToSpawn", true);
		// Switching Join.Enable off is expected to null the join broadcast. The finally block
		// restores both keys even if an assertion fails.
		plugin.getConfig().set("Join.Enable", false);
		try {
			String out = run("join Udo", "quit Udo");
			assertTrue(out.contains("[Udo] teleport world -4.00 80.00 6.00 180.0 0.0"), out);
			assertTrue(out.contains("[server] join message: null"), out);
		} finally {
			plugin.getConfig().set("Join.TeleportToSpawn", false);
			plugin.getConfig().set("Join.Enable", true);
		}
	}

	@Test
	void quittingSaysGoodbye() throws Exception {
		String out = run("join Quirin", "quit Quirin");
		assertTrue(out.contains("[server] quit message: " + PREFIX + "§cQuirin §7hat die Lobby verlassen"), out);
	}

	@Test
	void quittingLeavesTheSilentLobby() throws Exception {
		// run() fails on the error a join would log if the SilentLobby still held the player who left
		String out = run("join Lea lobby.ytitems", "use Lea 4", "quit Lea", "join Max", "quit Max");
		assertFalse(out.contains("[Max] hides Lea"), out);
	}

	@Test
	void chatShowsTheRankPrefix() throws Exception {
		// The percent sign in Carl's text checks that chat text containing % comes through
		// literally.
		String out = run("join Alma lobby.admin lobby.mod", "join Carl", "chat Alma Hallo", "chat Carl 100% sicher", "quit Alma", "quit Carl");
		assertTrue(out.contains("[chat] §4Admin §8| §4Alma §8» §fHallo"), out);
		assertTrue(out.contains("[chat] §7Spieler §8| §7Carl §8» §f100% sicher"), out);
	}

	@Test
	void navigatorTeleportsToTheChosenSpawn() throws Exception {
		plugin.getConfig().set("Navigator.Game1.Enable", true);
		try {
			// Spawn 1 is set at 30 64 30 and the player then moves away, so the teleport can only
			// come from the navigator. Clicking slot 10 reaches spawn 1, shown as SkyWars. Slot 11
			// points at a spawn that was never set, shown as BedWars.
			String out = run("join Nico lobby.setspawn", "move Nico world 30 64 30", "cmd Nico setspawn 1", "move Nico world 0 64 0",
					"use Nico 1", "click Nico 10", "use Nico 1", "click Nico 11", "quit Nico");
			assertTrue(out.contains("[Nico] opens inventory \"§bNavigator\" of 54 slots: 0=STAINED_GLASS_PANE:7 \"§0.\""), out);
			assertTrue(out.contains("40=MAGMA_CREAM \"§aSpawn\""), out);
			assertTrue(out.contains("[Nico] teleport world 30.00 64.00 30.00 0.0 0.0\n[Nico] sound LEVEL_UP\n[Nico] message: " + PREFIX + "§7Du bist nun bei §aSkyWars"), out);
			assertTrue(out.contains("[Nico] closes inventory\n[Nico] message: " + PREFIX + "§7Der Spawn §cBedWars §7existiert nicht"), out);
		} finally {
			plugin.getConfig().set("Navigator.Game1.Enable", false);
		}
	}

	@Test
	void spielerVersteckenHidesAndShowsAsChosen() throws Exception {
		// Slot 8 of the menu hides everyone, and players who join afterwards, like Xena, are
		// hidden too. Slot 0 shows everyone again.
		String out = run("join Vera", "join Walt", "use Vera 2", "click Vera 8", "join Xena", "use Vera 2", "click Vera 0");
		assertTrue(out.contains("[Vera] hides Walt\n[Vera] message: " + PREFIX + "§7Alle Spieler sind nun §cunsichtbar"), out);
		assertTrue(out.contains("[Vera] hides Xena"), out);
		assertTrue(out.contains("[Vera] shows Walt\n[Vera] shows Xena\n[Vera] message: " + PREFIX + "§7Alle Spieler sind nun §asichtbar"), out);
		// Vera keeps the state from the first script. Slot 4 shows only holders of lobby.vip, and
		// later VIP joins such as Zora are shown. After Vera switches back to hide all, even the
		// VIP Ada stays hidden.
		out = run("join Vince lobby.vip", "use Vera 2", "click Vera 4", "join Yves", "join Zora lobby.vip",
				"use Vera 2", "click Vera 8", "join Ada lobby.vip", "quit Vera", "quit Walt", "quit Xena", "quit Vince", "quit Yves", "quit Zora", "quit Ada");
		assertTrue(out.contains("[Vera] hides Walt\n[Vera] hides Xena\n[Vera] shows Vince\n[Vera] message: " + PREFIX + "§7Nur noch §5VIPs §7sind sichtbar"), out);
		assertTrue(out.contains("[Vera] hides Yves"), out);
		assertTrue(out.contains("[Vera] shows Zora"), out);
		assertTrue(out.contains("[Vera] hides Ada"), out);
		assertFalse(out.contains("[Vera] shows Ada"), out);
	}

	@Test
	void silentLobbyHidesEveryoneUntilSwitchedOff() throws Exception {
		// Slot 4 toggles the SilentLobby. Visibility is hidden in both directions for players who
		// are present and for those who join later. Kai is also in the SilentLobby, so the two are
		// never shown to each other, even after Sina leaves it.
		String out = run("join Sina lobby.ytitems", "join Olaf", "use Sina 4", "join Ines", "join Kai lobby.ytitems", "use Kai 4", "use Sina 4",
				"quit Sina", "quit Olaf", "quit Ines", "quit Kai");
		assertTrue(out.contains("[Olaf] hides Sina\n[Sina] hides Olaf\n[Sina] message: " + PREFIX + "§7Du bist nun in der §cSilentLobby"), out);
		assertTrue(out.contains("[Sina] hotbar slot 4: TNT \"§cSilentLobby §8| §aAn §7<§fRechtsklick§7>\""), out);
		assertTrue(out.contains("[Sina] hides Ines\n[Ines] hides Sina"), out);
		assertTrue(out.contains("[Sina] shows Olaf"), out);
		assertTrue(out.contains("[Sina] shows Ines\n[Sina] message: " + PREFIX + "§7Du hast die §cSilentLobby §7verlassen"), out);
		assertTrue(out.contains("[Sina] hotbar slot 4: TNT \"§cSilentLobby §8| §cAus §7<§fRechtsklick§7>\""), out);
		assertFalse(out.contains("[Kai] shows Sina"), out);
		assertFalse(out.contains("[Sina] shows Kai"), out);
	}

	@Test
	void schutzschildPushesNearbyPlayersWithoutBypass() throws Exception {
		// Paul stands close and has no bypass, so he is pushed on the tick. Rene is just as close
		// but holds lobby.schutzsave. Ute stands nine blocks along X.
		String out = run("join Otto lobby.ytitems", "join Paul", "join Rene lobby.schutzsave", "join Ute",
				"move Paul world 1 64 1", "move Rene world -1 64 0", "move Ute world 9 64 0", "use Otto 6", "tick");
		assertTrue(out.contains("[Otto] message: " + PREFIX + "§7Dein Schutzschild ist nun §aaktiviert"), out);
		assertTrue(out.contains("[Paul] velocity 0.71 0.50 0.71"), out);
		assertFalse(out.contains("[Rene] velocity"), out);
		assertFalse(out.contains("[Ute] velocity"), out);
		// After the shield is switched off, four ticks push no one. It is then switched on again
		// and Otto quits, and the following ticks must not push anyone either.
		out = run("use Otto 6", "tick 4", "use Otto 6", "quit Otto", "tick 2", "quit Paul", "quit Rene", "quit Ute");
		assertTrue(out.contains("[Otto] message: " + PREFIX + "§7Dein Schutzschild ist nun §cdeaktiviert"), out);
		assertFalse(out.contains("velocity"), out);
	}

	@Test
	void extrasPutsAHeadOnAndTakesItOff() throws Exception {
		// Slot 4 of the Extras menu puts on the creeper head, and slot 8 takes it off. Each click
		// is cancelled and closes the menu.
		String out = run("join Emil", "use Emil 8", "click Emil 4", "use Emil 8", "click Emil 8", "quit Emil");
		assertTrue(out.contains("[Emil] opens inventory \"§eExtras\" of 9 slots: 0=SKULL_ITEM \"§fSkelett-Kopf\""), out);
		assertTrue(out.contains("[Emil] message: " + PREFIX + "§7Du trägst nun den §aCreeper-Kopf\n[Emil] sound LEVEL_UP\n[Emil] closes inventory\n[Emil] InventoryClickEvent cancelled\n[Emil] helmet: SKULL_ITEM:4 \"§aCreeper-Kopf\""), out);
		assertTrue(out.contains("[Emil] message: " + PREFIX + "§7Du hast deinen Kopf abgesetzt\n[Emil] sound LEVEL_UP\n[Emil] closes inventory\n[Emil] InventoryClickEvent cancelled\n[Emil] helmet: empty"), out);
	}

	@Test
	void profilShowsTheOwnHeadWithRank() throws Exception {
		// The profile head shows Pia's own name, with the YouTuber rank from lobby.yt as its lore.
		String out = run("join Pia lobby.yt", "use Pia 9", "click Pia 4", "quit Pia");
		assertTrue(out.contains("[Pia] opens inventory \"§aProfil\" of 9 slots: 4=SKULL_ITEM:3 \"§aPia\" lore [§5YouTuber §8| §5] owner Pia"), out);
		assertTrue(out.contains("[Pia] InventoryClickEvent cancelled"), out);
	}

	@Test
	void theLobbyIsProtected() throws Exception {
		// Damage, a hunger change and an item drop must each be cancelled, in that order.
		String out = run("join Hugo", "damage Hugo", "hunger Hugo", "drop Hugo 1", "quit Hugo");
		assertTrue(out.contains("[Hugo] EntityDamageEvent cancelled\n[Hugo] FoodLevelChangeEvent cancelled\n[Hugo] PlayerDropItemEvent cancelled"), out);
	}
}
