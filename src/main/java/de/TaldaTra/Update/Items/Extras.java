/*
 * Gives players a hotbar item that opens a nine-slot head menu and applies the heads picked from
 * it. Right-clicking an item whose display name matches the extras text opens the menu, which is
 * built with ItemManager. Clicks in an inventory titled "§eExtras" are cancelled and then either
 * put the clicked head on as a helmet or clear the helmet. The menu title and the item names are
 * all that link the two handlers, so changing a text in one handler means changing it in the
 * other.
 */
package de.TaldaTra.Update.Items;

import de.TaldaTra.Update.Main;
import de.TaldaTra.Update.Utils.ItemManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

public class Extras implements Listener {

	Main plugin;

	public Extras(Main Main) {
		this.plugin = Main;
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();

		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			try {
				// An empty hand gives a null item, and an item without a name gives a null name;
				// either one throws here and is printed by the catch below.
				if(e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eExtras §7<§fRechtsklick§7>")) {
					// Cancelling stops the held item's normal right-click use.
					e.setCancelled(true);
					Inventory inv = Bukkit.createInventory(null, 9, "§eExtras");
					// Skull data values 0, 2 and 4 give the skeleton, zombie and creeper heads;
					// slots 1, 3 and 5 to 7 hold gray panes as filler, and the barrier in slot 8
					// takes the helmet off.
					inv.setItem(0, ItemManager.createItem(Material.SKULL_ITEM, 0, "§fSkelett-Kopf"));
					inv.setItem(1, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(2, ItemManager.createItem(Material.SKULL_ITEM, 2, "§2Zombie-Kopf"));
					inv.setItem(3, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(4, ItemManager.createItem(Material.SKULL_ITEM, 4, "§aCreeper-Kopf"));
					inv.setItem(5, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(6, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(7, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(8, ItemManager.createItem(Material.BARRIER, 0, "§cKopf absetzen"));
					p.openInventory(inv);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		try {
			// Clicks in the player's own lower inventory report that inventory, so they stay
			// allowed; a click outside any inventory gives null and is caught below.
			if(!e.getClickedInventory().getTitle().equalsIgnoreCase("§eExtras")) return;
			// The event is cancelled before the name check, so filler panes can't be taken out of
			// the menu either.
			e.setCancelled(true);
			String name = e.getCurrentItem().getItemMeta().getDisplayName();
			String prefix = plugin.getConfig().getString("Prefix").replace("&", "§");
			if(name.equals("§fSkelett-Kopf") || name.equals("§2Zombie-Kopf") || name.equals("§aCreeper-Kopf")) {
				// The clicked menu stack itself is passed as the helmet, so the head keeps its
				// menu display name.
				p.getInventory().setHelmet(e.getCurrentItem());
				p.sendMessage(prefix + "§7Du trägst nun den " + name);
			} else if(name.equals("§cKopf absetzen")) {
				p.getInventory().setHelmet(null);
				p.sendMessage(prefix + "§7Du hast deinen Kopf abgesetzt");
			} else {
				// Filler panes end up here: no sound plays and the menu stays open.
				return;
			}
			p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
			p.closeInventory();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
