/*
 * Offers a nine-slot menu for choosing whom a player sees: all players, only those with lobby.vip,
 * or none. onInteract opens the menu from the matching hand item. onClick applies the choice by
 * the clicked item's display name and records it in hideshow (none) or teamhide (VIP only). onJoin
 * reapplies those choices for each newly joined player. Only the chooser's own view changes;
 * others still see the chooser.
 */
package de.TaldaTra.Update.Items;

import de.TaldaTra.Update.Main;
import de.TaldaTra.Update.Utils.ItemManager;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;

public class SpielerVerstecken implements Listener{

	Main plugin;
	
	public SpielerVerstecken(Main Main) {
		this.plugin = Main;
	}
	
	/**
	 * Names of players who chose to see no one.
	 */
	ArrayList<String> hideshow = new ArrayList<>();
	/**
	 * Names of players who chose to see only lobby.vip holders.
	 */
	ArrayList<String> teamhide = new ArrayList<>();
	
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		
		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			try {
				if(e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§6Spieler verstecken §7<§fRechtsklick§7>")) {
					e.setCancelled(true);
					// A holder of null with size 9 gives a single chest row; the title is display
					// text only.
					Inventory inv = Bukkit.createInventory(null, 9, "§6Spieler verstecken");
					// The three choices sit in slots 0, 4 and 8 with filler panes between. onClick
					// recognises them only by display name, so these strings must match the ones
					// checked there.
					inv.setItem(0, ItemManager.createItem(Material.INK_SACK, 10, "§aAlle Spieler sichtbar"));
					inv.setItem(1, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(2, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(3, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(4, ItemManager.createItem(Material.INK_SACK, 5, "§5Nur VIP's sichtbar"));
					inv.setItem(5, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(6, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(7, ItemManager.createItem(Material.STAINED_GLASS_PANE, 7, "§0."));
					inv.setItem(8, ItemManager.createItem(Material.INK_SACK, 8, "§cKeine Spieler sichtbar"));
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
			// Matching uses the item's name, not the inventory title, so an item with this name in
			// any inventory triggers the action. Empty slots or unnamed items throw here and are
			// caught below.
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cKeine Spieler sichtbar")) {
				e.setCancelled(true);
				if(!hideshow.contains(p.getName())) {
					hideshow.add(p.getName());
				}
				// Choosing "none" drops a VIP-only choice, so onJoin applies only one rule for p.
				teamhide.remove(p.getName());
				for(Player all : Bukkit.getOnlinePlayers()) {
					// The loop includes p itself.
					p.hidePlayer(all);
				}
				p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")+"" + plugin.getConfig().getString("SpielerVerstecken.MessageOn").replace("&", "§"));
				p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
				p.closeInventory();
			}
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§5Nur VIP's sichtbar")) {
				e.setCancelled(true);
				if(!teamhide.contains(p.getName())) {
					teamhide.add(p.getName());
				}
				for(Player all : Bukkit.getOnlinePlayers()) {
					// Permission is read at click time for everyone online; players who join later
					// are handled by onJoin.
					if(!all.hasPermission("lobby.vip")) {
						p.hidePlayer(all);
					}else {
						p.showPlayer(all);
					}
				}
				p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")+"" + plugin.getConfig().getString("SpielerVerstecken.MessageVIP").replace("&", "§"));
				p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
				p.closeInventory();
			}
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aAlle Spieler sichtbar")) {
				e.setCancelled(true);
				// Removing p from both lists stops onJoin from hiding newcomers from p.
				if(hideshow.contains(p.getName())) {
					hideshow.remove(p.getName());
				}
				if(teamhide.contains(p.getName())) {
					teamhide.remove(p.getName());
				}
				for(Player all : Bukkit.getOnlinePlayers()) {
					p.showPlayer(all);
				}
				p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")+"" + plugin.getConfig().getString("SpielerVerstecken.MessageOff").replace("&", "§"));
				p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
				p.closeInventory();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
			Player p = e.getPlayer();
			
			// Names of offline players give null from getPlayer and are skipped, but they stay in
			// the list.
			for(String all : hideshow) {
				Player hide = Bukkit.getPlayer(all);
				if(hide == null) continue;
				hide.hidePlayer(p);
			}
			for(String all : teamhide) {
				Player hide = Bukkit.getPlayer(all);
				if(hide == null) continue;
				// For a VIP-only viewer, a VIP newcomer is shown explicitly and any other newcomer
				// is hidden.
				if(!p.hasPermission("lobby.vip")) {
					hide.hidePlayer(p);
				}else {
					hide.showPlayer(p);
				}
			}
	}
}
