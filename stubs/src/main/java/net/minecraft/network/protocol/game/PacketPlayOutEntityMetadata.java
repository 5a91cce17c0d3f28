// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.entity.EntityPose;

public class PacketPlayOutEntityMetadata implements Packet {
    private final int id;
    private final EntityPose pose;

    /**
     * Ignores all, which the game uses to choose between all entries and only changed ones.
     */
    public PacketPlayOutEntityMetadata(int id, DataWatcher dataWatcher, boolean all) {
        this.id = id;
        this.pose = dataWatcher.pose;
    }

    @Override
    public String toString() { return "metadata #" + id + " pose " + pose; }
}
