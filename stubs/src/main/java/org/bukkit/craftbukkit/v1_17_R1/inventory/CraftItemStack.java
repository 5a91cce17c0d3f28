// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.craftbukkit.v1_17_R1.inventory;

import java.util.Locale;
import net.minecraft.world.item.Item;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** Copies between the API's items and the server's, the item's tag kept whole. */
public final class CraftItemStack {
    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return new net.minecraft.world.item.ItemStack(new Item("air"), 0, null);
        }
        return new net.minecraft.world.item.ItemStack(new Item(item.getType().name().toLowerCase(Locale.ROOT)),
                item.getAmount(), item.hasItemMeta() ? item.getItemMeta().getTag() : null);
    }

    public static ItemStack asBukkitCopy(net.minecraft.world.item.ItemStack original) {
        if (original.isEmpty()) {
            return new ItemStack(Material.AIR);
        }
        // An item id with no Material constant throws IllegalArgumentException here, where the
        // server maps every item.
        ItemStack item = new ItemStack(Material.valueOf(original.getItem().toString().toUpperCase(Locale.ROOT)), original.getCount());
        if (original.hasTag()) {
            item.setItemMeta(new ItemMeta(original.getTag()));
        }
        return item;
    }
}
