// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.world.entity;

public enum EntityPose {
    a, b
}
