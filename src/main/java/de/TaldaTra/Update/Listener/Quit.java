/*
 * When a player leaves, sets the leave message from Quit.Message, with %PLAYER% replaced by the
 * name and the prefix put in front. If Quit.Enable is false, it hides the message instead. Finally
 * it removes the player's name from SilentLobby.silentlobby.
 */
package de.TaldaTra.Update.Listener;

import de.TaldaTra.Update.Main;
import de.TaldaTra.Update.Items.SilentLobby;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class Quit implements Listener {

	Main plugin;

	public Quit(Main Main) {
        plugin = Main;
    }

	@EventHandler
	public void onQuit(PlayerQuitEvent e)
	{
		Player p = e.getPlayer();

		String prefix = plugin.getConfig().getString("Prefix").replace("&", "§");

		// The message is built before the Enable check, so Quit.Message is read even when leave
		// messages are off.
		String quitmsg = plugin.getConfig().getString("Quit.Message").replace("&", "§");
		quitmsg = quitmsg.replace("%PLAYER%", p.getName());

		if(plugin.getConfig().getBoolean("Quit.Enable"))
		{
			e.setQuitMessage(prefix + quitmsg);
		}
		else
		{
			// A null message suppresses the leave line entirely.
			e.setQuitMessage(null);
		}

		SilentLobby.silentlobby.remove(p.getName());
	}
}
