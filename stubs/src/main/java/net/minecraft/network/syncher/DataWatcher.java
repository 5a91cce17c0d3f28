// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.EntityPose;

/** An entity's synced data; the stand-in keeps the pose alone. */
public class DataWatcher {
    public EntityPose pose;
}
