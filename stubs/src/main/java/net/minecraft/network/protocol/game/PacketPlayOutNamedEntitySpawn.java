// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.EntityPlayer;

public class PacketPlayOutNamedEntitySpawn implements Packet {
    public final int id;
    public final String name;
    private final String position;

    /**
     * Drops the yaw and pitch, which the game's packet carries.
     */
    public PacketPlayOutNamedEntitySpawn(EntityPlayer entity) {
        this.id = entity.getId();
        this.name = entity.getProfile().getName();
        this.position = entity.locX + " " + entity.locY + " " + entity.locZ;
    }

    @Override
    public String toString() { return "spawn #" + id + " " + name + " at " + position; }
}
