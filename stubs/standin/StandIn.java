// Stand-in for the Spigot 1.8.8 server and its connected players: it loads the plugin jar from the server
// folder's plugins/ through Bukkit's own plugin manager, as the server does, reads actions one a line and prints,
// with the player's name, everything the plugin makes a player see or undergo. Players are Mockito mocks of
// CraftPlayer whose state lives here; items, inventories, scoreboards and the scheduler are CraftBukkit's own.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Vector;
import org.mockito.Mockito;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

public class StandIn {

	// Bukkit takes one server for the life of the JVM
	static StandIn running;

	final StandInServer server = Mockito.spy(StandInServer.class);
	final Map<String, Person> people = new LinkedHashMap<>();
	final ConsoleCommandSender console = Mockito.mock(ConsoleCommandSender.class, call -> {
		switch (call.getMethod().getName()) {
		case "sendMessage": print("console", "message: " + call.getArgument(0)); return null;
		case "getName": return "CONSOLE";
		case "hasPermission": case "isOp": return true;
		default: return Mockito.RETURNS_DEFAULTS.answer(call);
		}
	});
	PrintStream out;
	int tick;

	public static StandIn start(File folder, PrintStream out) throws Exception {
		if (running == null) {
			running = new StandIn(folder, out);
		}
		return running;
	}

