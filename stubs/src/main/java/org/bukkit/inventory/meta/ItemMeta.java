// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.inventory.meta;

import net.minecraft.nbt.NBTTagCompound;

/** Holds the item's whole NBT tag, so every part of it survives a copy; the name is display.Name. */
public class ItemMeta {
    private final NBTTagCompound tag;

    public ItemMeta(NBTTagCompound tag) { this.tag = tag == null ? new NBTTagCompound() : tag.clone(); }

    public NBTTagCompound getTag() { return tag.clone(); }

    public String getDisplayName() { return tag.getCompound("display").getString("Name"); }

    public void setDisplayName(String name) {
        NBTTagCompound display = tag.getCompound("display");
        display.setString("Name", name);
        tag.set("display", display);
    }
}
