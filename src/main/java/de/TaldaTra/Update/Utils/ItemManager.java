/*
 * Builds a one-item stack of the given material and data value with a display name set through its
 * item meta; for example, subid 7 with STAINED_GLASS_PANE gives a gray pane.
 */
package de.TaldaTra.Update.Utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemManager {

	public static ItemStack createItem(Material material, int subid, String displayname) {
		ItemStack item = new ItemStack(material, 1, (short) subid);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(displayname);
		item.setItemMeta(meta);
		return item;
	}
}
