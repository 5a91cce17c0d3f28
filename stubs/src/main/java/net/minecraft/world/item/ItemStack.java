// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.world.item;

import net.minecraft.nbt.NBTTagCompound;

public class ItemStack {
    private final Item item;
    private final int count;
    private final NBTTagCompound tag;

    public ItemStack(Item item, int count, NBTTagCompound tag) {
        this.item = item;
        this.count = count;
        this.tag = tag;
    }

    /** Reads id, Count and tag as the data file holds them. */
    public static ItemStack a(NBTTagCompound compound) {
        String id = compound.getString("id").replaceFirst("^minecraft:", "");
        return new ItemStack(new Item(id), compound.getByte("Count"), compound.hasKey("tag") ? compound.getCompound("tag") : null);
    }

    /** Writes id, Count and tag, as the server does for each inventory slot. */
    public NBTTagCompound save(NBTTagCompound compound) {
        compound.setString("id", "minecraft:" + item);
        compound.setByte("Count", (byte) count);
        if (hasTag()) {
            compound.set("tag", tag);
        }
        return compound;
    }

    public boolean isEmpty() { return count <= 0 || item.toString().equals("air") || item.toString().isEmpty(); }

    public Item getItem() { return item; }

    public int getCount() { return count; }

    public boolean hasTag() { return tag != null && !tag.isEmpty(); }

    public NBTTagCompound getTag() { return tag; }
}
