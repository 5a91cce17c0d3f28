// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.EntityPlayer;

public class PacketPlayOutPlayerInfo implements Packet {
    private final EnumPlayerInfoAction action;
    private final List<String> names = new ArrayList<>();

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
        this.action = action;
        for (EntityPlayer player : players) {
            names.add(player.getProfile().getName() + (player.getProfile().getProperties().isEmpty() ? "" : " (skin)"));
        }
    }

    @Override
    public String toString() { return "player info " + action + " " + names; }

    /** a adds a player to the client's list, e removes him. */
    public enum EnumPlayerInfoAction {
        a, e
    }
}
