/*
 * Sets each chatting player's display name from a rank prefix and formats their message with it.
 * The player's permissions are tested from lobby.admin down to lobby.premium. The first one held
 * picks the config prefix under Chat, its '&' codes are turned into '§' colour codes, and the
 * player's name is appended. The result is then used in the chat format.
 */
package de.TaldaTra.Update.Listener;

import de.TaldaTra.Update.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener {

	Main plugin;
	
	public Chat(Main Main) {
        plugin = Main;
    }
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e)
	{
		Player p = e.getPlayer();
		{
			// The else-if chain turns the order into a ranking: a player holding both lobby.mod
			// and lobby.yt gets the Chat.Moderator prefix, never the YouTube one.
			if (p.hasPermission("lobby.admin")) 
			{
				p.setDisplayName(plugin.getConfig().getString("Chat.Administrator").replace("&", "§") + p.getName());
			}
			
			else if (p.hasPermission("lobby.dev"))
			{
				p.setDisplayName(plugin.getConfig().getString("Chat.Developer").replace("&", "§") + p.getName());
			}
			
			else if (p.hasPermission("lobby.srmod"))
			{
				p.setDisplayName(plugin.getConfig().getString("Chat.SrModerator").replace("&", "§") + p.getName());
			}
			
			else if (p.hasPermission("lobby.mod")) 
			{
				p.setDisplayName(plugin.getConfig().getString("Chat.Moderator").replace("&", "§") + p.getName());
			}
			
			else if (p.hasPermission("lobby.sup"))
			{
				p.setDisplayName(plugin.getConfig().getString("Chat.Supporter").replace("&", "§") + p.getName());
			}
			
			else if (p.hasPermission("lobby.builder"))
			{
				p.setDisplayName(plugin.getConfig().getString("Chat.Builder").replace("&", "§") + p.getName());
			}
			
			else if (p.hasPermission("lobby.yt"))
			{
				p.setDisplayName(plugin.getConfig().getString("Chat.YouTube").replace("&", "§") + p.getName());
			}
			else if(p.hasPermission("lobby.premium")) 
			{
				p.setDisplayName(plugin.getConfig().getString("Chat.Premium").replace("&", "§") + p.getName());
			}
			else 
			{
				// Players with none of the listed permissions get the Chat.Spieler prefix.
				p.setDisplayName(plugin.getConfig().getString("Chat.Spieler").replace("&", "§") + p.getName());
			}
			
			// The message goes in as a format argument so that '%' in chat text is not parsed
			e.setFormat(p.getDisplayName() + " §8» §f%2$s");
		}
	}
}
