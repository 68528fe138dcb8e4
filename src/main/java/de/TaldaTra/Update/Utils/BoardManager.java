/*
 * Builds a per-player sidebar scoreboard from config text and sends it straight to that player's
 * client as raw 1.8 server packets, without using the Bukkit scoreboard API. The constructor
 * stores the plugin in a static field, and setBoard reads every line from that plugin's config, so
 * an instance must exist before setBoard is called. setBoard fills a throwaway Scoreboard and
 * objective with twelve ranked lines, then sends a remove, create, display and one score packet
 * per line through sendPacket.
 */
package de.TaldaTra.Update.Utils;

import de.TaldaTra.Update.Main;

import net.minecraft.server.v1_8_R3.IScoreboardCriteria;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardDisplayObjective;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardObjective;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardScore;
import net.minecraft.server.v1_8_R3.Scoreboard;
import net.minecraft.server.v1_8_R3.ScoreboardObjective;
import net.minecraft.server.v1_8_R3.ScoreboardScore;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class BoardManager implements Listener {
	

	/**
	 * Shared by all calls to setBoard; each new BoardManager overwrites it.
	 */
	public static Main plugin;
	public BoardManager(Main Main)
	{
		plugin = Main;
	}
	
	/**
	 * Each call rebuilds the whole board for one player; the server-side Scoreboard object is not
	 * kept, so only that player's client sees the result.
	 */
	public static void setBoard(Player p) {
		Scoreboard board = new Scoreboard();
		// The objective name is fixed, so every board sent to a client reuses it, which lets the
		// remove packet sent first clear the previous board.
		ScoreboardObjective obj = board.registerObjective("ad", IScoreboardCriteria.b);
		// Every config key read in this method must exist, since replace is called directly on the
		// returned string; the ampersand becomes the section sign Minecraft uses for colour codes.
		obj.setDisplayName(plugin.getConfig().getString("Scoreboard.DisplayName").replace("&", "§"));
		
		//CRETE
		PacketPlayOutScoreboardObjective createPacket = new PacketPlayOutScoreboardObjective(obj, 0);
		// Slot 1 shows the objective in the sidebar.
		PacketPlayOutScoreboardDisplayObjective display = new PacketPlayOutScoreboardDisplayObjective(1, obj);
		
		
		// Each line's text is the score's entry name, so two config lines with identical text end
		// up as one entry on the client.
		ScoreboardScore score1 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score1").replace("&", "§"));
		ScoreboardScore score2 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score2").replace("&", "§"));
		ScoreboardScore score3 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score3").replace("&", "§"));
		
		
		ScoreboardScore score4 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score4").replace("&", "§"));
		ScoreboardScore score5 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score5").replace("&", "§"));
		ScoreboardScore score6 = null;
		
		// Only the first matching permission picks line six, so a player holding both lobby.admin
		// and lobby.mod sees the administrator text.
		if (p.hasPermission("lobby.admin")) {
		  score6 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score6Administrator").replace("&", "§"));		
		} else if (p.hasPermission("lobby.dev")) {
		  score6 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Developer").replace("&", "§"));
		} else if (p.hasPermission("lobby.srmod")) {
		  score6 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.SrModerator").replace("&", "§"));	
		} else if (p.hasPermission("lobby.mod")) {
		  score6 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score6Moderator").replace("&", "§"));	
		} else if (p.hasPermission("lobby.sup")) {
		  score6 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score6Supporter").replace("&", "§"));
		} else if (p.hasPermission("lobby.builder")) {
		  score6 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score6Builder").replace("&", "§"));	
		}  else if (p.hasPermission("lobby.yt")) { 
		  score6 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score6YouTube").replace("&", "§"));
		} else if (p.hasPermission("lobby.premium")) {
		  score6 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score6Premium").replace("&", "§"));	
		} else {
		  // Players with none of the permissions above get this default line.
		  score6 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score6Spieler").replace("&", "§"));	
		}
		ScoreboardScore score7 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score7").replace("&", "§"));
		ScoreboardScore score8 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score8").replace("&", "§"));
		ScoreboardScore score9 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score9").replace("&", "§"));
		ScoreboardScore score10 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score10").replace("&", "§"));
		ScoreboardScore score11 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score11").replace("&", "§"));
		ScoreboardScore score12 = new ScoreboardScore(board, obj, plugin.getConfig().getString("Scoreboard.Score12").replace("&", "§"));
		
		// The sidebar lists higher scores first, so Score1 at 11 is the top line and Score12 at 0
		// the bottom.
		score1.setScore(11);
		score2.setScore(10);
		score3.setScore(9);
		score4.setScore(8);
		score5.setScore(7);
		score6.setScore(6);
		score7.setScore(5);
		score8.setScore(4);
		score9.setScore(3);
		score10.setScore(2);
		score11.setScore(1);
		score12.setScore(0);
		
		// Mode 1 removes the objective, while mode 0 above creates it.
		PacketPlayOutScoreboardObjective removePacket = new PacketPlayOutScoreboardObjective(obj, 1);
		PacketPlayOutScoreboardScore pa = new PacketPlayOutScoreboardScore(score1);
		PacketPlayOutScoreboardScore pa1 = new PacketPlayOutScoreboardScore(score2);
		PacketPlayOutScoreboardScore pa2 = new PacketPlayOutScoreboardScore(score3);
		PacketPlayOutScoreboardScore pa3 = new PacketPlayOutScoreboardScore(score4);
		PacketPlayOutScoreboardScore pa4 = new PacketPlayOutScoreboardScore(score5);
		PacketPlayOutScoreboardScore pa5 = new PacketPlayOutScoreboardScore(score6);
		PacketPlayOutScoreboardScore pa6 = new PacketPlayOutScoreboardScore(score7);
		PacketPlayOutScoreboardScore pa7 = new PacketPlayOutScoreboardScore(score8);
		PacketPlayOutScoreboardScore pa8 = new PacketPlayOutScoreboardScore(score9);
		PacketPlayOutScoreboardScore pa9 = new PacketPlayOutScoreboardScore(score10);
		PacketPlayOutScoreboardScore pa10 = new PacketPlayOutScoreboardScore(score11);
		PacketPlayOutScoreboardScore pa11 = new PacketPlayOutScoreboardScore(score12);
		
		//PACKETS Senden
		sendPacket(p, removePacket);
		// Removal goes first so a board from an earlier call is cleared before the objective is
		// created again under the same name; the score packets must follow the create packet
		// because they refer to that objective.
		sendPacket(p, createPacket);
		sendPacket(p, display);
		sendPacket(p, pa);
		sendPacket(p, pa1);
		sendPacket(p, pa2);
		sendPacket(p, pa3);
		sendPacket(p, pa4);
		sendPacket(p, pa5);
		sendPacket(p, pa6);
		sendPacket(p, pa7);
		sendPacket(p, pa8);
		sendPacket(p, pa9);
		sendPacket(p, pa10);
		sendPacket(p, pa11);
		
		
	}
	 
	    /**
	     * Sends the packet on the player's own connection; the cast requires the Player to be a
	     * CraftPlayer.
	     */
	    private static void sendPacket(Player p, Packet packet) {
	        ((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
	    }
	}