	StandIn(File folder, PrintStream out) throws Exception {
		this.out = out;
		server.logger.setUseParentHandlers(false);
		server.logger.addHandler(new Handler() {
			public void publish(LogRecord r) {
				print("log", r.getLevel() + " " + r.getMessage() + (r.getThrown() == null ? "" : " " + r.getThrown()));
			}
			public void flush() {
			}
			public void close() {
			}
		});
		Bukkit.setServer(server);
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		Files.copy(new File("target/Lobby.jar").toPath(), new File(plugins, "Lobby.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
		server.pluginManager.registerInterface(JavaPluginLoader.class);
		for (Plugin plugin : server.pluginManager.loadPlugins(plugins)) {
			plugin.onLoad();
			server.pluginManager.enablePlugin(plugin);
		}
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		StandIn standIn = start(new File(args.length > 0 ? args[0] : "target/server"), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				standIn.act(line);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// Runs the actions and returns what they printed
	public String run(String... actions) throws Exception {
		PrintStream before = out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		out = new PrintStream(buffer, true, "UTF-8");
		try {
			for (String action : actions) {
				act(action);
			}
		} finally {
			out = before;
		}
		return buffer.toString("UTF-8");
	}

	void act(String line) {
		String[] a = line.trim().split(" +");
		if (a[0].isEmpty() || a[0].startsWith("#")) {
			return;
		}
		Person who = a.length > 1 ? people.get(a[1]) : null;
		switch (a[0]) {
		case "join":
			World world = server.worlds.computeIfAbsent("world", StandIn::world);
			who = new Person(a[1], new Location(world, 0, 64, 0), Arrays.copyOfRange(a, 2, a.length));
			people.put(who.name, who);
			server.players.put(who.name, who.player);
			print("server", "join message: " + call(who, new PlayerJoinEvent(who.player, "§e" + who.name + " joined the game.")).getJoinMessage());
			break;
		case "move":
			who.location = new Location(server.worlds.computeIfAbsent(a[2], StandIn::world), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
					Double.parseDouble(a[5]), a.length > 6 ? Float.parseFloat(a[6]) : 0, a.length > 7 ? Float.parseFloat(a[7]) : 0);
			break;
		case "use":
			call(who, new PlayerInteractEvent(who.player, Action.RIGHT_CLICK_AIR, who.inventory.getItem(Integer.parseInt(a[2]) - 1), null, BlockFace.SELF));
			break;
		case "click":
			// The view stays that of the click, even when a listener closes the inventory
			Person clicker = who;
			Inventory top = who.open;
			InventoryView view = new InventoryView() {
				public Inventory getTopInventory() {
					return top;
				}
				public Inventory getBottomInventory() {
					return clicker.inventory;
				}
				public HumanEntity getPlayer() {
					return clicker.player;
				}
				public InventoryType getType() {
					return top.getType();
				}
			};
			// No item moves after this event, whether it is cancelled or not; the server would
			// carry out the pickup when a listener leaves the event standing.
			call(who, new InventoryClickEvent(view, InventoryType.SlotType.CONTAINER, Integer.parseInt(a[2]), ClickType.LEFT, InventoryAction.PICKUP_ALL));
			break;
		case "chat":
			String message = line.trim().split(" +", 3)[2];
			AsyncPlayerChatEvent chat = call(who, new AsyncPlayerChatEvent(true, who.player, message, new HashSet<>(server.players.values())));
			if (!chat.isCancelled()) {
				print("chat", String.format(chat.getFormat(), who.player.getDisplayName(), chat.getMessage()));
			}
			break;
		case "cmd":
			CommandSender sender = a[1].equals("console") ? console : who.player;
			if (!server.dispatchCommand(sender, line.trim().split(" +", 3)[2])) {
				sender.sendMessage("Unknown command. Type \"/help\" for help.");
			}
			break;
		case "damage":
			call(who, new EntityDamageEvent(who.player, EntityDamageEvent.DamageCause.FALL, 1.0));
			break;
		case "hunger":
			call(who, new FoodLevelChangeEvent(who.player, 19));
			break;
		case "drop":
			int slot = Integer.parseInt(a[2]) - 1;
			Item drop = Mockito.mock(Item.class);
			Mockito.when(drop.getItemStack()).thenReturn(who.inventory.getItem(slot));
			if (!call(who, new PlayerDropItemEvent(who.player, drop)).isCancelled()) {
				who.inventory.setItem(slot, null);
			}
			break;
		case "tick":
			for (int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; n > 0; n--) {
				server.scheduler.mainThreadHeartbeat(++tick);
			}
			break;
		case "quit":
			PlayerQuitEvent quit = call(who, new PlayerQuitEvent(who.player, "§e" + who.name + " left the game."));
			people.remove(who.name);
			server.players.remove(who.name);
			print("server", "quit message: " + quit.getQuitMessage());
			break;
		default:
			throw new IllegalArgumentException("unknown action: " + line);
		}
		for (Person person : people.values()) {
			person.showChangedSlots();
		}
	}

	<T extends Event> T call(Person who, T event) {
		server.pluginManager.callEvent(event);
		if (event instanceof Cancellable) {
			print(who.name, event.getEventName() + (((Cancellable) event).isCancelled() ? " cancelled" : " not cancelled"));
		}
		return event;
	}

	void print(String who, String what) {
		out.println("[" + who + "] " + what);
	}

	static World world(String name) {
		// Worlds answer only getName, and any other World call gets Mockito's empty default, so
		// getSpawnLocation is null, unlike on a loaded CraftWorld.
		return Mockito.mock(World.class, call -> call.getMethod().getName().equals("getName") ? name : Mockito.RETURNS_DEFAULTS.answer(call));
	}

	static String describeItem(ItemStack item) {
		if (item == null || item.getType() == Material.AIR) {
			return "empty";
		}
		String text = item.getType() + (item.getDurability() == 0 ? "" : ":" + item.getDurability());
		ItemMeta meta = item.getItemMeta();
		if (meta.hasDisplayName()) {
			text += " \"" + meta.getDisplayName() + "\"";
		}
		if (meta.hasLore()) {
			text += " lore " + meta.getLore();
		}
		if (meta instanceof SkullMeta && ((SkullMeta) meta).hasOwner()) {
			text += " owner " + ((SkullMeta) meta).getOwner();
		}
		return text;
	}

	static String describePlace(Location l) {
		return String.format("%s %.2f %.2f %.2f %.1f %.1f", l.getWorld() == null ? null : l.getWorld().getName(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
	}

	static String describePacket(Object packet) throws IllegalAccessException {
		String text = packet.getClass().getSimpleName();
		for (Field field : packet.getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				Object value = field.get(packet);
				text += " " + field.getName() + "=" + (value instanceof IChatBaseComponent ? "\"" + ((IChatBaseComponent) value).c() + "\""
						: value instanceof String ? "\"" + value + "\"" : value);
			}
		}
		return text;
	}

	// A connected player; its mock answers from this state and prints what the player sees or undergoes
	class Person implements Answer<Object> {
		final String name;
		final List<String> permissions;
		final CraftPlayer player = Mockito.mock(CraftPlayer.class, this);
		final EntityPlayer handle = Mockito.mock(EntityPlayer.class);
		final CraftInventoryPlayer inventory = new CraftInventoryPlayer(new net.minecraft.server.v1_8_R3.PlayerInventory(handle));
		final Map<String, String> slotsShown = new HashMap<>();
		Location location;
		String displayName;
		Inventory open;

		Person(String name, Location location, String[] permissions) {
			this.name = name;
			this.displayName = name;
			this.location = location;
			this.permissions = Arrays.asList(permissions);
			handle.playerConnection = Mockito.mock(PlayerConnection.class, call -> {
				if (call.getMethod().getName().equals("sendPacket")) {
					print(name, "packet " + describePacket(call.getArgument(0)));
				}
				return null;
			});
		}

		public Object answer(InvocationOnMock call) throws Throwable {
			Object[] a = call.getArguments();
			switch (call.getMethod().getName()) {
			case "getName": return name;
			case "getDisplayName": return displayName;
			case "setDisplayName": displayName = (String) a[0]; return null;
			// Only names in the join list count; there is no op status or permission default, both
			// of which CraftPlayer's permission handling applies.
			case "hasPermission": return permissions.contains(a[0]);
			case "getLocation": return location.clone();
			case "getWorld": return location.getWorld();
			case "getInventory": return inventory;
			case "getHandle": return handle;
			case "teleport":
				Location to = (Location) a[0];
				if (to.getWorld() == null) {
					throw new NullPointerException("teleport to a location without a world");
				}
				location = to.clone();
				print(name, "teleport " + describePlace(location));
				return true;
			case "sendMessage": print(name, "message: " + a[0]); return null;
			case "playSound": print(name, "sound " + a[1]); return null;
			// This is only printed: CraftPlayer would also reject health below 0 or above the
			// maximum with an IllegalArgumentException.
			case "setHealth": print(name, "health " + a[0]); return null;
			case "setFoodLevel": print(name, "food " + a[0]); return null;
			case "setGameMode": print(name, "game mode " + a[0]); return null;
			case "setVelocity":
				Vector v = (Vector) a[0];
				print(name, String.format("velocity %.2f %.2f %.2f", v.getX(), v.getY(), v.getZ()));
				return null;
			case "hidePlayer":
			case "showPlayer":
				// A player is never hidden from himself
				if (a[0] != player) {
					print(name, call.getMethod().getName().replace("Player", "s ") + ((Player) a[0]).getName());
				}
				return null;
			case "openInventory":
				open = (Inventory) a[0];
				String items = "";
				for (int i = 0; i < open.getSize(); i++) {
					if (open.getItem(i) != null) {
						items += " " + i + "=" + describeItem(open.getItem(i));
					}
				}
				print(name, "opens inventory \"" + open.getTitle() + "\" of " + open.getSize() + " slots:" + items);
				return null;
			case "closeInventory": open = null; print(name, "closes inventory"); return null;
			// Only other joined players are found, never the other entities the real method
			// returns.
			case "getNearbyEntities":
				List<Entity> near = new ArrayList<>();
				for (Person other : people.values()) {
					Location l = other.location;
					if (other != this && l.getWorld() == location.getWorld() && Math.abs(l.getX() - location.getX()) <= (double) a[0]
							&& Math.abs(l.getY() - location.getY()) <= (double) a[1] && Math.abs(l.getZ() - location.getZ()) <= (double) a[2]) {
						near.add(other.player);
					}
				}
				return near;
			case "setScoreboard":
				String teams = "";
				List<Team> sorted = new ArrayList<>(((Scoreboard) a[0]).getTeams());
				sorted.sort(Comparator.comparing(Team::getName));
				for (Team team : sorted) {
					teams += " team " + team.getName() + " \"" + team.getPrefix() + "\" " + new java.util.TreeSet<>(team.getEntries());
				}
				print(name, "scoreboard:" + teams);
				return null;
			case "equals": return call.getMock() == a[0];
			case "hashCode": return System.identityHashCode(call.getMock());
			case "toString": return "CraftPlayer{name=" + name + "}";
			// Any call not listed, such as isOnline or getUniqueId, gets Mockito's empty default
			// (false, null or zero) instead of a real player's value.
			default: return Mockito.RETURNS_DEFAULTS.answer(call);
			}
		}

		// Prints the hotbar slots and the helmet that changed since they were last shown
		void showChangedSlots() {
			for (int slot = 0; slot <= 9; slot++) {
				String what = slot == 9 ? "helmet" : "hotbar slot " + (slot + 1);
				String item = describeItem(slot == 9 ? inventory.getHelmet() : inventory.getItem(slot));
				if (!item.equals(slotsShown.getOrDefault(what, "empty"))) {
					slotsShown.put(what, item);
					print(name, what + ": " + item);
				}
			}
		}
	}
}
