// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import net.kyori.adventure.nbt.BinaryTagIO;

/** Gzip NBT, the format of the game's playerdata files, read and written by adventure-nbt. */
public class NBTCompressedStreamTools {
    public static NBTTagCompound a(InputStream in) throws IOException {
        return (NBTTagCompound) NBTBase.of(BinaryTagIO.readCompressedInputStream(in));
    }

    public static void a(NBTTagCompound compound, OutputStream out) throws IOException {
        BinaryTagIO.writeCompressedOutputStream(compound.toTag(), out);
    }
}
