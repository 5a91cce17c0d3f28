/*
 * Converts between Bukkit item stacks and NBT compounds through CraftItemStack copies.
 */
package de.TelreNex.NBT;

import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.craftbukkit.v1_17_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

public class NBTTools {


    public static ItemStack getItemFromCompound(NBTTagCompound compound) {
        return CraftItemStack.asBukkitCopy(net.minecraft.world.item.ItemStack.a(compound));
    }

    public static NBTTagCompound nbtCompoundFromItemStack(ItemStack item, Byte slot) {
        net.minecraft.world.item.ItemStack nmsItem = CraftItemStack.asNMSCopy(item);
        NBTTagCompound nbt = new NBTTagCompound();

        if (nmsItem.hasTag()) {
            nbt.set("tag", nmsItem.getTag());
        }
        // The count is cast to byte, so counts above 127 wrap, e.g. 200 becomes -56.
        nbt.setByte("Count", (byte)nmsItem.getCount());
        nbt.setString("id", "minecraft:" + nmsItem.getItem().toString());
        // slot is unboxed here, so a null slot throws NullPointerException.
        nbt.setByte("Slot", slot);
        return nbt;
    }
}
