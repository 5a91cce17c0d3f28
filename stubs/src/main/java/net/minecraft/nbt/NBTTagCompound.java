// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.kyori.adventure.nbt.ByteBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.FloatBinaryTag;
import net.kyori.adventure.nbt.IntArrayBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.LongBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;
import net.kyori.adventure.nbt.ShortBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

/** A getter on a missing key, or on a tag of another type, gives 0, "" or empty, as the game does. */
public class NBTTagCompound extends NBTBase {
    /**
     * Keys keep their insertion order here, so getKeys, toString and a written file list them as
     * they were set; the server's compound is backed by a hash map and gives no such order.
     */
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    /**
     * The inherited tag stays null, so toTag builds one from the map on each call, and
     * NBTBase.asString gives "null" for a compound, where the game gives its text form.
     */
    public NBTTagCompound() { super(null); }

    public NBTBase get(String key) { return map.get(key); }

    public NBTBase set(String key, NBTBase value) { return map.put(key, value); }

    public Set<String> getKeys() { return map.keySet(); }

    public boolean hasKey(String key) { return map.containsKey(key); }

    public boolean isEmpty() { return map.isEmpty(); }

    public void remove(String key) { map.remove(key); }

    private NumberBinaryTag number(String key) {
        NBTBase value = map.get(key);
        return value != null && value.tag instanceof NumberBinaryTag number ? number : ByteBinaryTag.ZERO;
    }

    public byte getByte(String key) { return number(key).byteValue(); }

    public short getShort(String key) { return number(key).shortValue(); }

    public int getInt(String key) { return number(key).intValue(); }

    public long getLong(String key) { return number(key).longValue(); }

    public float getFloat(String key) { return number(key).floatValue(); }

    public double getDouble(String key) { return number(key).doubleValue(); }

    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public String getString(String key) {
        NBTBase value = map.get(key);
        return value != null && value.tag instanceof StringBinaryTag string ? string.value() : "";
    }

    public int[] getIntArray(String key) {
        NBTBase value = map.get(key);
        return value != null && value.tag instanceof IntArrayBinaryTag array ? array.value() : new int[0];
    }

    public NBTTagCompound getCompound(String key) {
        return map.get(key) instanceof NBTTagCompound compound ? compound : new NBTTagCompound();
    }

    public void setByte(String key, byte value) { set(key, new NBTBase(ByteBinaryTag.byteBinaryTag(value))); }

    public void setShort(String key, short value) { set(key, new NBTBase(ShortBinaryTag.shortBinaryTag(value))); }

    public void setInt(String key, int value) { set(key, new NBTBase(IntBinaryTag.intBinaryTag(value))); }

    public void setLong(String key, long value) { set(key, new NBTBase(LongBinaryTag.longBinaryTag(value))); }

    public void setFloat(String key, float value) { set(key, new NBTBase(FloatBinaryTag.floatBinaryTag(value))); }

    public void setDouble(String key, double value) { set(key, new NBTBase(DoubleBinaryTag.doubleBinaryTag(value))); }

    public void setBoolean(String key, boolean value) { setByte(key, (byte) (value ? 1 : 0)); }

    public void setString(String key, String value) { set(key, new NBTBase(StringBinaryTag.stringBinaryTag(value))); }

    public void setIntArray(String key, int[] value) { set(key, new NBTBase(IntArrayBinaryTag.intArrayBinaryTag(value))); }

    @Override
    public CompoundBinaryTag toTag() {
        CompoundBinaryTag.Builder builder = CompoundBinaryTag.builder();
        map.forEach((key, value) -> builder.put(key, value.toTag()));
        return builder.build();
    }

    @Override
    public NBTTagCompound clone() { return (NBTTagCompound) of(toTag()); }

    @Override
    public String toString() {
        try {
            return TagStringIO.get().asString(toTag());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
