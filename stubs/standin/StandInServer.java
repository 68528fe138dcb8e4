// Stand-in for the Spigot 1.8.8 server process: the parts of org.bukkit.Server that the plugin and Bukkit's own
// plugin loading use, each handed on to the real Bukkit and CraftBukkit classes of the Spigot jar.
// It is created with Mockito.spy, so the members of Server left out here answer with empty defaults.
package standin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import net.minecraft.server.v1_8_R3.DispenserRegistry;
import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.PlayerList;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryCustom;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.StandardMessenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.mockito.Mockito;
import org.spigotmc.AsyncCatcher;

/**
 * isPrimaryThread is one of those defaults and answers false on every thread, unlike
 * CraftServer's; that lets SimplePluginManager accept the asynchronous chat event that StandIn
 * fires from its single thread.
 */
public abstract class StandInServer implements Server {

	static {
		DispenserRegistry.c();
		AsyncCatcher.enabled = false;
	}

	final Logger logger = Logger.getLogger("Server");
	final SimpleCommandMap commandMap = new SimpleCommandMap(this);
	final SimplePluginManager pluginManager = new SimplePluginManager(this, commandMap);
	final CraftScheduler scheduler = new CraftScheduler();
	final StandardMessenger messenger = new StandardMessenger();
	final CraftScoreboardManager scoreboardManager = new CraftScoreboardManager(minecraftServer(), new net.minecraft.server.v1_8_R3.Scoreboard());
	final Map<String, Player> players = new LinkedHashMap<>();
	final Map<String, World> worlds = new HashMap<>();

	// Scoreboard teams walk the server's player list; this server's list stays empty
	static MinecraftServer minecraftServer() {
		try {
			PlayerList list = Mockito.mock(PlayerList.class);
			Field players = PlayerList.class.getDeclaredField("players");
			players.setAccessible(true);
			players.set(list, new ArrayList<>());
			MinecraftServer server = Mockito.mock(MinecraftServer.class);
			Mockito.when(server.getPlayerList()).thenReturn(list);
			return server;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public String getName() {
		return "Lobby stand-in";
	}

	public String getVersion() {
		return "1.8.8";
	}

	public String getBukkitVersion() {
		return "1.8.8-R0.1-SNAPSHOT";
	}

	public String getUpdateFolder() {
		return "update";
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public ItemFactory getItemFactory() {
		return CraftItemFactory.instance();
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// Unlike CraftServer, this doesn't check that the size is a multiple of 9.
		return new CraftInventoryCustom(owner, size, title);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginCommand getPluginCommand(String name) {
		Command command = commandMap.getCommand(name);
		return command instanceof PluginCommand ? (PluginCommand) command : null;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		// CraftServer would itself send the unknown-command message when dispatch fails; here
		// StandIn's cmd action sends it.
		return commandMap.dispatch(sender, commandLine);
	}
}
