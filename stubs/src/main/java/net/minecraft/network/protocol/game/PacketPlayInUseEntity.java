// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** A right-click on an entity, sent by the client. */
public class PacketPlayInUseEntity implements Packet {
    private final int a;

    public PacketPlayInUseEntity(int entityId) { this.a = entityId; }

    @Override
    public String toString() { return "use #" + a; }
}
