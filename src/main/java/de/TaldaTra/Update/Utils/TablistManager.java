/*
 * Sends a tab-list header and footer, and on-screen titles, to a player as raw 1.8 server packets.
 * Both public methods build the packets and hand them to sendPacket, which writes them to the
 * connection of the player's CraftBukkit handle. The cast there means every Player passed in must
 * be a CraftPlayer.
 */
package de.TaldaTra.Update.Utils;

import java.lang.reflect.Field;

import net.minecraft.server.v1_8_R3.ChatComponentText;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle.EnumTitleAction;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class TablistManager {

	public static void sendTablist(Player p, String header, String footer) {
		PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter(new ChatComponentText(header));
		try {
			// 1.8 has no constructor for the footer
			Field b = packet.getClass().getDeclaredField("b");
			b.setAccessible(true);
			// The footer is written into the private field b by reflection; if that fails, the
			// error is printed and the packet is still sent with only the header.
			b.set(packet, new ChatComponentText(footer));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sendPacket(p, packet);
	}

	public static void sendTitle(Player p, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		// The timing packet goes first, so the title and subtitle that follow use these fade-in,
		// stay and fade-out values.
		sendPacket(p, new PacketPlayOutTitle(fadeIn, stay, fadeOut));
		sendPacket(p, new PacketPlayOutTitle(EnumTitleAction.TITLE, new ChatComponentText(title)));
		sendPacket(p, new PacketPlayOutTitle(EnumTitleAction.SUBTITLE, new ChatComponentText(subtitle)));
	}

	private static void sendPacket(Player p, Packet<?> packet) {
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
	}
}
