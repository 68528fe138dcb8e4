/*
 * Stores the sending player's current position, view angles and world name under spawn.<name> in
 * spawns.yml in the plugin's data folder, and writes the file after every successful call. The
 * constructor loads that file into the static file and cfg fields, so all instances share one
 * config and the one built last decides which file is used.
 */
package de.TaldaTra.Update.Commands;

import de.TaldaTra.Update.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CMD_SetSpawn implements CommandExecutor {

	Main plugin;

	public static File file;
	public static YamlConfiguration cfg;

	public CMD_SetSpawn(Main Main) {
		plugin = Main;
		file = new File(plugin.getDataFolder(), "spawns.yml");
		cfg = YamlConfiguration.loadConfiguration(file);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// This relies on a Prefix entry in the plugin config, and every & in it is turned into the
		// § colour sign.
		String prefix = plugin.getConfig().getString("Prefix").replace("&", "§");

		if(!(sender instanceof Player))
		{
			sender.sendMessage(prefix + "§cNur Spieler können einen Spawn setzen");
			return true;
		}
		Player p = (Player) sender;

		if(args.length != 1)
		{
			p.sendMessage(prefix + "§7Benutze: §e/setspawn <Spawn|1-8>");
			return true;
		}

		// The key is lowercased, so "Spawn" and "spawn" share one entry: /setspawn Spawn writes
		// spawn.spawn.X, although the reply still shows the name as typed.
		String name = args[0].toLowerCase();
		Location loc = p.getLocation();
		cfg.set("spawn." + name + ".X", loc.getX());
		cfg.set("spawn." + name + ".Y", loc.getY());
		cfg.set("spawn." + name + ".Z", loc.getZ());
		cfg.set("spawn." + name + ".Yaw", loc.getYaw());
		cfg.set("spawn." + name + ".Pitch", loc.getPitch());
		cfg.set("spawn." + name + ".World", loc.getWorld().getName());
		// A failed save is only printed; the values stay in the in-memory cfg and the player still
		// gets the success message.
		try {
			cfg.save(file);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		p.sendMessage(prefix + "§7Der Spawn §e" + args[0] + " §7wurde gesetzt");
		return true;
	}
}
