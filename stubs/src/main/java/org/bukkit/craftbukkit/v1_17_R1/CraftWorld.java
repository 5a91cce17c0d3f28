// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.craftbukkit.v1_17_R1;

import net.minecraft.server.level.WorldServer;
import org.bukkit.World;

/** The one world, "world". */
public class CraftWorld implements World {
    private final WorldServer handle = new WorldServer();

    public WorldServer getHandle() { return handle; }

    @Override
    public Environment getEnvironment() { return Environment.NORMAL; }
}
