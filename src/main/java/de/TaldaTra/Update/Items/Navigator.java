/*
 * Builds a six-row chest menu of teleport targets when a player right-clicks with the navigator
 * item, and teleports the player when an entry in it is clicked. onInteract fills all 54 slots
 * with filler panes plus nine entries. Their materials and display names come from the plugin
 * config under Navigator.Game1 to Navigator.Game8 and Navigator.Spawn. onClick finds the chosen
 * entry by comparing the clicked item's display name with those same configured names. It then
 * reads the target coordinates from CMD_SetSpawn.cfg under spawn.1 to spawn.8 or spawn.spawn. The
 * menu title, the filler name and the configured names tie the two handlers together, so they must
 * stay identical on both sides.
 */
package de.TaldaTra.Update.Items;

import de.TaldaTra.Update.Commands.CMD_SetSpawn;
import de.TaldaTra.Update.Main;
import de.TaldaTra.Update.Utils.ItemManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Navigator implements Listener {
	/**
	 * Plugin instance whose getConfig() supplies every navigator material, name and enable flag,
	 * plus the chat prefix.
	 */
	Main plugin;

	/**
	 * Keeps the plugin reference so both handlers read the config at event time instead of caching
	 * values.
	 */
	public Navigator(Main plugin) {

		this.plugin = plugin;
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		final Player p = e.getPlayer();

		// Only right-clicks open the menu; left-clicks and physical actions pass through
		// untouched.
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// Any exception while building the menu, for example from an empty hand where
			// getItem() returns null, is caught below; the stack trace is printed and no menu
			// opens.
			try {
				// Identifies the navigator item purely by its display name, compared ignoring
				// case, so any item carrying this exact text, color codes included, opens the
				// menu.
				if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§bNavigator §7<§fRechtsklick§7>")) {

					// Cancelling stops the held item's normal right-click use, such as placing it
					// as a block, before the menu opens.
					e.setCancelled(true);

					// 9 * 6 gives 54 slots, six rows of nine, and a slot index is row * 9 + column
					// counted from zero; the title here is the exact string onClick checks to
					// recognise the menu.
					Inventory inv = Bukkit.createInventory(null, 9 * 6, "§bNavigator");

					// Every filler pane is named "§0."; onClick cancels any click on an item with
					// that exact name, so the panes cannot be taken out.
					inv.setItem(0, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(1, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(2, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(3, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(4, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(5, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(6, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(7, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(8, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					// Slot 9 opens the second row, whose entries then sit at columns one to three
					// and five to seven around the pane in slot 13.
					inv.setItem(9, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					// Each entry's Material is looked up by name from Navigator.GameN.Material, so
					// the config value has to be a Bukkit Material constant name;
					// Material.getMaterial returns null for any other string.
					ItemStack Game1 = new ItemStack(
							Material.getMaterial(plugin.getConfig().getString("Navigator.Game1.Material")));
					ItemMeta Game1Meta = Game1.getItemMeta();
					// Replacing "&" with "§" turns config color codes such as "&a" into Minecraft
					// formatting codes; onClick applies the same replacement before comparing, so
					// the stored name and the compared value match.
					Game1Meta.setDisplayName(plugin.getConfig().getString("Navigator.Game1.Name").replace("&", "§"));
					Game1.setItemMeta(Game1Meta);
					// Slot 10 is row 1, column 1 (1 * 9 + 1), the first entry position.
					inv.setItem(10, Game1);

					ItemStack Game2 = new ItemStack(
							Material.getMaterial(plugin.getConfig().getString("Navigator.Game2.Material")));
					ItemMeta Game2Meta = Game2.getItemMeta();
					Game2Meta.setDisplayName(plugin.getConfig().getString("Navigator.Game2.Name").replace("&", "§"));
					Game2.setItemMeta(Game2Meta);
					inv.setItem(11, Game2);

					ItemStack Game3 = new ItemStack(
							Material.getMaterial(plugin.getConfig().getString("Navigator.Game3.Material")));
					ItemMeta Game3Meta = Game3.getItemMeta();
					Game3Meta.setDisplayName(plugin.getConfig().getString("Navigator.Game3.Name").replace("&", "§"));
					Game3.setItemMeta(Game3Meta);
					inv.setItem(12, Game3);

					// Slot 13 (1 * 9 + 4) separates Game1 to Game3 from Game4 to Game6.
					inv.setItem(13, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					ItemStack Game4 = new ItemStack(
							Material.getMaterial(plugin.getConfig().getString("Navigator.Game4.Material")));
					ItemMeta Game4Meta = Game4.getItemMeta();
					Game4Meta.setDisplayName(plugin.getConfig().getString("Navigator.Game4.Name").replace("&", "§"));
					Game4.setItemMeta(Game4Meta);
					inv.setItem(14, Game4);

					ItemStack Game5 = new ItemStack(
							Material.getMaterial(plugin.getConfig().getString("Navigator.Game5.Material")));
					ItemMeta Game5Meta = Game5.getItemMeta();
					Game5Meta.setDisplayName(plugin.getConfig().getString("Navigator.Game5.Name").replace("&", "§"));
					Game5.setItemMeta(Game5Meta);
					inv.setItem(15, Game5);

					ItemStack Game6 = new ItemStack(
							Material.getMaterial(plugin.getConfig().getString("Navigator.Game6.Material")));
					ItemMeta Game6Meta = Game6.getItemMeta();
					Game6Meta.setDisplayName(plugin.getConfig().getString("Navigator.Game6.Name").replace("&", "§"));
					Game6.setItemMeta(Game6Meta);
					inv.setItem(16, Game6);

					inv.setItem(17, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					// The third row, slots 18 to 26, holds panes only.
					inv.setItem(18, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(19, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(20, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(21, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(22, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(23, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(24, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(25, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(26, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					inv.setItem(27, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					// Game7 goes to slot 29 (3 * 9 + 2); it is set before slot 28, which is
					// harmless because each setItem writes one independent position.
					ItemStack Game7 = new ItemStack(
							Material.getMaterial(plugin.getConfig().getString("Navigator.Game7.Material")));
					ItemMeta Game7Meta = Game7.getItemMeta();
					Game7Meta.setDisplayName(plugin.getConfig().getString("Navigator.Game7.Name").replace("&", "§"));
					Game7.setItemMeta(Game7Meta);
					inv.setItem(29, Game7);

					inv.setItem(28, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					inv.setItem(30, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					inv.setItem(31, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					// Game8 sits at slot 33 (3 * 9 + 6), mirroring Game7 across the row's center
					// column 4 at slot 31.
					ItemStack Game8 = new ItemStack(
							Material.getMaterial(plugin.getConfig().getString("Navigator.Game8.Material")));
					ItemMeta Game8Meta = Game8.getItemMeta();
					Game8Meta.setDisplayName(plugin.getConfig().getString("Navigator.Game8.Name").replace("&", "§"));
					Game8.setItemMeta(Game8Meta);
					inv.setItem(33, Game8);

					inv.setItem(32, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					inv.setItem(34, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					inv.setItem(35, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					inv.setItem(36, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(37, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(38, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(39, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					// The spawn entry uses the Navigator.Spawn keys, and onClick pairs it with the
					// spawn.spawn location instead of a numbered one.
					ItemStack Spawn = new ItemStack(
							Material.getMaterial(plugin.getConfig().getString("Navigator.Spawn.Material")));
					ItemMeta SpawnMeta = Spawn.getItemMeta();
					SpawnMeta.setDisplayName(plugin.getConfig().getString("Navigator.Spawn.Name").replace("&", "§"));
					Spawn.setItemMeta(SpawnMeta);
					// Slot 40 is row 4, column 4 (4 * 9 + 4), the center of the fifth row.
					inv.setItem(40, Spawn);

					// Slots 41 to 53 complete the fifth and sixth rows, so each of the 54 slots
					// holds an item and none is left empty.
					inv.setItem(41, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(42, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(43, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(44, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(45, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(46, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(47, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(48, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(49, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(50, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(51, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(52, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(53, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));

					// Opens the menu only after all slots are set; the Inventory is created anew
					// on each right-click.
					p.openInventory(inv);

				}
			} catch (Exception ex) {
				// When the failure comes before setCancelled, the interaction keeps its normal
				// effect.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Handles clicks in any inventory, not only the menu. It first cancels clicks inside the menu
	 * and on filler panes, then runs each entry check in turn, from Spawn through Game1 to Game8.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		// This cast sits before the try, so a failure here is not handled by the catch below.
		Player p = (Player) e.getWhoClicked();

		// An exception ends the handler through the catch, and the checks after the failing line
		// do not run. One cause is a click outside the window, where getClickedInventory() returns
		// null; another is a current item without meta.
		try {
			// Any click inside the menu is cancelled, so nothing can be moved in or out of it; the
			// title comparison ignores case.
			if (e.getClickedInventory().getTitle().equalsIgnoreCase("§bNavigator")) {
				e.setCancelled(true);
			}

			// Uses equals, not equalsIgnoreCase, and matches the filler name in any inventory, the
			// player's own included.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§0.")) {
				e.setCancelled(true);
			}

			// Spawn \\

			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(plugin.getConfig().getString("Navigator.Spawn.Name").replace("&", "§"))) {
				// The Enable flag gates the teleport. When it is false, the inventory closes and
				// the player is told the target does not exist; the click is cancelled below in
				// both branches.
				if (plugin.getConfig().getBoolean("Navigator.Spawn.Enable")) {
					// The target starts from the player's location and then has x, y, z, yaw,
					// pitch and world all overwritten from the stored values.
					Location loc = p.getLocation();
					loc.setX(CMD_SetSpawn.cfg.getDouble("spawn.spawn.X"));
					loc.setY(CMD_SetSpawn.cfg.getDouble("spawn.spawn.Y"));
					loc.setZ(CMD_SetSpawn.cfg.getDouble("spawn.spawn.Z"));
					// Yaw and pitch are read as doubles and cast to float because Location stores
					// them as floats, so 90.0 becomes 90.0f.
					double yaw = CMD_SetSpawn.cfg.getDouble("spawn.spawn.Yaw");
					double pitch = CMD_SetSpawn.cfg.getDouble("spawn.spawn.Pitch");
					loc.setYaw((float) yaw);
					loc.setPitch((float) pitch);
					// The world is looked up by its stored name; Bukkit.getWorld returns null when
					// no loaded world has that name, and that value is passed on to the location.
					World welt = Bukkit.getWorld(CMD_SetSpawn.cfg.getString("spawn.spawn.World"));
					loc.setWorld(welt);
					p.teleport(loc);
					// The sound plays at the location read after the teleport, so it sounds at the
					// destination.
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
					// The message joins the configured prefix, a fixed German text and the entry's
					// configured name, each with "&" turned into "§".
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Du bist nun bei " + plugin.getConfig().getString("Navigator.Spawn.Name").replace("&", "§"));
				} else {
					// Only the disabled branch closes the inventory explicitly before messaging.
					p.closeInventory();
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Der Spawn " + plugin.getConfig().getString("Navigator.Spawn.Name").replace("&", "§") + " §7existiert nicht");
				}
				// Cancelling after either branch keeps the clicked item in place, also when the
				// same name is clicked in an inventory other than the menu.
				e.setCancelled(true);
			}

			// Game1
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(plugin.getConfig().getString("Navigator.Game1.Name").replace("&", "§"))) {
				// Same steps as the Spawn block, with Navigator.Game1 keys for the name and flag
				// and spawn.1 for the coordinates; GameN pairs with spawn.N for N from 1 to 8.
				if (plugin.getConfig().getBoolean("Navigator.Game1.Enable")) {
					Location loc = p.getLocation();
					loc.setX(CMD_SetSpawn.cfg.getDouble("spawn.1.X"));
					loc.setY(CMD_SetSpawn.cfg.getDouble("spawn.1.Y"));
					loc.setZ(CMD_SetSpawn.cfg.getDouble("spawn.1.Z"));
					double yaw = CMD_SetSpawn.cfg.getDouble("spawn.1.Yaw");
					double pitch = CMD_SetSpawn.cfg.getDouble("spawn.1.Pitch");
					loc.setYaw((float) yaw);
					loc.setPitch((float) pitch);
					World welt = Bukkit.getWorld(CMD_SetSpawn.cfg.getString("spawn.1.World"));
					loc.setWorld(welt);
					p.teleport(loc);
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Du bist nun bei " + plugin.getConfig().getString("Navigator.Game1.Name").replace("&", "§"));
				} else {
					p.closeInventory();
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Der Spawn " + plugin.getConfig().getString("Navigator.Game1.Name").replace("&", "§") + " §7existiert nicht");
				}
				// Every block whose name matches runs, in source order. With two enabled entries
				// sharing one configured name, the player is teleported twice, ends at the later
				// block's location and receives one message per block.
				e.setCancelled(true);
			}

			// Game2
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(plugin.getConfig().getString("Navigator.Game2.Name").replace("&", "§"))) {
				// The Game2 block differs only in its keys, so any change to the teleport steps
				// has to be repeated in all nine blocks.
				if (plugin.getConfig().getBoolean("Navigator.Game2.Enable")) {
					Location loc = p.getLocation();
					loc.setX(CMD_SetSpawn.cfg.getDouble("spawn.2.X"));
					loc.setY(CMD_SetSpawn.cfg.getDouble("spawn.2.Y"));
					loc.setZ(CMD_SetSpawn.cfg.getDouble("spawn.2.Z"));
					double yaw = CMD_SetSpawn.cfg.getDouble("spawn.2.Yaw");
					double pitch = CMD_SetSpawn.cfg.getDouble("spawn.2.Pitch");
					loc.setYaw((float) yaw);
					loc.setPitch((float) pitch);
					World welt = Bukkit.getWorld(CMD_SetSpawn.cfg.getString("spawn.2.World"));
					loc.setWorld(welt);
					p.teleport(loc);
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Du bist nun bei " + plugin.getConfig().getString("Navigator.Game2.Name").replace("&", "§"));
				} else {
					p.closeInventory();
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Der Spawn " + plugin.getConfig().getString("Navigator.Game2.Name").replace("&", "§") + " §7existiert nicht");
				}
				e.setCancelled(true);
			}

			// Game3
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(plugin.getConfig().getString("Navigator.Game3.Name").replace("&", "§"))) {
				if (plugin.getConfig().getBoolean("Navigator.Game3.Enable")) {
					Location loc = p.getLocation();
					loc.setX(CMD_SetSpawn.cfg.getDouble("spawn.3.X"));
					loc.setY(CMD_SetSpawn.cfg.getDouble("spawn.3.Y"));
					loc.setZ(CMD_SetSpawn.cfg.getDouble("spawn.3.Z"));
					double yaw = CMD_SetSpawn.cfg.getDouble("spawn.3.Yaw");
					double pitch = CMD_SetSpawn.cfg.getDouble("spawn.3.Pitch");
					loc.setYaw((float) yaw);
					loc.setPitch((float) pitch);
					World welt = Bukkit.getWorld(CMD_SetSpawn.cfg.getString("spawn.3.World"));
					loc.setWorld(welt);
					p.teleport(loc);
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Du bist nun bei " + plugin.getConfig().getString("Navigator.Game3.Name").replace("&", "§"));
				} else {
					p.closeInventory();
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Der Spawn " + plugin.getConfig().getString("Navigator.Game3.Name").replace("&", "§") + " §7existiert nicht");
				}
				e.setCancelled(true);
			}

			// Game4
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(plugin.getConfig().getString("Navigator.Game4.Name").replace("&", "§"))) {
				if (plugin.getConfig().getBoolean("Navigator.Game4.Enable")) {
					Location loc = p.getLocation();
					loc.setX(CMD_SetSpawn.cfg.getDouble("spawn.4.X"));
					loc.setY(CMD_SetSpawn.cfg.getDouble("spawn.4.Y"));
					loc.setZ(CMD_SetSpawn.cfg.getDouble("spawn.4.Z"));
					double yaw = CMD_SetSpawn.cfg.getDouble("spawn.4.Yaw");
					double pitch = CMD_SetSpawn.cfg.getDouble("spawn.4.Pitch");
					loc.setYaw((float) yaw);
					loc.setPitch((float) pitch);
					World welt = Bukkit.getWorld(CMD_SetSpawn.cfg.getString("spawn.4.World"));
					loc.setWorld(welt);
					p.teleport(loc);
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Du bist nun bei " + plugin.getConfig().getString("Navigator.Game4.Name").replace("&", "§"));
				} else {
					p.closeInventory();
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Der Spawn " + plugin.getConfig().getString("Navigator.Game4.Name").replace("&", "§") + " §7existiert nicht");
				}
				e.setCancelled(true);
			}

			// Game5
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(plugin.getConfig().getString("Navigator.Game5.Name").replace("&", "§"))) {
				if (plugin.getConfig().getBoolean("Navigator.Game5.Enable")) {
					Location loc = p.getLocation();
					loc.setX(CMD_SetSpawn.cfg.getDouble("spawn.5.X"));
					loc.setY(CMD_SetSpawn.cfg.getDouble("spawn.5.Y"));
					loc.setZ(CMD_SetSpawn.cfg.getDouble("spawn.5.Z"));
					double yaw = CMD_SetSpawn.cfg.getDouble("spawn.5.Yaw");
					double pitch = CMD_SetSpawn.cfg.getDouble("spawn.5.Pitch");
					loc.setYaw((float) yaw);
					loc.setPitch((float) pitch);
					World welt = Bukkit.getWorld(CMD_SetSpawn.cfg.getString("spawn.5.World"));
					loc.setWorld(welt);
					p.teleport(loc);
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Du bist nun bei " + plugin.getConfig().getString("Navigator.Game5.Name").replace("&", "§"));
				} else {
					p.closeInventory();
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Der Spawn " + plugin.getConfig().getString("Navigator.Game5.Name").replace("&", "§") + " §7existiert nicht");
				}
				e.setCancelled(true);
			}

			// Game6
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(plugin.getConfig().getString("Navigator.Game6.Name").replace("&", "§"))) {
				if (plugin.getConfig().getBoolean("Navigator.Game6.Enable")) {
					Location loc = p.getLocation();
					loc.setX(CMD_SetSpawn.cfg.getDouble("spawn.6.X"));
					loc.setY(CMD_SetSpawn.cfg.getDouble("spawn.6.Y"));
					loc.setZ(CMD_SetSpawn.cfg.getDouble("spawn.6.Z"));
					double yaw = CMD_SetSpawn.cfg.getDouble("spawn.6.Yaw");
					double pitch = CMD_SetSpawn.cfg.getDouble("spawn.6.Pitch");
					loc.setYaw((float) yaw);
					loc.setPitch((float) pitch);
					World welt = Bukkit.getWorld(CMD_SetSpawn.cfg.getString("spawn.6.World"));
					loc.setWorld(welt);
					p.teleport(loc);
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Du bist nun bei " + plugin.getConfig().getString("Navigator.Game6.Name").replace("&", "§"));
				} else {
					p.closeInventory();
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Der Spawn " + plugin.getConfig().getString("Navigator.Game6.Name").replace("&", "§") + " §7existiert nicht");
				}
				e.setCancelled(true);
			}

			// Game7
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(plugin.getConfig().getString("Navigator.Game7.Name").replace("&", "§"))) {
				// Game7 sits in slot 29 of the menu, but matching here is by name only, so slot
				// positions play no part in which target is chosen.
				if (plugin.getConfig().getBoolean("Navigator.Game7.Enable")) {
					Location loc = p.getLocation();
					loc.setX(CMD_SetSpawn.cfg.getDouble("spawn.7.X"));
					loc.setY(CMD_SetSpawn.cfg.getDouble("spawn.7.Y"));
					loc.setZ(CMD_SetSpawn.cfg.getDouble("spawn.7.Z"));
					double yaw = CMD_SetSpawn.cfg.getDouble("spawn.7.Yaw");
					double pitch = CMD_SetSpawn.cfg.getDouble("spawn.7.Pitch");
					loc.setYaw((float) yaw);
					loc.setPitch((float) pitch);
					World welt = Bukkit.getWorld(CMD_SetSpawn.cfg.getString("spawn.7.World"));
					loc.setWorld(welt);
					p.teleport(loc);
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Du bist nun bei " + plugin.getConfig().getString("Navigator.Game7.Name").replace("&", "§"));
				} else {
					p.closeInventory();
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Der Spawn " + plugin.getConfig().getString("Navigator.Game7.Name").replace("&", "§") + " §7existiert nicht");
				}
				e.setCancelled(true);
			}

			// Game8
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(plugin.getConfig().getString("Navigator.Game8.Name").replace("&", "§"))) {
				// Game8 is the last name check; a name matching none of the nine entries passes
				// every block with no effect beyond the cancels already made.
				if (plugin.getConfig().getBoolean("Navigator.Game8.Enable")) {
					Location loc = p.getLocation();
					loc.setX(CMD_SetSpawn.cfg.getDouble("spawn.8.X"));
					loc.setY(CMD_SetSpawn.cfg.getDouble("spawn.8.Y"));
					loc.setZ(CMD_SetSpawn.cfg.getDouble("spawn.8.Z"));
					double yaw = CMD_SetSpawn.cfg.getDouble("spawn.8.Yaw");
					double pitch = CMD_SetSpawn.cfg.getDouble("spawn.8.Pitch");
					loc.setYaw((float) yaw);
					loc.setPitch((float) pitch);
					World welt = Bukkit.getWorld(CMD_SetSpawn.cfg.getString("spawn.8.World"));
					loc.setWorld(welt);
					p.teleport(loc);
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Du bist nun bei " + plugin.getConfig().getString("Navigator.Game8.Name").replace("&", "§"));
				} else {
					p.closeInventory();
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")
							+ "§7Der Spawn " + plugin.getConfig().getString("Navigator.Game8.Name").replace("&", "§") + " §7existiert nicht");
				}
				e.setCancelled(true);
			}

			// Runs after all name checks and cancels the click when the current item's type is
			// AIR.
			if (e.getCurrentItem().getType() == Material.AIR) {
				e.setCancelled(true);
			}

		} catch (Exception ex) {
			// Prints the stack trace and otherwise swallows the exception; the event keeps
			// whatever cancel state was set before the failure.
			ex.printStackTrace();
		}

	}

}
