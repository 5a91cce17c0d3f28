// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.network.protocol;

public interface Packet {
}
