// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.inventory;

import org.bukkit.Material;

/** A window's slots; its title is the one a view of it shows. Air is stored as an empty slot. */
public class Inventory {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() { return title; }

    public int getSize() { return contents.length; }

    public ItemStack getItem(int index) { return contents[index]; }

    public void setItem(int index, ItemStack item) {
        contents[index] = item == null || item.getType() == Material.AIR ? null : item;
    }
}
