/*
 * Toggles a repelling effect for a player who right-clicks with the item whose display name
 * matches the shield label. The first click starts a repeating task that pushes nearby players
 * away, and the next click cancels it. The schutzsave list marks who is active and the schutz map
 * holds each player's task, so onInteract and onQuit can cancel it. Both collections are keyed by
 * player name and have to be changed together.
 */
package de.TaldaTra.Update.Items;

import de.TaldaTra.Update.Main;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Schutzschild implements Listener{

	Main plugin;
	
	public Schutzschild(Main Main) {
		this.plugin = Main;
	}
	
	
	/**
	 * Names of players whose shield is on; membership decides whether a click starts or stops the
	 * task.
	 */
	ArrayList<String> schutzsave = new ArrayList<>();
	/**
	 * Running repeat task per player name, kept so the task can be cancelled on the next click or
	 * on quit.
	 */
	HashMap<String, BukkitRunnable> schutz = new HashMap<String, BukkitRunnable>();
	
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		
		
		//Schutzschild
		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			try {
				// With an empty hand or an item without meta, this chain throws and the catch
				// block below only prints the trace.
				if(!e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§4Schutzschild §7<§fRechtsklick§7>")) return;
				// Cancelling stops the item's normal right-click use while it acts as the toggle.
				e.setCancelled(true);
				if(!schutzsave.contains(p.getName())) {
					schutzsave.add(p.getName());
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
					// The sound plays either way; only the chat message depends on
					// Schutzschild.Enable.
					if(plugin.getConfig().getBoolean("Schutzschild.Enable") == true) {
						p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")+"" + plugin.getConfig().getString("Schutzschild.MessageOn").replace("&", "§"));
					}
					
					
					// Pushes nearby players without the bypass permission away every 2 ticks
					schutz.put(p.getName(), new BukkitRunnable() {
						
						@SuppressWarnings("deprecation")
						@Override
						public void run() {
							p.getWorld().playEffect(p.getLocation(), Effect.ENDER_SIGNAL, 1);
							// Box reaches 4 blocks from p on each axis; getNearbyEntities leaves p
							// itself out.
							for(Entity e : p.getNearbyEntities(4d, 4d, 4d)) {
								if(e instanceof Player) {
									Player target = (Player) e;
									double ax = p.getLocation().getX();
									double ay = p.getLocation().getY();
									double az = p.getLocation().getZ();
									double bx = target.getLocation().getX();
									double by = target.getLocation().getY();
									double bz = target.getLocation().getZ();
									double x = bx-ax;
									double y = by-ay;
									double z = bz-az;
									// Direction runs from p to the target, scaled to length 1,
									// then Y is forced to 0.5 for a lift. Example: target 3 east
									// and 4 along Z at equal height gives (3,0,4), normalized
									// (0.6,0,0.8), then (0.6,0.5,0.8).
									Vector v = new Vector(x, y, z).normalize().multiply(1).setY(0.5);
									// Players with lobby.schutzsave are not moved.
									if(!target.hasPermission("lobby.schutzsave")) {
										target.setVelocity(v);
									}
								}
							}
						}
					});
					// Starts at once and repeats every 2 ticks until cancel is called.
					schutz.get(p.getName()).runTaskTimer(Main.getInstance(), 0l, 2l);
				}else {
					if(!schutzsave.contains(p.getName())) return;
					schutzsave.remove(p.getName());
						p.playSound(p.getLocation(), Sound.LEVEL_UP, 15, 15);
						if(plugin.getConfig().getBoolean("Schutzschild.Enable") == true) {
							p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§")+"" + plugin.getConfig().getString("Schutzschild.MessageOff").replace("&", "§"));
						}
						// The task must be cancelled before its map entry is dropped, or it keeps
						// running with no handle left to stop it.
						schutz.get(p.getName()).cancel();
						schutz.remove(p.getName());
					
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		
		// On quit, both the task and the name are cleared, so a rejoining player starts with the
		// shield off.
		if(schutz.containsKey(p.getName())) {
			schutz.remove(p.getName()).cancel();
			schutzsave.remove(p.getName());
		}
	}
}
