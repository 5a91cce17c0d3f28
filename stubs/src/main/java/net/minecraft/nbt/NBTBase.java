// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.FloatBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

/** A mutable tag; a single value wraps an adventure-nbt tag, which also reads and writes them. */
public class NBTBase {
    final BinaryTag tag;

    public NBTBase(BinaryTag tag) { this.tag = tag; }

    /** The mutable copy of an adventure-nbt tag. */
    public static NBTBase of(BinaryTag tag) {
        if (tag instanceof CompoundBinaryTag compound) {
            NBTTagCompound result = new NBTTagCompound();
            compound.forEach(entry -> result.set(entry.getKey(), of(entry.getValue())));
            return result;
        }
        if (tag instanceof ListBinaryTag list) {
            NBTTagList result = new NBTTagList();
            list.forEach(element -> result.add(of(element)));
            return result;
        }
        return new NBTBase(tag);
    }

    public BinaryTag toTag() { return tag; }

    public String asString() {
        if (tag instanceof StringBinaryTag string) {
            return string.value();
        }
        if (tag instanceof DoubleBinaryTag || tag instanceof FloatBinaryTag) {
            return String.valueOf(((NumberBinaryTag) tag).doubleValue());
        }
        return tag instanceof NumberBinaryTag number ? String.valueOf(number.longValue()) : String.valueOf(tag);
    }
}
