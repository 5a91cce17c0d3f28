// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.network.protocol.game;

import java.util.Arrays;
import net.minecraft.network.protocol.Packet;

public class PacketPlayOutEntityDestroy implements Packet {
    public final int[] ids;

    public PacketPlayOutEntityDestroy(int... ids) { this.ids = ids; }

    @Override
    public String toString() { return "destroy " + Arrays.toString(ids); }
}
