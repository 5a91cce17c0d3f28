// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.world.entity;

/** The poses the plug-in sends: a standing, c sleeping. */
public enum EntityPose {
    a, c
}
