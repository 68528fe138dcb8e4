/*
 * Opens a one-row profile view when a player right-clicks an item with the profile name. The
 * middle slot holds the player's own head, named after them, with the text of their rank as lore.
 * The rank is the first permission in RANKS the player holds, or Spieler if they hold none, and
 * its text is read from Chat.<rank> in the config. Clicks in an inventory titled "§aProfil" are
 * cancelled, so the head can't be taken out.
 */
package de.TaldaTra.Update.Items;

import de.TaldaTra.Update.Main;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class Profil implements Listener {

	Main plugin;

	public Profil(Main Main) {
		this.plugin = Main;
	}

	// Permission and Chat.* key of each rank, in the order Chat checks them
	static final String[][] RANKS = { { "lobby.admin", "Administrator" }, { "lobby.dev", "Developer" },
			{ "lobby.srmod", "SrModerator" }, { "lobby.mod", "Moderator" }, { "lobby.sup", "Supporter" },
			{ "lobby.builder", "Builder" }, { "lobby.yt", "YouTube" }, { "lobby.premium", "Premium" } };

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();

		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			try {
				if(e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aProfil §7<§fRechtsklick§7>")) {
					e.setCancelled(true);
					String rank = "Spieler";
					// The first match wins, so a player with both lobby.mod and lobby.premium is
					// shown as Moderator.
					for(String[] r : RANKS) {
						if(p.hasPermission(r[0])) {
							rank = r[1];
							break;
						}
					}
					// Data value 3 makes a player head, which is what lets the owner's skin show.
					ItemStack Kopf = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
					SkullMeta KopfMeta = (SkullMeta) Kopf.getItemMeta();
					KopfMeta.setOwner(p.getName());
					KopfMeta.setDisplayName("§a" + p.getName());
					// If the Chat.<rank> entry is missing, the replace throws; the catch below
					// prints the error and no view opens.
					KopfMeta.setLore(Arrays.asList(plugin.getConfig().getString("Chat." + rank).replace("&", "§")));
					Kopf.setItemMeta(KopfMeta);
					Inventory inv = Bukkit.createInventory(null, 9, "§aProfil");
					// Slot 4 is the middle of the nine slots.
					inv.setItem(4, Kopf);
					p.openInventory(inv);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		try {
			// Clicks in the player's own lower inventory report that inventory and are not
			// cancelled.
			if(e.getClickedInventory().getTitle().equalsIgnoreCase("§aProfil")) {
				e.setCancelled(true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
