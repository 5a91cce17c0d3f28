// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> list = new ArrayList<>();

    public NBTTagList() { super(null); }

    /**
     * Mixes tag types freely, whereas the game's list throws on a mismatched type.
     */
    public boolean add(NBTBase value) { return list.add(value); }

    public NBTBase get(int index) { return list.get(index); }

    public int size() { return list.size(); }

    public void clear() { list.clear(); }

    @Override
    public ListBinaryTag toTag() {
        List<BinaryTag> tags = new ArrayList<>();
        list.forEach(value -> tags.add(value.toTag()));
        return ListBinaryTag.from(tags);
    }
}
