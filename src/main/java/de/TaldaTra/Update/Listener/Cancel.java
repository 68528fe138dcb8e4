/*
 * Cancels damage to players, every food level change and every item drop, so nobody in the lobby
 * can be hurt, get hungry or throw items away. Damage to any other entity is left alone.
 */
package de.TaldaTra.Update.Listener;

import de.TaldaTra.Update.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;

public class Cancel implements Listener {

	Main plugin;

	public Cancel(Main Main) {
        plugin = Main;
    }

	@EventHandler
	public void onDamage(EntityDamageEvent e)
	{
		if(e.getEntity() instanceof Player)
		{
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onFood(FoodLevelChangeEvent e)
	{
		e.setCancelled(true);
	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e)
	{
		e.setCancelled(true);
	}
}
