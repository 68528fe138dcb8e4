/*
 * Prepares a player on joining the lobby and refreshes rank name tags for everyone online. onJoin
 * reads the plugin config to set or hide the join message, optionally teleports the player to the
 * spawn kept in CMD_SetSpawn.cfg, resets health, food and game mode, and puts the enabled lobby
 * items into their configured slots. It then sends the tablist and title through TablistManager,
 * calls setNameTags when tab prefixes are enabled, and lastly hands the player to BoardManager.
 * setNameTags builds one fresh team scoreboard for all online players, so every join replaces each
 * player's scoreboard.
 */
package de.TaldaTra.Update.Listener;

import de.TaldaTra.Update.Commands.CMD_SetSpawn;
import de.TaldaTra.Update.Main;
import de.TaldaTra.Update.Utils.BoardManager;
import de.TaldaTra.Update.Utils.TablistManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Join implements Listener {

	Main plugin;

	public Join(Main Main) {
        plugin = Main;
    }
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		Player p = e.getPlayer();
		
		String prefix = plugin.getConfig().getString("Prefix").replace("&", "§");
		
		String joinmsg = plugin.getConfig().getString("Join.Message").replace("&", "§");
		joinmsg = joinmsg.replace("%PLAYER%", p.getName());

		boolean join = plugin.getConfig().getBoolean("Join.Enable");
		
		// Setting the join message to null suppresses the broadcast entirely, so with Join.Enable
		// false no one sees a join line.
		if(join)
		{
			e.setJoinMessage(prefix + joinmsg);
		}
		else
		{
			e.setJoinMessage(null);
		}
		
		if(plugin.getConfig().getBoolean("Join.TeleportToSpawn"))
		{
			// The player's current location is reused as a container: its coordinates, rotation
			// and world are all overwritten with the saved spawn values below.
			Location loc = p.getLocation();
			
			loc.setX(CMD_SetSpawn.cfg.getDouble("spawn.spawn.X"));
			loc.setY(CMD_SetSpawn.cfg.getDouble("spawn.spawn.Y"));
			loc.setZ(CMD_SetSpawn.cfg.getDouble("spawn.spawn.Z"));
			
			double yaw = CMD_SetSpawn.cfg.getDouble("spawn.spawn.Yaw");
			double pitch = CMD_SetSpawn.cfg.getDouble("spawn.spawn.Pitch");
			
			// Yaw and pitch are stored as doubles in the spawn config and narrowed to float
			// because Location keeps them as floats.
			loc.setYaw((float) yaw);
			loc.setPitch((float) pitch);
			
			// The world is looked up by its saved name, and Bukkit.getWorld returns null when no
			// loaded world has that name.
			World welt = Bukkit.getWorld(CMD_SetSpawn.cfg.getString("spawn.spawn.World"));
			loc.setWorld(welt);
			
			p.teleport(loc);
		}
		
		// Every join resets the player to full health and food and to adventure mode, whether or
		// not the spawn teleport ran.
		p.setHealth(20);
		p.setFoodLevel(20);
		p.setGameMode(GameMode.ADVENTURE);
		
		if(plugin.getConfig().getBoolean("Navigator.Enable"))
		{
			// The item type comes from Items.Navigator as a material name; every configurable item
			// below follows the same pattern.
			@SuppressWarnings("deprecation")
			ItemStack Kompass = new ItemStack(Material.getMaterial(plugin.getConfig().getString("Items.Navigator")));
			ItemMeta KompassMeta = Kompass.getItemMeta();
			KompassMeta.setDisplayName("§bNavigator §7<§fRechtsklick§7>");
			Kompass.setItemMeta(KompassMeta);
			// ItemSlot values are 1-based: a configured 1 becomes inventory index 0, the first
			// hotbar slot, and 9 becomes index 8, the last.
			p.getInventory().setItem(plugin.getConfig().getInt("ItemSlot.Navigator") - 1, Kompass);
		}
		
		if(plugin.getConfig().getBoolean("SpielerVerstecken.Enable"))
		{
			@SuppressWarnings("deprecation")
			ItemStack SpielerVerstecken = new ItemStack(Material.getMaterial(plugin.getConfig().getString("Items.SpielerVerstecken")));
			ItemMeta SpielerVersteckenMeta = SpielerVerstecken.getItemMeta();
			SpielerVersteckenMeta.setDisplayName("§6Spieler verstecken §7<§fRechtsklick§7>");
			SpielerVerstecken.setItemMeta(SpielerVersteckenMeta);
			p.getInventory().setItem(plugin.getConfig().getInt("ItemSlot.SpielerVerstecken") - 1, SpielerVerstecken);
		}
		
		// SilentLobby and Schutzschild are handed out only to players with lobby.ytitems, and each
		// still needs its own Enable flag.
		if(p.hasPermission("lobby.ytitems"))
		{
			if(plugin.getConfig().getBoolean("SilentLobby.Enable"))
			{
				@SuppressWarnings("deprecation")
				ItemStack SilentLobby = new ItemStack(Material.getMaterial(plugin.getConfig().getString("Items.SilentLobby")));
				ItemMeta SilentLobbyMeta = SilentLobby.getItemMeta();
				SilentLobbyMeta.setDisplayName("§cSilentLobby §8| §cAus §7<§fRechtsklick§7>");
				SilentLobby.setItemMeta(SilentLobbyMeta);
				p.getInventory().setItem(plugin.getConfig().getInt("ItemSlot.SilentLobby") - 1, SilentLobby);
			}
			
			if(plugin.getConfig().getBoolean("Schutzschild.Enable"))
			{
				@SuppressWarnings("deprecation")
				ItemStack Schutzschild = new ItemStack(Material.getMaterial(plugin.getConfig().getString("Items.Schutzschild")));
				ItemMeta SchutzschildMeta = Schutzschild.getItemMeta();
				SchutzschildMeta.setDisplayName("§4Schutzschild §7<§fRechtsklick§7>");
				Schutzschild.setItemMeta(SchutzschildMeta);
				p.getInventory().setItem(plugin.getConfig().getInt("ItemSlot.Schutzschild") - 1, Schutzschild);
			}
		}
		
		if(plugin.getConfig().getBoolean("Extras.Enable"))
		{
			@SuppressWarnings("deprecation")
			ItemStack Extras = new ItemStack(Material.getMaterial(plugin.getConfig().getString("Items.Extras")));
			ItemMeta ExtrasMeta = Extras.getItemMeta();
			ExtrasMeta.setDisplayName("§eExtras §7<§fRechtsklick§7>");
			Extras.setItemMeta(ExtrasMeta);
			p.getInventory().setItem(plugin.getConfig().getInt("ItemSlot.Extras") - 1, Extras);
		}
		
		if(plugin.getConfig().getBoolean("Profil.Enable"))
		{
			ItemStack Profil = new ItemStack(Material.SKULL_ITEM);
			SkullMeta ProfilMeta = (SkullMeta) Profil.getItemMeta();
			// On this item type, damage value 3 selects the player-head variant, which setOwner
			// then shows with the joining player's skin.
			Profil.setDurability((short)3);
			ProfilMeta.setDisplayName("§aProfil §7<§fRechtsklick§7>");
			ProfilMeta.setOwner(p.getName());
			Profil.setItemMeta(ProfilMeta);
			p.getInventory().setItem(plugin.getConfig().getInt("ItemSlot.Profil") - 1, Profil);
		}
		
		//Tablist
		
		boolean tab = plugin.getConfig().getBoolean("Tablist.Enable");
		// Header, footer and title strings are read and colour-converted even when their feature
		// is disabled.
		String header = plugin.getConfig().getString("Tablist.Header").replace("&", "§");
		String footer = plugin.getConfig().getString("Tablist.Footer").replace("&", "§");
		
		boolean title = plugin.getConfig().getBoolean("Title.Enable");
		String titletitle = plugin.getConfig().getString("Title.Title").replace("&", "§");
		String subtitle = plugin.getConfig().getString("Title.SubTitle").replace("&", "§");
		
		boolean board = plugin.getConfig().getBoolean("Scoreboard.Enable");
		
		if(tab)
		{
			TablistManager.sendTablist(p, header, footer);
		}
		
		if(title)
		{
			TablistManager.sendTitle(p, 10, 40, 10, titletitle, subtitle);
		}
		
		//Nametags
		
		if(plugin.getConfig().getBoolean("TabPrefix.Enable"))
		{
			setNameTags(p);
		}
		
		if(board)
		{
			// The sidebar board is set last, after setNameTags has already given every online
			// player the shared team scoreboard.
			BoardManager.setBoard(p);
		}
	}
	
	public void setNameTags(Player p)
	{		
		// A new scoreboard is made on every call, so teams never carry members over from an
		// earlier join.
		Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
		
		// Team names are single letters in rank order; the client sorts the tab list by team name,
		// so higher ranks are listed first.
		Team Admin = board.registerNewTeam("a");
		Admin.setPrefix(plugin.getConfig().getString("TabPrefix.Administrator").replace("&", "§"));
		
		Team Dev = board.registerNewTeam("b");
		Dev.setPrefix(plugin.getConfig().getString("TabPrefix.Developer").replace("&", "§"));
		
		Team SrMod = board.registerNewTeam("c");
		SrMod.setPrefix(plugin.getConfig().getString("TabPrefix.SrModerator").replace("&", "§"));
		
		Team Mod = board.registerNewTeam("d");
		Mod.setPrefix(plugin.getConfig().getString("TabPrefix.Moderator").replace("&", "§"));
		
		Team Sup = board.registerNewTeam("e");
		Sup.setPrefix(plugin.getConfig().getString("TabPrefix.Supporter").replace("&", "§"));
		
		Team Builder = board.registerNewTeam("f");
		Builder.setPrefix(plugin.getConfig().getString("TabPrefix.Builder").replace("&", "§"));
		
		Team VIP = board.registerNewTeam("h");
		VIP.setPrefix(plugin.getConfig().getString("TabPrefix.YouTube").replace("&", "§"));
		
		Team Premium = board.registerNewTeam("j");
		Premium.setPrefix(plugin.getConfig().getString("TabPrefix.Premium").replace("&", "§"));
		
		Team Spieler = board.registerNewTeam("k");
		Spieler.setPrefix(plugin.getConfig().getString("TabPrefix.Spieler").replace("&", "§"));
		
		// Each online player, not only the one joining, is put into exactly one team. The
		// permission order matches the chat prefixes: the first rank permission held wins, and
		// Spieler is the fallback.
		for(Player t : Bukkit.getOnlinePlayers())
		{
			if(t.hasPermission("lobby.admin"))
			{
				Admin.addPlayer(t);
			}
			else if(t.hasPermission("lobby.dev"))
			{
				Dev.addPlayer(t);
			}
			else if(t.hasPermission("lobby.srmod"))
			{
				SrMod.addPlayer(t);
			}
			else if(t.hasPermission("lobby.mod"))
			{
				Mod.addPlayer(t);
			}
			else if(t.hasPermission("lobby.sup"))
			{
				Sup.addPlayer(t);
			}
			else if(t.hasPermission("lobby.builder"))
			{
				Builder.addPlayer(t);
			}
			else if(t.hasPermission("lobby.yt"))
			{
				VIP.addPlayer(t);
			}else if(t.hasPermission("lobby.premium"))
			{
				Premium.addPlayer(t);
			}
			else 
			{
				Spieler.addPlayer(t);
			}
		}
		
		// Assigning the board to everyone lets all players see the new team prefixes, including
		// the prefix of the player who just joined.
		for(Player t : Bukkit.getOnlinePlayers())
		{
			t.setScoreboard(board);
		}
	}
}
