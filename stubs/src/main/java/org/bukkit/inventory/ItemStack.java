// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Equality is identity here; Bukkit's ItemStack compares type, amount and meta.
 */
public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public boolean hasItemMeta() { return meta != null && !meta.getTag().isEmpty(); }

    /** A copy: changes reach the item through setItemMeta. */
    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta(null) : new ItemMeta(meta.getTag()); }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : new ItemMeta(meta.getTag());
        return true;
    }

    @Override
    public String toString() {
        return amount + "x " + type + (hasItemMeta() ? " " + meta.getTag() : "");
    }
}
