/*
 * Plugin entry point. On enable it registers the outgoing BungeeCord channel, stores itself in the
 * static instance, writes the config defaults, and then registers the setspawn executor and each
 * listener. Each listener receives this plugin so it can read the config. Code that calls
 * getInstance(), such as the shield task scheduling, relies on onEnable having set instance first.
 */
package de.TaldaTra.Update;

import de.TaldaTra.Update.Commands.CMD_SetSpawn;
import de.TaldaTra.Update.Items.Extras;
import de.TaldaTra.Update.Items.Navigator;
import de.TaldaTra.Update.Items.Profil;
import de.TaldaTra.Update.Items.Schutzschild;
import de.TaldaTra.Update.Items.SilentLobby;
import de.TaldaTra.Update.Items.SpielerVerstecken;
import de.TaldaTra.Update.Listener.Cancel;
import de.TaldaTra.Update.Listener.Chat;
import de.TaldaTra.Update.Listener.Join;
import de.TaldaTra.Update.Listener.Quit;
import de.TaldaTra.Update.Utils.BoardManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	/**
	 * Set in onEnable and read through getInstance; it is null before the plugin is enabled.
	 */
	public static Main instance;
	int anzahl = 0;
	
	public void onEnable() {
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		instance = this;
		this.loadConfig();
		this.loadCommands();
		this.loadListener();
	}
	
	public void loadConfig() {
		FileConfiguration cfg = this.getConfig();
		// With copyDefaults on, saveConfig writes the bundled default values into the config file,
		// adding any keys it lacks.
		cfg.options().copyDefaults(true);
		this.saveConfig();
	}
	public void loadListener() {
		PluginManager pm = Bukkit.getPluginManager();
		
		// Each listener is created once here, so the per-player lists it holds live as long as the
		// plugin is enabled.
		pm.registerEvents(new Join(this), this);
		pm.registerEvents(new Quit(this), this);
		pm.registerEvents(new Chat(this), this);
		pm.registerEvents(new Profil(this), this);
		pm.registerEvents(new Cancel(this), this);
		pm.registerEvents(new Extras(this), this);
		pm.registerEvents(new Navigator(this), this);
		pm.registerEvents(new SilentLobby(this), this);
		pm.registerEvents(new Schutzschild(this), this);
		pm.registerEvents(new BoardManager(this), this);
		pm.registerEvents(new SpielerVerstecken(this), this);
		
	}
	
	public void loadCommands() {
		// setspawn has to be declared in plugin.yml; otherwise getCommand returns null and this
		// line throws during enable.
		getCommand("setspawn").setExecutor(new CMD_SetSpawn(this));
	}


	@Override
	public void onDisable() {

	}

	
	public static Main getInstance() {
		return instance;
	}
}
