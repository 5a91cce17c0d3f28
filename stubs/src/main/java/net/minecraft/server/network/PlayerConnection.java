// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.server.network;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.level.EntityPlayer;

/** Prints each packet sent to the player and keeps the entities his client was shown: id and name. */
public class PlayerConnection {
    private final EntityPlayer player;
    public final NetworkManager a;
    public final Map<Integer, String> shown = new LinkedHashMap<>();

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
        this.a = new NetworkManager(player.getProfile().getName());
    }

    public void sendPacket(Packet packet) {
        if (!player.getBukkitEntity().isOnline()) {
            return;
        }
        System.out.println(player.getProfile().getName() + " <- " + packet);
        if (packet instanceof PacketPlayOutNamedEntitySpawn spawn) {
            shown.put(spawn.id, spawn.name);
        } else if (packet instanceof PacketPlayOutEntityDestroy destroy) {
            for (int id : destroy.ids) {
                shown.remove(id);
            }
        }
    }
}
