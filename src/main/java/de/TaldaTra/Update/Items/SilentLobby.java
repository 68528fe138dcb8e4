/*
 * Lets a player hide from everyone and hide everyone from themselves by switching between two
 * variants of one item. The item's display name carries the state: clicking the "Aus" item turns
 * silent mode on and swaps in the "An" item, and clicking "An" reverses it. The static silentlobby
 * name list records who is silent, and onJoin uses it to hide each newcomer from, and from the
 * view of, every listed player.
 */
package de.TaldaTra.Update.Items;

import de.TaldaTra.Update.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SilentLobby implements Listener{

	Main plugin;
	
	public SilentLobby(Main Main) {
		this.plugin = Main;
	}
	
	/**
	 * Names of players in silent mode; static, so it is shared with any other class that reads it.
	 */
	public static ArrayList<String> silentlobby = new ArrayList<>();
	
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		
		
		//Silentlobby
		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			try {
				if(e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cSilentLobby §8| §cAus §7<§fRechtsklick§7>")) {
					e.setCancelled(true);
					silentlobby.add(p.getName());
					if(silentlobby.contains(p.getName())) {
	
						// Hiding goes both ways: p disappears for each player and each player
						// disappears for p.
						for(Player all : Bukkit.getOnlinePlayers()) {
							all.hidePlayer(p);
							p.hidePlayer(all);
						}
						// Material name comes from Items.SilentLobby; the replacement item keeps
						// that material and only its display name changes.
						ItemStack SilentLobby1 = new ItemStack(Material.getMaterial(plugin.getConfig().getString("Items.SilentLobby")));
						ItemMeta SilentLobbyMeta = SilentLobby1.getItemMeta();
						SilentLobbyMeta.setDisplayName("§cSilentLobby §8| §aAn §7<§fRechtsklick§7>");
						SilentLobby1.setItemMeta(SilentLobbyMeta);
						// ItemSlot.SilentLobby is counted from 1, so 1 maps to inventory index 0.
						p.getInventory().setItem(plugin.getConfig().getInt("ItemSlot.SilentLobby") -1, SilentLobby1);
						
	
						p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")+"" + plugin.getConfig().getString("SilentLobby.MessageOn").replace("&", "§"));
						p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
						return;
					}	
				}else if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cSilentLobby §8| §aAn §7<§fRechtsklick§7>")) {
					silentlobby.remove(p.getName());
					if(!(silentlobby.contains(p.getName()))) {

						for(Player all : Bukkit.getOnlinePlayers()) {
							// Players still in silent mode stay hidden in both directions.
							if(silentlobby.contains(all.getName())) continue;
							all.showPlayer(p);
							p.showPlayer(all);
						}
						// The "Aus" item is put back in the same configured slot, so the next
						// click turns silent mode on again.
						ItemStack SilentLobby1 = new ItemStack(Material.getMaterial(plugin.getConfig().getString("Items.SilentLobby")));
						ItemMeta SilentLobbyMeta = SilentLobby1.getItemMeta();
						SilentLobbyMeta.setDisplayName("§cSilentLobby §8| §cAus §7<§fRechtsklick§7>");
						SilentLobby1.setItemMeta(SilentLobbyMeta);
						p.getInventory().setItem(plugin.getConfig().getInt("ItemSlot.SilentLobby") -1, SilentLobby1);
						
	
						p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")+"" + plugin.getConfig().getString("SilentLobby.MessageOff").replace("&", "§"));
						p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
						return;
					}	
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		// Each listed player and the newcomer are hidden from each other in both directions.
		for(String all : silentlobby) {
			Player hide = Bukkit.getPlayer(all);
			hide.hidePlayer(p);
			p.hidePlayer(hide);
			
		}
	}
}
